/*
 * Receives a native load's outcome: the loaded ads of the placement, or its error.
 */
package com.renberix.sdk.natives;

import com.renberix.sdk.TBVivaError;

import java.util.List;

public interface TBVivaNativeLoadListener {

    void onFeedAdLoad(List<TBVivaNativeData> nativeDataList, String placementId);

    void onError(TBVivaError error, String placementId);
}
