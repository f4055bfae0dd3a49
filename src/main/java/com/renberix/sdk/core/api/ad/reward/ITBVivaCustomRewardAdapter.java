package com.renberix.sdk.core.api.ad.reward;

import android.app.Activity;

import com.renberix.sdk.core.api.ad.ITBVivaCustomBaseAdapter;

import java.util.Map;

public interface ITBVivaCustomRewardAdapter extends ITBVivaCustomBaseAdapter {

    /** Shows the loaded ad; called on the main thread. */
    void showAd(Activity activity, Map<String, String> localExtra, Map<String, Object> serverExtra);

    /** Reward data from the network, e.g. its transaction id under "trans_id". */
    Map<String, Object> getRewardExtraOption();
}
