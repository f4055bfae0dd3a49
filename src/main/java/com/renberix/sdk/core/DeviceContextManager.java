/*
 * Gates which device identifiers the ad layer may read, through one process-wide singleton. Access
 * rests on two switches. One is a load flag set through setLoadMethodCalled. The other is the
 * personalized-advertising setting from PrivacyData; isCustomLoadAllowed and isPhoneStateAllowed
 * require both. ControllerDeviceContext, cached by getDeviceContext, answers each query in a fixed
 * order. It reads the real value from ClientMetadata when the gate and the host controller both
 * allow it. If not, it takes the controller's own substitute value, and after that the
 * DeviceContext default. Each query first logs a lazily built line showing the load flag and the
 * controller's matching permission.
 */
package com.renberix.sdk.core;

import android.location.Location;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.egrows.sdk.sdk.common.mta.DeviceContext;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ITBVivaCustomController;

public class DeviceContextManager {

    public static final String TAG = "DeviceContextManager";

    /**
     * Volatile so a value set on one thread is seen by queries on others. It stays false until
     * setLoadMethodCalled(true), and while false every ClientMetadata branch below stays closed.
     */
    public volatile boolean loadMethodCalled = false;
    /**
     * Host-supplied permissions and substitute values; may be null, and then only the gate flags
     * choose between the real value and the base default.
     */
    public ITBVivaCustomController controller;
    /**
     * Cache filled by getDeviceContext and cleared by setController.
     */
    public DeviceContext deviceContext;


    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE once, when the holder class is
     * first used.
     */
    public static final class DeviceContextManagerHolder {
        public static final DeviceContextManager INSTANCE = new DeviceContextManager();
    }

    public static DeviceContextManager getInstance() {
        return DeviceContextManagerHolder.INSTANCE;
    }


    public ITBVivaCustomController getController() {
        return controller;
    }

    public void setController(ITBVivaCustomController controller) {
        this.controller = controller;
        // The next getDeviceContext builds a context on the new controller.
        this.deviceContext = null;
    }

    /**
     * 是否授权状态读取 设备信息
     */
    public final boolean isCustomLoadAllowed() {
        // True only after setLoadMethodCalled(true) and with personalized advertising on; this
        // gates the real Android ID read.
        return loadMethodCalled && isDeviceConfigEnabled();
    }

    /**
     * Same test as isCustomLoadAllowed; it gates the real IMEI reads in getImei, getImei1 and
     * getImei2.
     */
    public final boolean isPhoneStateAllowed() {
        return loadMethodCalled && isDeviceConfigEnabled();
    }

    /**
     * Load flag alone, with no privacy check; it gates the real OAID, location, carrier and
     * space-size reads.
     */
    public final boolean isLoaded() {
        return loadMethodCalled;
    }

    public final boolean isDeviceConfigEnabled() {
        return PrivacyData.getInstance().isPersonalizedAdvertisingOn();
    }

    public void setLoadMethodCalled(boolean loadMethodCalled) {
        this.loadMethodCalled = loadMethodCalled;
    }

    public DeviceContext getDeviceContext() {
        // Created on first use after each setController and then reused.
        if (deviceContext != null) {
            return deviceContext;
        }
        // The context holds the controller reference, not its answers, so permission changes
        // inside that controller are seen on each later query.
        deviceContext = new ControllerDeviceContext(controller);
        return deviceContext;
    }

    /**
     * api层 获取设备信息时封装类，当用户未授权，可以传递一些非机器码字段
     */
    public static class ControllerDeviceContext extends DeviceContext {
        /**
         * Fixed at construction; may be null, and every method checks it before use.
         */
        public final ITBVivaCustomController controller;

        public ControllerDeviceContext(ITBVivaCustomController controller) {
            this.controller = controller;
        }

        @Override
        public boolean isCustomPhoneState() {
            // With a controller this reports its phone-state permission directly; neither the load
            // flag nor the privacy setting is consulted.
            LogFactory.getDebugger().d(TAG, () -> customPhoneStateLog(this));
            if (controller != null) {
                return controller.isCanUsePhoneState();
            }
            return super.isCustomPhoneState();
        }

        @Override
        public String getAndroidId() {
            final ControllerDeviceContext finalThis = this;
            LogFactory.getDebugger().d(TAG, () -> androidIdStateLog(finalThis));
            // Order: real ID when load and privacy gates pass and the controller (if any) allows
            // it, else the controller's substitute, else the base default. Example: loaded,
            // personalized ads off, controller present gives controller.getAndroidId().
            if (DeviceContextManagerHolder.INSTANCE.isCustomLoadAllowed() && (
                    controller == null || controller.isCanUseAndroidId())) {
                return ClientMetadata.getInstance().getAndroidId();
            }
            if (controller != null) {
                return controller.getAndroidId();
            }
            return super.getAndroidId();
        }

        @Override
        public String getCarrierName() {
            final ControllerDeviceContext finalThis = this;
            LogFactory.getDebugger().d(TAG, () -> carrierNameStateLog(finalThis));

            // Needs only the load flag, not the privacy setting. There is no controller fallback,
            // so a controller that forbids phone state leads to the base default.
            if (DeviceContextManagerHolder.INSTANCE.isLoaded() && (
                    controller == null || controller.isCanUsePhoneState())) {
                return ClientMetadata.getInstance().getNetworkOperatorName();
            }
            return super.getCarrierName();
        }

        @Override
        public boolean isCustomAndroidId() {
            final ControllerDeviceContext finalThis = this;
            LogFactory.getDebugger().d(TAG, () -> customAndroidIdStateLog(finalThis));
            // Returns the controller's Android ID permission as is, not inverted as in
            // isCustomOaId.
            if (controller != null) {
                return controller.isCanUseAndroidId();
            }
            return super.isCustomAndroidId();
        }

        @Override
        public String getOaid() {
            final ControllerDeviceContext finalThis = this;
            LogFactory.getDebugger().d(TAG, () -> oaidStateLog(finalThis));


            // Real OAID needs only the load flag and the controller's OAID permission; the privacy
            // setting is not checked. Otherwise controller.getDevOaid(), then the base default.
            if (DeviceContextManagerHolder.INSTANCE.isLoaded() && (
                    controller == null || controller.isCanUseOaid())) {
                return ClientMetadata.getInstance().getOAID();
            }
            if (controller != null) {
                return controller.getDevOaid();
            }
            return super.getOaid();
        }

        @Override
        public boolean isCustomOaId() {
            if (controller != null) {
                // Inverted: true when the controller forbids OAID.
                return !controller.isCanUseOaid();
            }
            return super.isCustomOaId();
        }

        @Override
        public String getImei() {
            final ControllerDeviceContext finalThis = this;
            LogFactory.getDebugger().d(TAG, () -> imeiStateLog(finalThis));
            // Strictest gate: load flag, personalized ads and the controller's phone-state
            // permission. Any failure with a controller present yields controller.getDevImei().
            if (DeviceContextManagerHolder.INSTANCE.isPhoneStateAllowed()
                    && (controller == null || controller.isCanUsePhoneState())) {
                return ClientMetadata.getInstance().getDeviceId();
            }
            if (controller != null) {
                return controller.getDevImei();
            }
            return super.getImei();
        }

        @Override
        public String getImei1() { // 机器码隐私管控
            final ControllerDeviceContext finalThis = this;
            LogFactory.getDebugger().d(TAG, () -> imei1StateLog(finalThis));
            if (DeviceContextManagerHolder.INSTANCE.isPhoneStateAllowed()
                    && (controller == null || controller.isCanUsePhoneState())) {
                // Slot index 0; getImei2 asks for slot 1, and getImei uses the read without an
                // index.
                return ClientMetadata.getInstance().getDeviceId(0);
            }
            if (controller != null) {
                return controller.getDevImei();
            }
            return super.getImei1();
        }

        @Override
        public String getImei2() { // 机器码隐私管控
            final ControllerDeviceContext finalThis = this;
            LogFactory.getDebugger().d(TAG, () -> imei2StateLog(finalThis));

            if (DeviceContextManagerHolder.INSTANCE.isPhoneStateAllowed()
                    && (controller == null || controller.isCanUsePhoneState())) {
                return ClientMetadata.getInstance().getDeviceId(1);
            }
            // All three IMEI methods fall back to the same controller.getDevImei() value, whatever
            // the slot.
            if (controller != null) {
                return controller.getDevImei();
            }
            return super.getImei2();
        }

        @Override
        public Location getLocation() {
            final ControllerDeviceContext finalThis = this;
            LogFactory.getDebugger().d(TAG, () -> locationStateLog(finalThis));

            // Load flag plus the controller's location permission; the privacy setting is not
            // checked.
            if (DeviceContextManagerHolder.INSTANCE.isLoaded()
                    && (controller == null || controller.isCanUseLocation())) {
                return ClientMetadata.getInstance().getLocation();
            }
            if (controller != null) {
                return controller.getLocation();
            }
            return super.getLocation();
        }

        @Override
        public String getCarrier() {
            final ControllerDeviceContext finalThis = this;
            LogFactory.getDebugger().d(TAG, () -> carrierStateLog(finalThis));
            // Same gate as getCarrierName, but it reads getNetworkOperatorForUrl instead of the
            // operator name, again with no controller fallback.
            if (DeviceContextManagerHolder.INSTANCE.isLoaded()
                    && (controller == null || controller.isCanUsePhoneState())) {
                return ClientMetadata.getInstance().getNetworkOperatorForUrl();
            }
            return super.getCarrier();
        }

        @Override
        public boolean allowReadSpaceSize() {
            final ControllerDeviceContext finalThis = this;
            LogFactory.getDebugger().d(TAG, () -> spaceSizeStateLog(finalThis));
            // Before the load flag is set this refuses even with no controller; after it the
            // controller decides, then the base default.
            if (!DeviceContextManagerHolder.INSTANCE.isLoaded()) {
                return false;
            }
            if (controller != null) {
                return controller.isCanUseSpaceSize();
            }
            return super.allowReadSpaceSize();
        }
    }

    /**
     * Builders for the debug lines. Each prints the load flag and the matching controller
     * permission, or "null" with no controller. They are called only inside the lambdas passed to
     * the debugger, so the controller is queried only when a line is built.
     */
    private static String customPhoneStateLog(ControllerDeviceContext finalThis) {
        return "isCustomPhoneState call isLoadMethodCalled="
                + DeviceContextManagerHolder.INSTANCE.isLoaded()
                + ", controller.isCanUsePhoneState="
                + (finalThis.controller == null
                ? "null" : finalThis.controller.isCanUsePhoneState());
    }

    private static String androidIdStateLog(ControllerDeviceContext finalThis) {
        return "getAndroidId call isLoadMethodCalled="
                + DeviceContextManagerHolder.INSTANCE.isLoaded()
                + ", controller.isCanUseAndroidId="
                + (finalThis.controller == null
                ? "null" : finalThis.controller.isCanUseAndroidId());
    }

    private static String customAndroidIdStateLog(ControllerDeviceContext finalThis) {
        return "isCustomAndroidId call isLoadMethodCalled="
                + DeviceContextManagerHolder.INSTANCE.isLoaded()
                + ", controller.isCanUseAndroidId="
                + (finalThis.controller == null
                ? "null" : finalThis.controller.isCanUseAndroidId());
    }

    private static String carrierNameStateLog(ControllerDeviceContext finalThis) {
        return "getCarrierName call isLoadMethodCalled="
                + DeviceContextManagerHolder.INSTANCE.isLoaded()
                + ", controller.isCanUsePhoneState="
                + (finalThis.controller == null
                ? "null" : finalThis.controller.isCanUsePhoneState());
    }

    private static String oaidStateLog(ControllerDeviceContext finalThis) {
        return "getOaid call isLoadMethodCalled="
                + DeviceContextManagerHolder.INSTANCE.isLoaded()
                + ", controller.isCanUseOaid="
                + (finalThis.controller == null
                ? "null" : finalThis.controller.isCanUseOaid());
    }

    private static String imeiStateLog(ControllerDeviceContext finalThis) {
        return "getImei call isLoadMethodCalled="
                + DeviceContextManagerHolder.INSTANCE.isLoaded()
                + ", controller.isCanUsePhoneState="
                + (finalThis.controller == null
                ? "null" : finalThis.controller.isCanUsePhoneState());
    }

    private static String imei1StateLog(ControllerDeviceContext finalThis) {
        return "getImei1 call isLoadMethodCalled="
                + DeviceContextManagerHolder.INSTANCE.isLoaded()
                + ", controller.isCanUsePhoneState="
                + (finalThis.controller == null
                ? "null" : finalThis.controller.isCanUsePhoneState());
    }

    private static String imei2StateLog(ControllerDeviceContext finalThis) {
        return "getImei2 call isLoadMethodCalled="
                + DeviceContextManagerHolder.INSTANCE.isLoaded()
                + ", controller.isCanUsePhoneState="
                + (finalThis.controller == null
                ? "null" : finalThis.controller.isCanUsePhoneState());
    }

    private static String locationStateLog(ControllerDeviceContext finalThis) {
        return "getLocation call isLoadMethodCalled="
                + DeviceContextManagerHolder.INSTANCE.isLoaded()
                + ", controller.isCanUseLocation="
                + (finalThis.controller == null
                ? "null" : finalThis.controller.isCanUseLocation());
    }

    private static String carrierStateLog(ControllerDeviceContext finalThis) {
        return "getCarrier call isLoadMethodCalled="
                + DeviceContextManagerHolder.INSTANCE.isLoaded()
                + ", controller.isCanUsePhoneState="
                + (finalThis.controller == null
                ? "null" : finalThis.controller.isCanUsePhoneState());
    }

    private static String spaceSizeStateLog(ControllerDeviceContext finalThis) {
        return "allowReadSpaceSize call isLoadMethodCalled="
                + DeviceContextManagerHolder.INSTANCE.isLoaded()
                + ", controller.isCanUseSpaceSize="
                + (finalThis.controller == null
                ? "null" : finalThis.controller.isCanUseSpaceSize());
    }
}
