package com.renberix.sdk;

import com.renberix.sdk.models.AdInfo;

/**
 * Told about each ad source (one network placement) while a load runs: its bid and its load.
 */
public interface TBVivaAdSourceStatusListener {

    void onAdSourceBiddingStart(AdInfo adInfo);

    void onAdSourceBiddingSuccess(AdInfo adInfo);

    void onAdSourceBiddingFailed(AdInfo adInfo, TBVivaError error);

    void onAdSourceLoadStart(AdInfo adInfo);

    void onAdSourceLoadSuccess(AdInfo adInfo);

    void onAdSourceLoadFailed(AdInfo adInfo, TBVivaError error);
}
