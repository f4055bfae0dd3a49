/*
 * A plain stand-in ad service: the ad adapter of a pretend ad network for the host example, one
 * class for splash, interstitial, reward, banner and native. The stand-in mediation server names it
 * as ad_class of a custom channel. Its "ad" is a plain coloured View (or native data); it raises the
 * events a real network would. Server extras read: "standin_price" (bid price), "standin_fail" ("1"
 * fails the load, "show" the show of an interstitial or reward), "standin_autoclose" ("1": an interstitial
 * shows in StandInAdActivity, which the core's auto closer can finish).
 */
package com.renberix.sdk.standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.renberix.sdk.TBVivaBidUtil;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.core.api.ad.banner.ITBVivaCustomBannerAdapter;
import com.renberix.sdk.core.api.ad.interstitial.ITBVivaCustomInterstitialAdapter;
import com.renberix.sdk.core.api.ad.reward.ITBVivaCustomRewardAdapter;
import com.renberix.sdk.core.api.ad.splash.ITBVivaCustomSplashAdapter;
import com.renberix.sdk.core.api.event.ITBVivaCustomBannerEvent;
import com.renberix.sdk.core.api.event.ITBVivaCustomBaseEvent;
import com.renberix.sdk.core.api.event.ITBVivaCustomNativeEvent;
import com.renberix.sdk.core.api.event.ITBVivaCustomRewardEvent;
import com.renberix.sdk.core.api.event.ITBVivaCustomSplashEvent;
import com.renberix.sdk.core.api.event.ITBVivaCustomVideoEvent;
import com.renberix.sdk.models.BidPrice;
import com.renberix.sdk.models.TBVivaBidResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class StandInAdapter implements ITBVivaCustomSplashAdapter, ITBVivaCustomInterstitialAdapter,
        ITBVivaCustomRewardAdapter, ITBVivaCustomBannerAdapter {

    /** What the stand-in network was told of its auctions (notifyBiddingResult), one line each. */
    public static final BlockingQueue<String> bidResults = new LinkedBlockingQueue<>();

    /** The ad on screen now (a View and how to close it): the example's click and close act on it. */
    private static View shownView;
    private static Runnable shownCloser;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ITBVivaCustomBaseEvent event;
    private Map<String, Object> mediaExtra = new HashMap<>();
    private Map<String, Object> serverExtra = new HashMap<>();
    private Map<String, Object> localExtra = new HashMap<>();
    private View adView;
    private boolean ready;

    public StandInAdapter() {
    }

    /** Clicks the stand-in ad on screen, as a user would. False when none is shown. */
    public static boolean clickShown() {
        return shownView != null && shownView.performClick();
    }

    /** Closes the stand-in ad on screen (its close button). False when none is shown. */
    public static boolean closeShown() {
        Runnable closer = shownCloser;
        shownView = null;
        shownCloser = null;
        if (closer == null) {
            return false;
        }
        closer.run();
        return true;
    }

    static void setShown(View view, Runnable closer) {
        shownView = view;
        shownCloser = closer;
    }

    @Override
    public void setChannelName(String channelName) {
    }

    @Override
    public void setMediaExtraInfo(Map<String, Object> mediaExtraInfo) {
        mediaExtra = new HashMap<>(mediaExtraInfo);
    }

    @Override
    public void addMediaExtraInfo(String key, Object value) {
        mediaExtra.put(key, value);
    }

    @Override
    public void updateMediaExtraInfo(String key, Object value) {
        mediaExtra.put(key, value);
    }

    @Override
    public void setEvent(ITBVivaCustomBaseEvent event) {
        this.event = event;
    }

    /** Loads on the main thread, as network SDKs answer there; views need it too. */
    @Override
    public void loadAd(final Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        this.serverExtra = serverExtra != null ? new HashMap<>(serverExtra) : new HashMap<String, Object>();
        this.localExtra = localExtra != null ? new HashMap<>(localExtra) : new HashMap<String, Object>();
        main.post(new Runnable() {
            @Override
            public void run() {
                finishLoad(context);
            }
        });
    }

    private void finishLoad(Context context) {
        ITBVivaCustomBaseEvent ev = event;
        if (ev == null) {
            return;
        }
        if ("1".equals(String.valueOf(serverExtra.get("standin_fail")))) {
            ev.callLoadFail(new TBVivaAdapterError(40001, "stand-in network: no fill"));
            return;
        }
        String price = String.valueOf(serverExtra.containsKey("standin_price") ? serverExtra.get("standin_price") : "0");
        ready = true;
        if (Integer.valueOf(1).equals(mediaExtra.get(TBVivaBidUtil.BID_TYPE))) {
            ev.callLoadBiddingSuccess(new BidPrice(price));
        }
        if (ev instanceof ITBVivaCustomNativeEvent) {
            // As many ads as the slot asked for (the core hands the ad count in the media extras).
            List<StandInNativeAdData> ads = new ArrayList<>();
            Object count = mediaExtra.get("extra_ad_count");
            for (int i = 0; i < (count instanceof Integer ? (Integer) count : 1); i++) {
                ads.add(new StandInNativeAdData(price, serverExtra, i));
            }
            ((ITBVivaCustomNativeEvent) ev).callLoadSuccess(ads);
            return;
        }
        adView = new View(context);
        adView.setBackgroundColor(Color.rgb(0x33, 0x99, 0xCC));
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (event instanceof ITBVivaCustomSplashEvent) {
                    ((ITBVivaCustomSplashEvent) event).callSplashAdClick();
                } else if (event instanceof ITBVivaCustomVideoEvent) {
                    ((ITBVivaCustomVideoEvent) event).callVideoAdClick();
                } else if (event instanceof ITBVivaCustomBannerEvent) {
                    ((ITBVivaCustomBannerEvent) event).callBannerAdClick();
                }
            }
        });
        if (ev instanceof ITBVivaCustomSplashEvent) {
            ((ITBVivaCustomSplashEvent) ev).callLoadSuccess();
        } else if (ev instanceof ITBVivaCustomVideoEvent) {
            ((ITBVivaCustomVideoEvent) ev).callLoadSuccess();
        } else if (ev instanceof ITBVivaCustomBannerEvent) {
            final ITBVivaCustomBannerEvent bannerEvent = (ITBVivaCustomBannerEvent) ev;
            // The banner takes the size the app asked for in the slot (dp), else the container's size.
            float density = context.getResources().getDisplayMetrics().density;
            Object width = localExtra.get("ad_key_width");
            Object height = localExtra.get("ad_key_height");
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    width instanceof Integer ? Math.round((Integer) width * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                    height instanceof Integer ? Math.round((Integer) height * density) : ViewGroup.LayoutParams.MATCH_PARENT));
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    setShown(v, new Runnable() {
                        @Override
                        public void run() {
                            if (v.getParent() instanceof ViewGroup) {
                                ((ViewGroup) v.getParent()).removeView(v);
                            }
                            bannerEvent.callBannerAdClosed();
                        }
                    });
                    bannerEvent.callBannerAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            bannerEvent.callLoadSuccess();
        }
    }

    /** Splash: the ad goes into the app's container until the user closes it. */
    @Override
    public void showAd(final ViewGroup container, Map<String, Object> serverExtra) {
        final ITBVivaCustomSplashEvent ev = (ITBVivaCustomSplashEvent) event;
        ready = false;
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final View view = adView;
        setShown(view, new Runnable() {
            @Override
            public void run() {
                container.removeView(view);
                ev.callSplashAdClosed();
            }
        });
        ev.callSplashAdShow();
    }

    /** Interstitial and reward: a full-screen dialog (or activity); the "video" plays at once, closing ends it. */
    @Override
    public void showAd(Activity activity, Map<String, String> localExtra, Map<String, Object> serverExtra) {
        final ITBVivaCustomVideoEvent ev = (ITBVivaCustomVideoEvent) event;
        ready = false;
        if ("show".equals(String.valueOf(serverExtra.get("standin_fail")))) {
            ev.callVideoAdPlayError(new TBVivaAdapterError(40002, "stand-in network: play error"));
            return;
        }
        if ("1".equals(String.valueOf(serverExtra.get("standin_autoclose"))) && !(ev instanceof ITBVivaCustomRewardEvent)) {
            // An interstitial the core may auto close goes into an Activity of its own.
            StandInAdActivity.pendingView = adView;
            StandInAdActivity.pendingClosed = ev::callVideoAdClosed;
            activity.startActivity(new Intent(activity, StandInAdActivity.class));
        } else {
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
            dialog.setContentView(adView);
            dialog.setOnDismissListener(d -> ev.callVideoAdClosed());
            dialog.show();
            setShown(adView, new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        }
        ev.callVideoAdShow();
        ev.callVideoAdPlayComplete();
        if (ev instanceof ITBVivaCustomRewardEvent) {
            ((ITBVivaCustomRewardEvent) ev).callVideoAdReward(true);
        }
    }

    @Override
    public Map<String, Object> getRewardExtraOption() {
        Map<String, Object> options = new HashMap<>();
        options.put("trans_id", UUID.randomUUID().toString());
        return options;
    }

    @Override
    public View getBannerView() {
        return adView;
    }

    @Override
    public Map<String, String> getBiddingToken(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        Map<String, String> token = new HashMap<>();
        token.put("token", "stand-in-" + UUID.randomUUID());
        return token;
    }

    @Override
    public int getBiddingType() {
        Object type = mediaExtra.get(TBVivaBidUtil.BID_TYPE);
        return type instanceof Integer ? (Integer) type : -1;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public Object getChannelObject() {
        return this;
    }

    @Override
    public Map<String, Object> getMediaExtraOption() {
        return mediaExtra;
    }

    /** Records the auction result the core hands in, for the example to print. */
    @Override
    public void notifyBiddingResult(TBVivaBidResult bidResult) {
        bidResults.add(serverExtra.get("placementId") + (bidResult.isWin
                ? " won at " + bidResult.ecpm + ", next price " + bidResult.lossEcpm
                : " lost at " + bidResult.ecpm + " to " + bidResult.winEcpm + ", reason " + bidResult.loseReason));
    }

    @Override
    public void destroyAd() {
        ready = false;
        if (adView != null && adView == shownView) {
            setShown(null, null);
        }
        adView = null;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
