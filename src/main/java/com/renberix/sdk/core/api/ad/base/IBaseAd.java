package com.renberix.sdk.core.api.ad.base;

import android.app.Activity;

import com.renberix.sdk.TBVivaAdSourceStatusListener;
import com.renberix.sdk.base.TBVivaAutoAdLoadListener;
import com.renberix.sdk.common.function.Supplier;
import com.renberix.sdk.core.api.ITBVivaFilter;
import com.renberix.sdk.mix.custom.ITBVivaCustomMixedAdView;
import com.renberix.sdk.models.AdInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What every ad slot object offers the host: the slot, loading, destroying, and the models and
 * listeners it reads through suppliers at the time it needs them.
 */
public interface IBaseAd {

    void loadAd();

    void destroy();

    IAdSlot getAdSlot();

    void setAdSlot(IAdSlot adSlot);

    /** Why the last load failed, one entry per ad source. */
    String getLoadFailMessages();

    void setActivity(Activity activity);

    Activity getActivity();

    Map<String, String> getCustomGroup();

    /** The loaded ads that can still be shown. */
    List<AdInfo> checkValidAdCaches();

    ITBVivaFilter getFilterModel();

    ITBVivaCustomMixedAdView getCustomMixedAdView();

    TBVivaAdSourceStatusListener getAdSourceStatusListener();

    /** Ids of the ad networks the current activity excludes. */
    Set<Integer> getActivityChannelFilterList();

    TBVivaAutoAdLoadListener getAutoLoadListener();

    void setCustomGroupModel(Supplier<Map<String, String>> customGroupModel);

    void setFilterModel(Supplier<ITBVivaFilter> filterModel);

    void setCustomMixedAdView(Supplier<ITBVivaCustomMixedAdView> customMixedAdView);

    void setActivityChannelFilterList(Supplier<Set<Integer>> activityChannelFilterList);

    void setAdSourceStatusListener(Supplier<TBVivaAdSourceStatusListener> adSourceStatusListener);

    void setAutoLoadListener(Supplier<TBVivaAutoAdLoadListener> autoLoadListener);
}
