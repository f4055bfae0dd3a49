/*
 * Turns ad adapter callbacks into calls on the AdEventListener held by AdListenerWrapper, renaming
 * each event to the listener's own method. Every handler fetches the listener through getListener
 * and drops the event when it is null. Bid success is the only handler that writes to the ad's
 * state: it copies the bid into that state and then sends it through the price filter before
 * telling the listener. Most handlers forward the adapter's AdBidInfo with a null final argument.
 */
package com.renberix.sdk.core;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.models.BidPrice;

import java.util.Map;

/**
 * 广告回调适配器
 * <p>
 * 将适配器的回调转发给广告事件监听器。
 * </p>
 */
public class AdCallbackAdapter extends AdListenerWrapper implements AdAdapterListener {
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;

    public AdCallbackAdapter(IAdSlot adSourceConfig, AdEventListener responseRecordAdListener) {
        super(adSourceConfig, responseRecordAdListener);
    }

    @Override
    public void onAdBidSuccess(AdAdapterWrapper baseAdAdapter, BidPrice bidPrice) {
        AdBidInfo adInfo = baseAdAdapter.getAdData();
        AdEventListener listener = getListener();
        // With no listener, the bid is dropped before any field is written, so the ad state keeps
        // its old price, pecpm and currency.
        if (listener == null) {
            return;
        }

        // All four fields are set before checkPriceFilter runs, so the ad state carries this bid
        // whether the filter passes it or denies it.
        adInfo.getAdState().price = bidPrice.getPrice();
        adInfo.getAdState().pecpm = bidPrice.getPecpm();
        adInfo.getAdState().currency = bidPrice.getCurrency();
        adInfo.getAdState().mediaExtraOption = baseAdAdapter.getMediaExtraOption();

        TBVivaError error = adInfo.checkPriceFilter();
        // A bid that the price filter rejects goes out as a rejection, not as a success.
        if (error != null) {
            listener.onAdLoadDenied(adInfo, error);
        } else {
            listener.onAdBidSuccess(baseAdAdapter.getAdData(), null);
        }
    }

    @Override
    public void onAdReward(AdAdapterWrapper baseAdAdapter, boolean isRewardSuccess, Map<String, Object> map) {
        AdEventListener listener = getListener();
        if (listener == null || baseAdAdapter == null) {
            return;
        }

        // The load id serves both as the transaction id and as the default source transaction id.
        String transId = baseAdAdapter.getAdData().getLoadId();
        String sourceTransId = transId;

        // A RewardAdBridge derives the source transaction id from the reward map instead; for any
        // other adapter the two ids stay equal.
        if (baseAdAdapter instanceof RewardAdBridge) {
            sourceTransId = ((RewardAdBridge) baseAdAdapter).getRewardTransId(map);
        }

        // The same map is attached to the reward info as custom data and is also passed to the
        // listener as its own argument.
        RewardInfoImpl rewardEvent = new RewardInfoImpl(isRewardSuccess, transId, sourceTransId, ClientMetadata.getUserId());
        rewardEvent.setCustomData(map);
        listener.onRewardEarned(baseAdAdapter.getAdData(), rewardEvent, map);
    }

    @Override
    public void onAdShow(AdBidInfo adInfo) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdShown(adInfo, null);
        }
    }

    @Override
    public void onAdClick(AdBidInfo adInfo) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdClicked(adInfo, null);
        }
    }

    @Override
    public void onAdClose(AdBidInfo adInfo) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdDismissed(adInfo, null);
        }
    }

    /**
     * A skip reaches the listener through onAdPlayEnd, the same call the onAdPlayEnd handler below
     * makes, so the listener gets no separate skip event.
     */
    @Override
    public void onAdSkip(AdBidInfo adInfo) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdPlayEnd(adInfo, null);
        }
    }

    /**
     * A download event is passed to the listener as onAdVideoFinished.
     */
    @Override
    public void onAdDownload(AdBidInfo baseAd) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdVideoFinished(baseAd, null);
        }
    }

    @Override
    public void onAdLoadSuccess(AdAdapterWrapper baseAdAdapter) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdReady(baseAdAdapter.getAdData(), null);
        }
    }

    /**
     * A reward without data is forwarded with null reward info and a null map; the report
     * listener then builds the reward info itself.
     */
    @Override
    public void onAdRewardWithoutData(AdBidInfo baseAd) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onRewardEarned(baseAd, null, null);
        }
    }

    @Override
    public void onAdPlayEnd(AdBidInfo adInfo) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdPlayEnd(adInfo, null);
        }
    }

    /**
     * Load errors go out as onAdFailed and show errors as onAdPlayFailed, each with the error
     * passed through unchanged.
     */
    @Override
    public void onAdLoadError(AdAdapterWrapper baseAdAdapter, TBVivaError error) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdFailed(baseAdAdapter.getAdData(), error, null);
        }
    }

    @Override
    public void onAdShowError(AdBidInfo adInfo, TBVivaError error) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdPlayFailed(adInfo, error, null);
        }
    }
}
