/*
 * Callbacks for one ad's lifecycle. Load outcomes, rewards and bid prices come with the
 * AdAdapterWrapper that produced them. Show-time events (impression, click, close, skip, reward,
 * video download and completion, show failure) come with the AdBidInfo of the shown ad. The
 * listener also exposes an event listener, a destroyed flag and destroy().
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.models.BidPrice;

import java.util.Map;

public interface AdListener {


    void onAdRewardedWithData(AdAdapterWrapper adapterWrapper, boolean success, Map<String, Object> extras);

    void onBidSucceeded(AdAdapterWrapper adapterWrapper, BidPrice bidPrice);

    AdEventListener getEventListener();

    boolean isDestroyed();

    void destroy();

    void onAdClosed2(AdBidInfo bidInfo);

    void onVideoAdDownload(AdBidInfo bidInfo);

    void onAdClicked(AdBidInfo bidInfo);

    void onVideoAdPlayComplete(AdBidInfo bidInfo);

    void onAdImpression2(AdBidInfo bidInfo);

    void onLoadSuccess(AdAdapterWrapper adapterWrapper);

    void onAdRewarded2(AdBidInfo bidInfo);

    void onAdSkipped2(AdBidInfo bidInfo);

    void onLoadFailed(AdAdapterWrapper adapterWrapper, TBVivaError tbVivaError);

    void onShowFailed(AdBidInfo bidInfo, TBVivaError tbVivaError);
}
