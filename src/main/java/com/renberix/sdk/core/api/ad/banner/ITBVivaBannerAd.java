package com.renberix.sdk.core.api.ad.banner;

import android.view.View;

import com.renberix.sdk.banner.TBVivaBannerRefreshListener;
import com.renberix.sdk.banner.TBVivaBannerTransferListener;
import com.renberix.sdk.core.api.ad.base.IAutoloadAd;
import com.renberix.sdk.core.api.ad.base.IBaseAd;
import com.renberix.sdk.models.AdInfo;

/**
 * A banner ad slot with auto refresh (code 262).
 */
public interface ITBVivaBannerAd extends IBaseAd, IAutoloadAd {

    void setBannerAdListener(TBVivaBannerTransferListener listener);

    void setBannerRefreshListener(TBVivaBannerRefreshListener listener);

    boolean isReady();

    AdInfo getAdInfo();

    /** The host tells the banner that its view became visible or hidden. */
    void visibleChange(boolean visible, View view);

    boolean needInVisible(View view);

    boolean unableAnimation(View view);
}
