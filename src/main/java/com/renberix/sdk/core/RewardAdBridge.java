/*
 * Bridges a custom reward ad adapter to the SDK's AdListener. It registers itself as the adapter's
 * event target before loading, builds the extras passed to the adapter's showAd, and turns each
 * adapter event into the matching listener call. Every event method logs lazily through the
 * debugger, then forwards only when a listener is set. Load success also stamps the bid info with
 * load time, media extras and the adapter's channel object before the listener hears of it.
 */
package com.renberix.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.ITBVivaCustomBaseAdapter;
import com.renberix.sdk.core.api.ad.reward.ITBVivaCustomRewardAdapter;
import com.renberix.sdk.core.api.event.ITBVivaCustomRewardEvent;
import com.renberix.sdk.models.BidPrice;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RewardAdBridge extends AdAdapterWrapper implements ITBVivaCustomRewardEvent {
    public RewardAdBridge(AdBidInfo adInfo, AdListener adListener) throws ClassNotFoundException, InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException {
        super(adInfo);
        setListener(adListener);
    }

    public Map<String, Object> getRewardExtraOption2() {
        ITBVivaCustomBaseAdapter baseAdapter = this.adapter;
        // Adapters that are not reward adapters yield Collections.EMPTY_MAP, which is immutable.
        return baseAdapter instanceof ITBVivaCustomRewardAdapter ? ((ITBVivaCustomRewardAdapter) baseAdapter).getRewardExtraOption() : Collections.EMPTY_MAP;
    }

    public String getRewardTransId(Map<String, Object> map) {
        Map<String, Object> rewardExtras = getRewardExtraOption2();
        // trans_id is looked up in the adapter extras, then the caller's map, then the request id.
        // A key that is present with a null value returns null rather than falling through; for
        // example, adapter extras {trans_id=null} give null even if the map holds trans_id=abc.
        if (rewardExtras != null && rewardExtras.containsKey("trans_id")) {
            Object transId = rewardExtras.get("trans_id");
            if (transId != null) {
                return String.valueOf(transId);
            }
            return null;
        }
        if (map != null && map.containsKey("trans_id")) {
            Object transId = map.get("trans_id");
            if (transId != null) {
                return String.valueOf(transId);
            }
            return null;
        }
        return getRequestId();
    }

    @Override
    public void loadAd(Context context, AdBidInfo adInfo, Map<String, Object> map) {
        // setEvent(this) runs before the base load, so the bridge is already the event target when
        // loading begins.
        setEvent(this);
        super.loadAd(context, adInfo, map);
    }

    public void showRewardAd(final Activity activity, Map<String, String> map) {
        Runnable showTask;
        ITBVivaCustomBaseAdapter baseAdapter = this.adapter;
        // Only reward adapters are shown; any other adapter makes this a silent no-op with no
        // listener callback.
        if (baseAdapter instanceof ITBVivaCustomRewardAdapter) {
            final ITBVivaCustomRewardAdapter rewardAdapter = (ITBVivaCustomRewardAdapter) baseAdapter;
            // The caller's map is copied so later changes to it do not reach the adapter.
            final HashMap localExtra = new HashMap();
            if (map != null) {
                localExtra.putAll(map);
            }
            final HashMap serverExtra = new HashMap();
            // Server extras are built in order: eCpm only when bid mode is 1, then ad extras, then
            // header extras. putAll overwrites, so a header extra wins over an ad extra with the
            // same key, and either can replace eCpm.
            if (this.adData.getBidMode() == 1) {
                serverExtra.put("eCpm", this.adData.getEcpm());
            }
            if (this.adData.getAdExtras() != null) {
                serverExtra.putAll(this.adData.getAdExtras());
            }
            if (this.adData.getHeaderExtras() != null) {
                serverExtra.putAll(this.adData.getHeaderExtras());
            }
            // Lifecycle tracking is unregistered before the show is posted to the main thread,
            // where the adapter's showAd runs.
            unregisterLifecycle();
            showTask = new Runnable() {
                @Override
                public void run() {
                    rewardAdapter.showAd(activity, localExtra, serverExtra);
                }
            };
            ThreadPoolFactory.MainThreadRun(showTask);
        }
    }

    public void callLoadBiddingSuccess(BidPrice bidPrice) {
        // The lambda reads the adData field only if the debugger evaluates it.
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callLoadBiddingSuccess  %s ", adData));
        AdListener listener = getListener();
        if (listener != null) {
            AdBidInfo adData = getAdData();
            // For channel id 22 the reported price first goes through
            // GroC2sPriceUpdateUtil.updateC2sPrice.
            if (adData != null && adData.getChannelId() == 22) {
                bidPrice = GroC2sPriceUpdateUtil.updateC2sPrice(this, adData, bidPrice);
            }
            listener.onBidSucceeded(this, bidPrice);
        }
    }

    public void callLoadFail(final TBVivaError error) {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callLoadFail error %s %s", error, adData));
        AdListener listener = getListener();
        if (listener != null) {
            listener.onLoadFailed(this, error);
        }
    }

    public void callLoadSuccess() {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callLoadSuccess  %s ", adData));
        AdBidInfo adData = getAdData();
        ITBVivaCustomBaseAdapter adapter = getAdapter();
        // These fields are written before onLoadSuccess, so the listener sees the load time, media
        // extras and payload; with no adapter, only the load time is set.
        if (adData != null) {
            adData.getAdState().loadTime = System.currentTimeMillis();
            if (adapter != null) {
                adData.getAdState().mediaExtraOption = adapter.getMediaExtraOption();
                adData.setPayload(adapter.getChannelObject());
            }
        }
        AdListener listener = getListener();
        if (listener != null) {
            listener.onLoadSuccess(this);
        }
    }

    public void callVideoAdClick() {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callVideoAdClick  %s ", adData));
        AdListener listener = getListener();
        if (listener != null) {
            listener.onAdClicked(this.adData);
        }
    }

    /**
     * Adapter events map to differently named listener calls: close goes to onAdClosed2, show to
     * onAdImpression2, play error to onShowFailed and skip to onAdSkipped2.
     */
    public void callVideoAdClosed() {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callVideoAdClosed  %s ", adData));
        AdListener listener = getListener();
        if (listener != null) {
            listener.onAdClosed2(this.adData);
        }
    }

    public void callVideoAdDownload() {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callVideoAdDownload  %s ", adData));
        AdListener listener = getListener();
        if (listener != null) {
            listener.onVideoAdDownload(this.adData);
        }
    }

    public void callVideoAdPlayComplete() {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callVideoAdPlayComplete  %s", adData));
        AdListener listener = getListener();
        if (listener != null) {
            listener.onVideoAdPlayComplete(this.adData);
        }
    }

    public void callVideoAdPlayError(final TBVivaError error) {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callVideoAdPlayError error %s %s", error, adData));
        AdListener listener = getListener();
        if (listener != null) {
            listener.onShowFailed(this.adData, error);
        }
    }

    public void callVideoAdReward(boolean rewarded) {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callVideoAdReward  %s ", adData));
        AdListener listener = getListener();
        if (listener != null) {
            listener.onAdRewarded2(getAdData());
        }
    }

    public void callVideoAdRewardWithData(boolean rewarded, final Map<String, Object> map) {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callVideoAdRewardWithData  data %s, %s ", map, adData));
        AdListener listener = getListener();
        if (listener != null) {
            // Unlike the other events, this one passes the bridge itself plus the rewarded flag
            // and data map.
            listener.onAdRewardedWithData(this, rewarded, map);
        }
    }

    public void callVideoAdShow() {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callVideoAdShow  %s", adData));
        AdListener listener = getListener();
        if (listener != null) {
            listener.onAdImpression2(this.adData);
        }
    }

    public void callVideoAdSkipped() {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callVideoAdSkipped  %s ", adData));
        AdListener listener = getListener();
        if (listener != null) {
            listener.onAdSkipped2(this.adData);
        }
    }
}
