package com.renberix.sdk.base;

import com.renberix.sdk.TBVivaError;

/**
 * Told about the loads the SDK starts by itself after an ad was shown (auto-load).
 */
public interface TBVivaAutoAdLoadListener {

    void onAutoAdLoadSuccess(String placementId);

    void onAutoAdLoadFail(TBVivaError error, String placementId);
}
