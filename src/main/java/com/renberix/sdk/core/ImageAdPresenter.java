package com.renberix.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.mix.custom.ITBVivaCustomMixedAdView;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad bridge implementation for mixed-ad interstitials.
 *
 * <p>Coordinates {@link InterstitialAdImpl} and a listener delegate to load and play
 * mixed ads.
 */
public class ImageAdPresenter implements AdBridgeContract {

    /** Core interstitial controller. */
    public InterstitialAdImpl controller;

    /** Global listener delegate. */
    public AdListenerDelegate delegate;

    /** Track whether this bridge has been destroyed. */
    public boolean destroyed;

    /** Ad type passed to the controller as {@code fromAdType}. */
    public String adType;

    /**
     * Construct a bridge instance.
     *
     * @param slotConfig          slot config
     * @param eventListener       event listener
     * @param adapterParams       adapter params
     * @param loadGlobalCallback  global listener
     */
    public ImageAdPresenter(IAdSlot slotConfig,
                            AdSlotHandler eventListener,
                            AdapterManager adapterParams,
                            AdListener loadGlobalCallback) {
        // eventListener may be null, in which case the delegate is created with a null listener.
        AdEventListener delegateLocal;
        if (eventListener != null) {
            delegateLocal = eventListener.getEventListener();
        } else {
            delegateLocal = null;
        }

        // The delegate must exist before the controller, because the controller is constructed
        // with it.
        this.delegate = new AdListenerDelegate(slotConfig, delegateLocal, loadGlobalCallback);

        // Create InterstitialAdImpl with the adapter params and delegate
        controller = new InterstitialAdImpl(slotConfig, this.delegate, adapterParams);
        // adType is fixed here. rebind does not change it, even when given a new slotConfig.
        adType = String.valueOf(slotConfig.getAdType());
    }

    public static String startedMessage() {
        return "Started MixedAdInterstitialManager with ";
    }

    public static String showAdMessage() {
        return "showAd with context";
    }

    public static String notActivityMessage() {
        return "Context is not Activity";
    }

    private static String showAdMessageText() {
        return "showAd with context";
    }

    private static String notActivityMessageText() {
        return "Context is not Activity";
    }

    private static String startedMessageText() {
        return "Started MixedAdInterstitialManager with ";
    }

    // -------- Bridge methods below --------

    @Override
    public void loadAd(AdAdapterWrapper adUnion,
                       ITBVivaCustomMixedAdView conflictBuffer,
                       AdListener eventSink,
                       Context context) {
        // Log the intent to show an interstitial
        LogFactory.getLogger().d("MixedAdInterstitialManager", new LogFactory.ILazyValue() { @Override public String get() { return "showAd with context"; } });

        // Only an Activity can show the interstitial
        if (context instanceof Activity) {
            // Any exception thrown while showing is caught and reported to eventSink with code -1.
            // If eventSink is null, it is only logged.
            try {
                Activity activity = (Activity) context;
                // Build the tag map the controller expects
                HashMap<String, String> paramMap = new HashMap<String, String>();
                // The controller receives the ad type under the key "fromAdType".
                paramMap.put("fromAdType", adType);

                // Let the controller render the interstitial
                controller.showAdForData(activity, adUnion.getAdData(), paramMap);
                LogFactory.getLogger().d("MixedAdInterstitialManager", new LogFactory.ILazyValue() { @Override public String get() { return "Started MixedAdInterstitialManager with "; } });
            } catch (Exception exc) {
                // Report launch failures to the callback
                LogFactory.getDebugger().e("MixedAdInterstitialManager", new LogFactory.ILazyValue() { @Override public String get() { return ExceptionMessageAppender.appendMessage(exc, new StringBuilder("Error starting activity: ")); } });
                if (eventSink != null) {
                    eventSink.onShowFailed(adUnion.getAdData(), new TBVivaAdapterError(-1, ExceptionMessageAppender.appendMessage(exc, new StringBuilder("Failed to start activity: "))));
                }
            }
        } else {
            // For a non-Activity context, nothing is shown and the failure is reported with code
            // -1.
            LogFactory.getDebugger()
                    .e("MixedAdInterstitialManager", new LogFactory.ILazyValue() { @Override public String get() { return "Context is not Activity"; } });
            if (eventSink != null) {
                eventSink.onShowFailed(adUnion.getAdData(), new TBVivaAdapterError(-1, "Context is not Activity"));
            }
        }
    }

    @Override
    public boolean isDestroyed() {
        // True once destroyed, or unless both the controller and the delegate report false.
        boolean destroyedLet = destroyed;
        if (destroyedLet) {
            return true;
        }

        // A null controller, as after destroy, also leads to true.
        BaseAdLoader controllerLet = controller;
        if (controllerLet != null && !controllerLet.isDestroyed()) {
            AdListenerDelegate delegateLet = delegate;
            if (delegateLet != null && !delegateLet.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public AdListener getListener() {
        // Return the listener delegate that was created during construction
        return delegate;
    }

    @Override
    public void loadSlotAd(IAdSlot slotConfig,
                       AdSlotHandler eventListener,
                       AdapterManager adapterParams,
                       AdListener loadGlobalCallback) {
        // The previous delegate is replaced but not destroyed here. The destroyed flag is left as
        // it is.
        AdEventListener delegateLocal = eventListener != null ? eventListener.getEventListener() : null;
        AdListenerDelegate newDelegate = new AdListenerDelegate(slotConfig, delegateLocal, loadGlobalCallback);
        delegate = newDelegate;
        InterstitialAdImpl controllerLet = controller;
        if (controllerLet == null) {
            controller = new InterstitialAdImpl(slotConfig, newDelegate, adapterParams);
            return;
        }
        // An existing controller is kept along with its original adapter params. The new
        // adapterParams are used only when the controller is null.
        controllerLet.setAdLoader(newDelegate);
    }

    @Override
    public void destroy() {
        // The flag is set first. Each part is released and then nulled, so a second call finds
        // nulls and does nothing further.
        destroyed = true;
        BaseAdLoader controllerLet = controller;
        if (controllerLet != null) {
            controllerLet.destroy();
            controller = null;
        }
        AdListenerDelegate delegateLet = delegate;
        if (delegateLet != null) {
            delegateLet.destroy();
            delegate = null;
        }
    }

    @Override
    public void showInView(AdAdapterWrapper adapterWrapper,
                           ITBVivaCustomMixedAdView request,
                           AdListener eventSink,
                           ViewGroup bidInfo) {
        // Mixed ads do not embed inside a view; delegate to the activity-based load path.
        this.loadAd(adapterWrapper, request, eventSink, bidInfo.getContext());
    }

    @Override
    public void setRequestParams(AdRequestContext inserterArg) {
        // Pass the request params to the controller
        if (inserterArg != null) {
            BaseAdLoader controllerLet = controller;
            if (controllerLet != null) {
                controllerLet.setHost(inserterArg);
            }
        }
    }

    @Override
    public void onAdReady(AdBidInfo adInfo) {
        BaseAdLoader controllerLet = controller;
        if (controllerLet != null) {
            // The template type is set to 1 before the controller sees adInfo. After destroy,
            // adInfo is left untouched.
            adInfo.setTemplateType(1);
            controllerLet.getBidParams(adInfo);
        }
    }

    @Override
    public void reportEvent(AdBidInfo adInfo, Map<String, Object> params) {
        BaseAdLoader controllerLet = controller;
        if (controllerLet != null) {
            // Forwards to the controller's showAd. Does nothing after destroy.
            controllerLet.showAd(adInfo);
        }
    }

    /**
     * Does nothing after destroy, since the controller is then null.
     */
    public void onAdClicked(AdSlotHandler baseAdBridge, AdBidInfo adInfo) {
        InterstitialAdImpl controllerLet = controller;
        if (controllerLet != null) {
            controllerLet.onAdClicked(baseAdBridge, adInfo);
        }
    }
}
