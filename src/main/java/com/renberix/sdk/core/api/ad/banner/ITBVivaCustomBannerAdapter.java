package com.renberix.sdk.core.api.ad.banner;

import android.view.View;

import com.renberix.sdk.core.api.ad.ITBVivaCustomBaseAdapter;

public interface ITBVivaCustomBannerAdapter extends ITBVivaCustomBaseAdapter {

    /** The banner view, made while loading. */
    View getBannerView();
}
