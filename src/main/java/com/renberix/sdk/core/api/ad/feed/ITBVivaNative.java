package com.renberix.sdk.core.api.ad.feed;

import com.renberix.sdk.core.api.ad.base.IAutoloadAd;
import com.renberix.sdk.core.api.ad.base.IBaseAd;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.renberix.sdk.natives.TBVivaNativeLoadListener;

import java.util.List;

/**
 * A native (feed) ad slot (code 259).
 */
public interface ITBVivaNative extends IBaseAd, IAutoloadAd {

    void setNativeAdLoadListener(TBVivaNativeLoadListener listener);

    /** The loaded native ads, ready to be bound to the app's views. */
    List<TBVivaNativeData> getNativeADDataList();

    AdInfo getAdInfo();
}
