/*
 * Wraps one ad network adapter built from a bid record and forwards loading, bidding, lifecycle
 * and teardown calls to it. The constructor creates the adapter through AdapterFactory, pushes
 * media extras derived from the bid, and prepares an activity lifecycle callback that
 * registerLifecycle and unregisterLifecycle add to or remove from the shared
 * ActivityLifecycleManager. loadAd and getBiddingToken each merge the slot's custom data with the
 * bid's ad and header extras before calling the adapter. updateAdData swaps the bid and re-sends
 * media extras. destroy unregisters the callback, tears down the adapter and clears adData, after
 * which calls that need adData return early.
 */
package com.renberix.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.renberix.sdk.TBVivaBidUtil;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.ITBVivaCustomBaseAdapter;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.core.api.event.ITBVivaCustomBaseEvent;
import com.renberix.sdk.models.BidInfo;
import com.renberix.sdk.models.TBVivaBidResult;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdAdapterWrapper {

    /**
     * Current bid record; replaced by loadAd and updateAdData and set to null by destroy.
     */
    public AdBidInfo adData;
    public ITBVivaCustomBaseAdapter adapter;
    public ActivityLifecycleManager.ActivityLifecycleCallback lifecycleCallback;
    /**
     * Held weakly so the wrapper does not keep the listener alive; getListener returns null once
     * it is collected or was never set.
     */
    public WeakReference<AdListener> listenerRef;

    /**
     * Reflection failures while creating the adapter propagate to the caller. setupMediaExtras
     * must run after the adapter is assigned, because it returns early when there is no adapter.
     */
    public AdAdapterWrapper(AdBidInfo adData) throws ClassNotFoundException, InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException {
        this.adData = adData;
        this.adapter = AdapterFactory.getAdAdapter(adData);
        setupMediaExtras();

        // Each callback looks up the adapter when the event arrives and skips it if there is none.
        lifecycleCallback = new ActivityLifecycleManager.ActivityLifecycleCallback() {
            @Override
            public void onCreate(Activity activity) {
                ITBVivaCustomBaseAdapter customAdapter = getAdapter();
                if (customAdapter != null) {
                    customAdapter.onCreate(activity);
                }
            }

            @Override
            public void onStart(Activity activity) {
                ITBVivaCustomBaseAdapter customAdapter = getAdapter();
                if (customAdapter != null) {
                    customAdapter.onStart(activity);
                }
            }

            @Override
            public void onResume(Activity activity) {
                ITBVivaCustomBaseAdapter customAdapter = getAdapter();
                if (customAdapter != null) {
                    customAdapter.onResume(activity);
                }
            }

            @Override
            public void onPause(Activity activity) {
                ITBVivaCustomBaseAdapter customAdapter = getAdapter();
                if (customAdapter != null) {
                    customAdapter.onPause(activity);
                }
            }

            @Override
            public void onStop(Activity activity) {
                ITBVivaCustomBaseAdapter customAdapter = getAdapter();
                if (customAdapter != null) {
                    customAdapter.onStop(activity);
                }
            }

            @Override
            public void onDestroy(Activity activity) {
                ITBVivaCustomBaseAdapter customAdapter = getAdapter();
                if (customAdapter != null) {
                    customAdapter.onDestroy(activity);
                }
            }
        };
    }

    public void registerLifecycle() {
        ActivityLifecycleManager.getInstance().addCallback(lifecycleCallback);
    }

    public void unregisterLifecycle() {
        ActivityLifecycleManager.getInstance().removeCallback(lifecycleCallback);
    }

    /**
     * Returns silently when there is no adapter or no bid. Otherwise the stored bid is replaced,
     * but media extras are not rebuilt here; updateAdData does that.
     */
    public void loadAd(Context context, AdBidInfo adData, Map<String, Object> extraInfo) {
        ITBVivaCustomBaseAdapter customAdapter = getAdapter();
        if (customAdapter == null || adData == null) {
            return;
        }

        this.adData = adData;
        Map<String, Object> customData = new HashMap<>();
        Map<String, Object> customAdLocalExtra = adData.getAdSlot().getCustomData();
        // custom adSlot extra info
        if (customAdLocalExtra != null) {
            customData.putAll(customAdLocalExtra);
        }

        Map<String, Object> adExtras = new HashMap<>();
        if (adData.getAdExtras() != null) {
            adExtras.putAll(adData.getAdExtras());
        }
        // Header extras are added after ad extras, so a shared key takes the header value: ad
        // {a=1} and header {a=2} give a=2.
        if (adData.getHeaderExtras() != null) {
            adExtras.putAll(adData.getHeaderExtras());
        }

        // For server-to-server bids the network name is added to the adapter's media extras under
        // extra_bid_token, not to adExtras.
        if (adData.isServerToServer()) {
            customAdapter.addMediaExtraInfo("extra_bid_token", adData.getNetworkName());
        }

        // Only channel id 16 gets the "thrmei" key built by BidResultUtil.buildAdKey.
        if (adData.getChannelId() == 16) {
            adExtras.put("thrmei", BidResultUtil.buildAdKey(adData));
        }

        customAdapter.loadAd(context, customData, adExtras);
    }

    public ITBVivaCustomBaseAdapter getAdapter() {
        return adapter;
    }

    public Object getChannelObject() {
        ITBVivaCustomBaseAdapter customAdapter = getAdapter();
        if (customAdapter != null) {
            return customAdapter.getChannelObject();
        }
        return null;
    }

    /**
     * Returns an empty map when there is no adapter; otherwise it returns the adapter's own map,
     * which may be null.
     */
    public Map<String, Object> getMediaExtraOption() {
        ITBVivaCustomBaseAdapter customAdapter = getAdapter();
        if (customAdapter != null) {
            return customAdapter.getMediaExtraOption();
        }
        return Collections.emptyMap();
    }

    /**
     * Returns the value under saas_channel_info only when it is a Map; otherwise an empty map.
     * Entry types inside the map are not checked.
     */
    public Map<String, String> getSaasChannelInfo() {
        Map<String, Object> extras = getMediaExtraOption();
        if (extras != null) {
            Object rawValue = extras.get("saas_channel_info");
            // 只有当对象确实是 Map 时才强制转换
            if (rawValue instanceof Map) {
                return (Map<String, String>) rawValue;
            }
        }
        return Collections.emptyMap();
    }

    /**
     * Yields "" when there is no adapter, no extras or no request_id. Any exception is printed and
     * also yields "".
     */
    public String getRequestId() {
        try {
            ITBVivaCustomBaseAdapter customAdapter = getAdapter();
            if (customAdapter != null) {
                Map<String, Object> extras = customAdapter.getMediaExtraOption();
                if (extras != null) {
                    Object object = extras.get("request_id");
                    if (object != null) {
                        return String.valueOf(object);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns null when there is no adapter or bid. It builds the same merged maps as loadAd, with
     * header extras overriding ad extras.
     */
    public Map<String, String> getBiddingToken(Context context) {
        ITBVivaCustomBaseAdapter adapter = getAdapter();
        if (adapter == null || adData == null) {
            return null;
        }

        Map<String, Object> customData = new HashMap<>();
        Map<String, Object> customAdLocalExtra = adData.getAdSlot().getCustomData();

        if (customAdLocalExtra != null) {
            customData.putAll(customAdLocalExtra);
        }

        Map<String, Object> request = new HashMap<>();
        if (adData.getAdExtras() != null) {
            request.putAll(adData.getAdExtras());
        }
        if (adData.getHeaderExtras() != null) {
            request.putAll(adData.getHeaderExtras());
        }
        // For channel id 13 the adtype extras go into the custom data map, not the request map.
        if (adData.getChannelId() == 13) {
            customData.putAll(buildAdTypeExtras());
        }

        Map<String, String> token = adapter.getBiddingToken(context, customData, request);
        // For channel id 16, "thrmei" is written into the map the adapter returned, and only when
        // that map is non-null.
        if (token != null && adData.getChannelId() == 16) {
            token.put("thrmei", BidResultUtil.buildAdKey(adData));
        }
        return token;
    }

    /**
     * -1 means there is no adapter.
     */
    public int getBiddingType() {
        ITBVivaCustomBaseAdapter customAdapter = getAdapter();
        if (customAdapter != null) {
            return customAdapter.getBiddingType();
        }
        return -1;
    }

    public boolean isReady() {
        ITBVivaCustomBaseAdapter customAdapter = getAdapter();
        if (customAdapter != null) {
            return customAdapter.isReady();
        }
        return false;
    }


    /**
     * Passing null stores null and leaves the adapter's media extras untouched, because
     * setupMediaExtras returns early.
     */
    public void updateAdData(AdBidInfo adData) {
        this.adData = adData;
        setupMediaExtras();
    }

    public AdListener getListener() {
        return listenerRef != null ? listenerRef.get() : null;
    }

    public void setListener(AdListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public AdBidInfo getAdData() {
        return adData;
    }

    /**
     * The first matching branch wins, so the initial 1 is always overwritten. Examples: bid type 1
     * gives 5 whatever the ad type; ad type 2 or network ad type 2 gives 3; ad type 5 with sub
     * type "2" gives 9; ad type 5 with sub type "3" matches nothing and gives 7.
     */
    public final Map<String, Object> buildAdTypeExtras() {
        Map<String, Object> localAdTypeExtras = new HashMap<>();
        if (adData == null) {
            return localAdTypeExtras;
        }
        int adType = 1;
        if (adData.getBidType() == 1) {
            adType = 5;
        } else if (adData.getAdType() == 2 || adData.getNetworkAdType() == 2)  {
            adType = 3;
        } else if (adData.getAdType() == 4 || adData.getNetworkAdType() == 4) {
            adType = 8;
        } else if (adData.getAdType() == 7) {
            adType = 1;
        } else if (adData.getAdType() == 5 && "2".equals(adData.getSubType())) {
            adType = 9;
        } else if (adData.getAdType() == 5 && "1".equals(adData.getSubType())) {
            adType = 5;
        } else {
            adType = 7;
        }

        localAdTypeExtras.put("adtype", adType);

        return localAdTypeExtras;
    }

    /**
     * Builds a new map from the current bid and hands it to the adapter in one setMediaExtraInfo
     * call.
     */
    public final void setupMediaExtras() {
        Integer one = 1;
        ITBVivaCustomBaseAdapter customAdapter = getAdapter();
        if (customAdapter == null || adData == null) {
            return;
        }

        Map<String, Object> mediaExtras = new HashMap<>();

        // Server-to-server is checked first, so a bid that is both server-to-server and C2S gets
        // bid type 0. Floor and price fields are only sent for C2S.
        if (adData.isServerToServer()) {
            mediaExtras.put(TBVivaBidUtil.BID_TYPE, 0);
        } else if (adData.isC2s()) {
            mediaExtras.put(TBVivaBidUtil.BID_TYPE, one);
            mediaExtras.put("extra_bid_floor", adData.getPriceFloor());
            mediaExtras.put("extra_bid_floor_currency", adData.getCreativeId());
            mediaExtras.put("extra_ban_names", adData.getPriceList());
        } else {
            mediaExtras.put(TBVivaBidUtil.BID_TYPE, -1);
        }

        mediaExtras.put("extra_channel_id", adData.getChannelId());
        mediaExtras.put("extra_load_id", adData.getLoadId());
        mediaExtras.put("extra_user_id", ClientMetadata.getUserId());
        mediaExtras.put("extra_placement_id", adData.getNetworkPlacementId());
        mediaExtras.put("extra_ad_count", adData.getAdSlot().getAdCount());

        // Bid type 1 forces template and sub type to Integer 1 instead of the bid's own values.
        if (adData.getBidType() == 1) {
            mediaExtras.put("extra_ad_template_type", one);
            mediaExtras.put("extra_sub_type", one);
        } else {
            mediaExtras.put("extra_ad_template_type", adData.getTemplateType());
            mediaExtras.put("extra_sub_type", adData.getSubType());
        }

        mediaExtras.put("extra_fill_type", adData.getPriceTier());
        mediaExtras.put("extra_is_ready", adData.isNotBidding());
        mediaExtras.put("extra_reward_type", adData.getPreloadCount());
        mediaExtras.put("extra_splash_type", adData.getSplashType());
        mediaExtras.put("auto_close_callback", adData.isPreload());

        // Media request data is added only when the slot exists and its map is non-empty.
        if (adData.isHbEnabled()) {
            mediaExtras.put("extra_saas_options", adData.getAllParams());
            IAdSlot adSlot = adData.getAdSlot();

            if (adSlot != null) {
                Map<String, String> mediaRequesData = adSlot.getMediaRequestData();
                if (mediaRequesData != null && !mediaRequesData.isEmpty()) {
                    mediaExtras.put("extra_media_request_data", mediaRequesData);
                }
            }
        }

        customAdapter.setMediaExtraInfo(mediaExtras);
    }

    public void setEvent(ITBVivaCustomBaseEvent customEvent) {
        ITBVivaCustomBaseAdapter customAdapter = getAdapter();
        if (customAdapter != null) {
            customAdapter.setEvent(customEvent);
        }
    }

    /**
     * A null result counts as a loss. A win is suppressed when ad extras hold win_notice "0", and
     * a loss when they hold lose_notice "0". Without an extras map, "" is compared, so nothing is
     * suppressed. Example: isWin true with win_notice "1" passes on to shouldSkipNotify.
     */
    public void notifyBidResult(TBVivaBidResult bidResult) {
        if (adData == null) {
            return;
        }

        if ((bidResult != null && bidResult.isWin) && "0".equals(adData.getAdExtras() != null ? adData.getAdExtras().get("win_notice") : "")) {
            return;
        }

        if ((bidResult == null || !bidResult.isWin) && "0".equals(adData.getAdExtras() != null ? adData.getAdExtras().get("lose_notice") : "")) {
            return;
        }

        ITBVivaCustomBaseAdapter customAdapter = getAdapter();
        if (customAdapter == null || shouldSkipNotify(customAdapter, bidResult)) {
            return;
        }
        customAdapter.notifyBiddingResult(bidResult);
    }

    /**
     * True only for channel id 16 when the adapter reports it is not ready, so an unready adapter
     * on that channel is never notified.
     */
    public final boolean shouldSkipNotify(final ITBVivaCustomBaseAdapter customAdapter, TBVivaBidResult bidResult) {
        return adData != null
                && adData.getChannelId() == 16
                && customAdapter != null
                && !customAdapter.isReady();
    }

    public void destroy() {
        // The description is captured before adData is nulled below, so the lazily built log
        // message still shows the ad.
        final String adInfo = AdInfoFormatter.describeAdInfo(adData, false);
        LogFactory.getDebugger().d("adapter", new LogFactory.ILazyValue() {
            @Override
            public final Object get() {
                return "destroyAd " + adInfo;
            }
        });

        // Removing the callback is done even if registerLifecycle was never called.
        ActivityLifecycleManager.getInstance().removeCallback(lifecycleCallback);

        final ITBVivaCustomBaseAdapter customAdapter = getAdapter();

        if (customAdapter != null) {
            customAdapter.destroyAd();
            // The event is cleared after destroyAd, so events raised during destroyAd can still be
            // delivered.
            customAdapter.setEvent(null);
        }

        adData = null;
    }

    /**
     * Runs inline when already on the main looper's thread; otherwise it posts the runnable to the
     * main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            ThreadPoolFactory.MainThreadRun(runnable);
        }
    }

    public void updateBidInfo(BidInfo info) {
        ITBVivaCustomBaseAdapter customAdapter = getAdapter();
        if (customAdapter != null) {
            // Stores the bid info in the adapter's media extras under extra_bid_info.
            customAdapter.updateMediaExtraInfo("extra_bid_info", info);
        }
    }
}
