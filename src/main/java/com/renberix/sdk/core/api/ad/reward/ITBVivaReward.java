package com.renberix.sdk.core.api.ad.reward;

import android.app.Activity;

import com.renberix.sdk.core.api.ad.base.IAutoloadAd;
import com.renberix.sdk.core.api.ad.base.IBaseAd;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.reward.TBVivaRewardListener;

import java.util.Map;

/**
 * A rewarded video ad slot (code 260).
 */
public interface ITBVivaReward extends IBaseAd, IAutoloadAd {

    void setRewardAdListener(TBVivaRewardListener listener);

    boolean isReady();

    /** Shows the ad; options go to the network (e.g. the reward's user data). */
    void showAd(Activity activity, Map<String, String> options);

    AdInfo getAdInfo();
}
