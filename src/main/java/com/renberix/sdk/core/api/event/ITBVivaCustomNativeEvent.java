package com.renberix.sdk.core.api.event;

import com.renberix.sdk.core.api.ad.feed.ITBVivaCustomNativeAdData;

import java.util.List;

public interface ITBVivaCustomNativeEvent extends ITBVivaCustomBaseEvent {

    /** The loaded native ads, one item per ad. */
    void callLoadSuccess(List<? extends ITBVivaCustomNativeAdData> nativeAdDataList);
}
