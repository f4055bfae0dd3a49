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
    /**
     * These mode values are not read anywhere in this class.
     */
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;

    public AdCallbackAdapter(IAdSlot adSourceConfig, AdEventListener responseRecordAdListener) {
        super(adSourceConfig, responseRecordAdListener);
    }

    /**
     * bidPrice must be non-null. Its price, pecpm and currency are copied onto the ad's bid info
     * before either outcome is sent.
     */
    @Override
    public void onAdLoadSuccess(BaseAdAdapter baseAdAdapter, BidPrice bidPrice) {
        AdInfo adInfo = baseAdAdapter.getAdData();
        AdEventListener listener = getListener();
        if (listener == null) {
            return;
        }

        // The bid fields are written even when the load is then reported as rejected, so listeners
        // see the price in both cases.
        adInfo.getBidInfo().price = bidPrice.getPrice();
        adInfo.getBidInfo().pecpm = bidPrice.getPecpm();
        adInfo.getBidInfo().currency = bidPrice.getCurrency();
        adInfo.getBidInfo().mediaExtraOption = baseAdAdapter.getAdSlot().getMediaExtraOption();

        TBVivaError error = adInfo.getError();
        // A load that succeeded but already carries an error goes out as a rejection, not as a
        // success.
        if (error != null) {
            listener.onAdLoadRejected(adInfo, error);
        } else {
            listener.onAdLoadSuccess(baseAdAdapter.getAdData(), null);
        }
    }

    @Override
    public void onAdReward(BaseAdAdapter baseAdAdapter, boolean isRewardSuccess, Map<String, Object> map) {
        AdEventListener listener = getListener();
        // A null adapter is ignored, so the reward is dropped without a listener call.
        if (listener == null || baseAdAdapter == null) {
            return;
        }

        String transId = baseAdAdapter.getAdData().getTransId();
        String sourceTransId = transId;

        // Only reward adapters supply a server-side transaction id, taken from the reward map. For
        // other adapters the source id equals the local one.
        if (baseAdAdapter instanceof RewardAdAdapter) {
            sourceTransId = ((RewardAdAdapter) baseAdAdapter).getServerTransId(map);
        }

        RewardInfo rewardEvent = new RewardInfo(isRewardSuccess, baseAdAdapter.getAdData().getTransId(), sourceTransId, ClientMetadata.getUserId());
        rewardEvent.extras = map;
        listener.onAdReward(baseAdAdapter.getAdData(), rewardEvent, map);
    }

    @Override
    public void onAdShow(AdInfo adInfo) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdShow(adInfo, null);
        }
    }

    @Override
    public void onAdClick(AdInfo adInfo) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdClick(adInfo, null);
        }
    }

    @Override
    public void onAdClose(AdInfo adInfo) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdClose(adInfo, null);
        }
    }

    @Override
    public void onAdSkip(AdInfo adInfo) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdSkip(adInfo, null);
        }
    }

    @Override
    public void onAdPlayStart(AdInfo baseAd) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdPlayStart(baseAd, null);
        }
    }

    @Override
    public void onAdLoadStart(BaseAdAdapter baseAdAdapter) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdLoadStart(baseAdAdapter.getAdData(), null);
        }
    }

    /**
     * Video completion is forwarded as a reward callback with null reward info and a null map.
     * Listeners must accept both nulls.
     */
    @Override
    public void onAdVideoComplete(AdInfo baseAd) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdReward(baseAd, null, null);
        }
    }

    @Override
    public void onAdPlayEnd(AdInfo adInfo) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdPlayEnd(adInfo, null);
        }
    }

    @Override
    public void onAdLoadError(BaseAdAdapter baseAdAdapter, TBVivaError error) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdLoadError(baseAdAdapter.getAdData(), error, null);
        }
    }

    @Override
    public void onAdShowError(AdInfo adInfo, TBVivaError error) {
        AdEventListener listener = getListener();
        if (listener != null) {
            listener.onAdShowError(adInfo, error, null);
        }
    }
}
