package com.renberix.sdk.reward;

import java.util.Map;

/**
 * The outcome of a rewarded ad.
 */
public interface TBVivaRewardInfo {

    boolean isReward();

    /** The SDK's transaction id of this reward. */
    String getTrans_id();

    /** The ad network's transaction id of this reward. */
    String getThird_trans_id();

    String getUser_id();

    /** The network's reward data. */
    Map<String, Object> getCustomData();
}
