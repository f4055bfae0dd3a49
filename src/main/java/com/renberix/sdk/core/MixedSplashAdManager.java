/*
 * Bridges a mixed splash ad to either a full-screen activity or an in-view display. The
 * constructor and loadSlotAd wrap the caller's AdListener in a MixedSplashAdBridge and hand it to
 * a SplashAdLoader. loadAd parks a view manager in KeyedCache and launches MixedSplashAdActivity
 * with the returned key. showInView asks the loader to render into a given container. Once destroy
 * runs, the loader is dropped and the loader-backed callbacks stop doing anything.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.ads.mixed.activity.MixedSplashAdActivity;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.host.IIntentParam;
import com.renberix.sdk.mix.custom.ITBVivaCustomMixedAdView;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MixedSplashAdManager implements AdBridgeContract {

    public WeakReference<AdRequestContext> weakListener;
    /**
     * Wraps the AdListener passed at construction or to loadSlotAd; getListener returns this
     * wrapper, not the caller's listener.
     */
    public MixedSplashAdBridge requestInfo;
    /**
     * Set to null by destroy; loadSlotAd creates a new one when it is null.
     */
    public SplashAdLoader splashAdHandler;
    public boolean destroyed;

    public MixedSplashAdManager(IAdSlot adSlot, AdSlotHandler api, AdapterManager adapterManager, AdListener listener) {
        AdEventListener eventListener = api != null ? api.getEventListener() : null;
        requestInfo = new MixedSplashAdBridge(adSlot, eventListener, listener);
        splashAdHandler = new SplashAdLoader(adSlot, requestInfo, adapterManager);
    }

    private static String showAdMessage() {
        return "showAd with context";
    }

    public static String startedMessage() {
        return "Started MixedSplashAdManager with ";
    }

    public static String getShowAdMessage() {
        return "showAd with context";
    }

    public static String getStartedMessage() {
        return "Started MixedSplashAdManager with ";
    }

    @Override
    public void loadAd(AdAdapterWrapper msplashAdk, ITBVivaCustomMixedAdView iTBVivaCustomMixedAdView, AdListener listener, Context context) {
        try {
            AdBidInfo info = msplashAdk.getAdData();
            String targetClassName = MixedSplashAdActivity.class.getName();
            CustomMixAdViewManager manager = new CustomMixAdViewManager(msplashAdk, iTBVivaCustomMixedAdView, listener);
            // The activity is given only the returned key, read back from the ad_data_key extra,
            // so the manager object itself never goes into the Intent.
            String dataKey = KeyedCache.getInstance().putEntry(manager);
            IIntentParam param = new IIntentParam() {
                @Override
                public Bundle getExtras() {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_data_key", dataKey);
                    // Each getExtras call builds a fresh Bundle, and ad_post_show reflects the
                    // channel id at the moment of that call.
                    bundle.putBoolean("ad_post_show", info.getChannelId() == 16);
                    return bundle;
                }

                @Override
                public boolean isTranslucent() {
                    return false;
                }

                @Override
                public int getFlag() {
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
                    // Activity.
                    return Intent.FLAG_ACTIVITY_NEW_TASK;
                }

                @Override
                public String getTargetPath() {
                    return targetClassName;
                }
            };
            AthenaBridge.startActivity2(context, param);

            LogFactory.getLogger().d("MixedSplashAdManager", () -> "Started MixedAdActivity with key: " + dataKey);
        } catch (Exception e) {
            LogFactory.getDebugger().e("MixedSplashAdManager", () -> ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder("Error starting activity: ")));

            if (listener != null) {
                listener.onShowFailed(msplashAdk.getAdData(), new TBVivaAdapterError(-1,
                        ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder("Failed to start activity: "))));
            }
        }
    }

    @Override
    public boolean isDestroyed() {
        // Any missing or destroyed collaborator counts as destroyed. RewardAdController re-binds a
        // cached bridge through loadSlotAd only while this returns true.
        return destroyed || splashAdHandler == null || splashAdHandler.isDestroyed() || requestInfo == null || requestInfo.isDestroyed();
    }

    @Override
    public AdListener getListener() {
        return requestInfo;
    }

    @Override
    public void loadSlotAd(IAdSlot adSlot, AdSlotHandler api, AdapterManager adapterManager, AdListener listener) {
        AdEventListener eventListener = api != null ? api.getEventListener() : null;
        requestInfo = new MixedSplashAdBridge(adSlot, eventListener, listener);

        if (splashAdHandler == null) {
            splashAdHandler = new SplashAdLoader(adSlot, requestInfo, adapterManager);
        } else {
            splashAdHandler.setAdLoader(requestInfo);
        }
    }

    @Override
    public void destroy() {
        // The flag is set before teardown. Clearing splashAdHandler makes setRequestParams,
        // onAdReady and reportEvent no-ops from then on.
        destroyed = true;
        if (splashAdHandler != null) {
            splashAdHandler.destroy();
            splashAdHandler = null;
        }
    }

    @Override
    public void showInView(AdAdapterWrapper splashAdk, ITBVivaCustomMixedAdView mixAdViewManager, AdListener listener, ViewGroup container) {
        LogFactory.getLogger().d("MixedSplashAdManager", new ShowAdWithContextLog());
        try {
            // After destroy the loader is null, so this call throws, and the catch turns that into
            // an onShowFailed report with code -1.
            splashAdHandler.showAdWithResponse(container, splashAdk.getAdData());

            LogFactory.getLogger().d("MixedSplashAdManager", new MixedSplashStartLog());
        } catch (Exception e) {
            LogFactory.getDebugger().e("MixedSplashAdManager", () -> ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder("Error starting activity: ")));

            if (listener != null) {
                listener.onShowFailed(splashAdk.getAdData(), new TBVivaAdapterError(-1,
                        ExceptionMessageBuilder.appendExceptionMessage(e, new StringBuilder("Failed to start activity: "))));
            }
        }
    }

    @Override
    public void setRequestParams(AdRequestContext reportLoader) {
        if (reportLoader != null && splashAdHandler != null) {
            splashAdHandler.setHost(reportLoader);
        }
    }

    @Override
    public void onAdReady(AdBidInfo info) {
        if (splashAdHandler != null) {
            // Template type 1 is stamped on the bid before the loader sees it.
            info.setTemplateType(1);
            splashAdHandler.getBidParams(info);
        }
    }

    @Override
    public void reportEvent(AdBidInfo info, Map<String, Object> extras) {
        if (splashAdHandler != null) {
            // The extras map is not forwarded; only the bid reaches the loader's showAd.
            splashAdHandler.showAd(info);
        }
    }
}
