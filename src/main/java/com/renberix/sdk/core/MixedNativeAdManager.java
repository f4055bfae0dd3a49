/*
 * Loads and shows mixed native ads. A ForwardingAdListener wraps the caller's AdListener and the
 * slot's event listener, and a NativeAdLoader driven by that wrapper handles bids. Ready bids are
 * tagged template type 1 and passed to the loader, and reportEvent either shows a bid or fails it
 * with ERROR_NATIVE_MIX. A show goes one of two ways: a view proxy is cached under a key and an
 * activity is launched, or the proxy renders inline into a ViewGroup. After destroy() the loader
 * is null, and each method that needs it skips its loader call.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.renberix.sdk.base.TBError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.ads.mixed.activity.MixedNativeAdLandScapeActivity;
import com.renberix.sdk.core.ads.mixed.activity.MixedNativeAdPortraitActivity;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.host.IIntentParam;
import com.renberix.sdk.mix.custom.ITBVivaCustomMixedAdView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

public class MixedNativeAdManager implements AdBridgeContract {
    /**
     * Null after destroy(). loadSlotAd rebuilds it, and each use checks for null first.
     */
    public NativeAdLoader adController;
    /**
     * Replaced on every loadSlotAd, so getListener returns the latest wrapper.
     */
    public ForwardingAdListener adState;
    /**
     * Set only by destroy(). isDestroyed also reports true when the loader or the wrapper reports
     * itself destroyed.
     */
    public boolean destroyed;
    public WeakReference<AdRequestContext> hostRef;

    public MixedNativeAdManager(IAdSlot adBase, AdSlotHandler adItem, AdapterManager adapterManager, AdListener adListener) {
        // A null handler gives the wrapper no event listener. loadSlotAd builds the pair the same
        // way.
        AdEventListener adItemOption = adItem != null ? adItem.getEventListener() : null;
        this.adState = new ForwardingAdListener(adBase, adItemOption, adListener);
        this.adController = new NativeAdLoader(adBase, this.adState, adapterManager);
    }

    public static String getShowAdLabel() {
        return "showAd";
    }

    public static String getNoContextLabel() {
        return "Context is null";
    }

    public static String getNoAdapterLabel() {
        return "Adapter is null";
    }

    public static String getShowAdWithContextLabel() {
        return "showAd with context";
    }

    public static String getShowAdWithContextLogLabel() {
        return "showAd with context";
    }

    public static String getNoAdapterLogLabel() {
        return "Adapter is null";
    }

    public static String getNoContextLogLabel() {
        return "Context is null";
    }

    public static String getShowAdLogLabel() {
        return "showAd";
    }

    @Override
    public void loadSlotAd(IAdSlot adBase, AdSlotHandler adItem, AdapterManager adapterManager, AdListener adListener) {
        AdEventListener adItemOption = adItem != null ? adItem.getEventListener() : null;
        this.adState = new ForwardingAdListener(adBase, adItemOption, adListener);
        // After destroy() a fresh loader is built. Otherwise the existing loader is kept and only
        // rebound to the new wrapper.
        if (this.adController == null) {
            this.adController = new NativeAdLoader(adBase, this.adState, adapterManager);
        } else {
            this.adController.setAdLoader(this.adState);
        }
    }

    @Override
    public void setRequestParams(AdRequestContext adContainer) {
        // Dropped when either value is null, so params set after destroy() have no effect.
        if (adContainer != null && this.adController != null) {
            this.adController.setHost(adContainer);
        }
    }

    @Override
    public void loadAd(AdAdapterWrapper adInstance, ITBVivaCustomMixedAdView customMixedAdView, AdListener listener, Context context) {
        LogFactory.getLogger().d("MixedNativeAdManager", new ShowAdWithContextLog());
        // The adapter is checked before the context. Each failure calls onShowFailed with code -1
        // and returns, and with no listener the method just returns. When the adapter is missing
        // there is no bid, so null is reported.
        if (adInstance == null) {
            LogFactory.getDebugger().e("MixedNativeAdManager", new AdapterNullMessage());
            if (listener != null) {
                listener.onShowFailed(null, new TBVivaAdapterError(-1, getNoAdapterLabel()));
                return;
            }
            return;
        }
        if (context == null) {
            LogFactory.getDebugger().e("MixedNativeAdManager", new ContextNullLogMessage());
            if (listener != null) {
                listener.onShowFailed(adInstance.getAdData(), new TBVivaAdapterError(-1, getNoContextLabel()));
                return;
            }
            return;
        }
        try {
            AdBidInfo adInfo = adInstance.getAdData();
            String targetActivity = MixedNativeAdPortraitActivity.class.getName();
            boolean translucent = true;
            // Template id 4102001 selects the landscape activity and makes it opaque. Every other
            // id gets the translucent portrait activity.
            if (Objects.equals(adInfo.getTemplateId(), "4102001")) {
                targetActivity = MixedNativeAdLandScapeActivity.class.getName();
                translucent = false;
            }
            CustomMixAdViewManager customMixedAdViewProxy = new CustomMixAdViewManager(adInstance, customMixedAdView, listener);
            // The proxy stays in KeyedCache, and the extras carry only the key it was stored
            // under.
            String adDataKey = KeyedCache.getInstance().putEntry(customMixedAdViewProxy);
            final String finalTargetActivity = targetActivity;
            final boolean finalTranslucent = translucent;
            AthenaBridge.startActivity2(context, new IIntentParam() {
                @Override
                public String getTargetPath() {
                    return finalTargetActivity;
                }

                @Override
                public int getFlag() {
                    // NEW_TASK lets the launch go ahead when the given context is not an Activity.
                    return Intent.FLAG_ACTIVITY_NEW_TASK;
                }

                @Override
                public Bundle getExtras() {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_data_key", adDataKey);
                    // True only for bids whose channel id is 16.
                    bundle.putBoolean("ad_post_show", adInfo.getChannelId() == 16);
                    return bundle;
                }

                @Override
                public boolean isTranslucent() {
                    return finalTranslucent;
                }
            });
            LogFactory.getLogger().d("MixedNativeAdManager", () -> "Started MixedAdActivity with key: " + adDataKey);
        } catch (Exception e) {
            LogFactory.getDebugger().e("MixedNativeAdManager", () -> "Error starting activity: " + e.getMessage());
            if (listener != null) {
                listener.onShowFailed(adInstance.getAdData(), new TBVivaAdapterError(-1, "Failed to start activity: " + e.getMessage()));
            }
        }
    }

    @Override
    public boolean isDestroyed() {
        // True if any part is gone: the flag is set, the loader is null or destroyed, or the
        // wrapper is null or destroyed.
        return this.destroyed || this.adController == null || this.adController.isDestroyed() || this.adState == null || this.adState.isDestroyed();
    }

    @Override
    public void destroy() {
        this.destroyed = true;
        if (this.adController != null) {
            this.adController.destroy();
        }
        // With the loader null, onAdReady, reportEvent and setRequestParams skip their loader
        // calls.
        this.adController = null;
    }

    @Override
    public void showInView(AdAdapterWrapper adInstance, ITBVivaCustomMixedAdView customMixedAdView, AdListener listener, ViewGroup viewGroup) {
        LogFactory.getLogger().d("MixedNativeAdManager", new ShowAdLog());
        // Inline path with no cache and no activity. The proxy renders into viewGroup, and its
        // events come back through a MixedNativeAdListener that holds this proxy and the bid info.
        CustomMixAdViewManager customMixedAdViewProxy = new CustomMixAdViewManager(adInstance, customMixedAdView, listener);
        customMixedAdViewProxy.show(viewGroup, new MixedNativeAdListener(this, listener, customMixedAdViewProxy, adInstance.getAdData()));
    }

    @Override
    public void onAdReady(AdBidInfo adInfo) {
        if (this.adController != null) {
            // Each bid that passes through here is tagged template type 1 before the loader asks
            // for its bid params.
            adInfo.setTemplateType(1);
            this.adController.getBidParams(adInfo);
        }
    }

    @Override
    public void reportEvent(AdBidInfo adInfo, Map<String, Object> map) {
        // Bid type 1 counts as template type 1 whatever template type is stored. For example,
        // bidType 2 with templateType 0 is failed when an event listener exists, while bidType 1
        // goes to showAd.
        int templateType = adInfo.getBidType() == 1 ? 1 : adInfo.getTemplateType();
        // With no event listener, a bid whose template type is not 1 still reaches showAd if the
        // loader exists.
        if (templateType != 1 && this.adState != null && this.adState.getEventListener() != null) {
            // A copy is passed, so listeners never receive the shared constant itself.
            TBError adError = TBError.ERROR_NATIVE_MIX.copy();
            this.adState.getEventListener().onAdFailed(adInfo, adError, map);
        } else if (this.adController != null) {
            this.adController.showAd(adInfo);
        }
    }

    @Override
    public AdListener getListener() {
        // Returns the forwarding wrapper, not the listener the caller supplied.
        return this.adState;
    }
}
