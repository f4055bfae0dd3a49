/*
 * Holds the outcome of a reward callback: whether the reward was granted, the transaction ids, the
 * user id and an optional custom-data map, all exposed through getters of the TBVivaRewardInfo
 * interface.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.reward.TBVivaRewardInfo;

import java.util.Map;

public class RewardInfoImpl implements TBVivaRewardInfo {
    public boolean reward;
    public String trans_id;
    public String user_id;
    public String third_trans_id;

    /**
     * Stays null until setCustomData is called; getCustomData and toString then return or print
     * null.
     */
    public Map<String, Object> customData;

    /**
     * The argument order puts third_trans_id before user_id, unlike the field order. Both are
     * Strings, so swapped arguments still compile.
     */
    public RewardInfoImpl(boolean reward, String trans_id, String third_trans_id, String user_id) {
        this.reward = reward;
        this.trans_id = trans_id;
        this.third_trans_id = third_trans_id;
        this.user_id = user_id;
    }

    public void setCustomData(Map<String, Object> customData) {
        // Stores the caller's map reference as given, so changes the caller makes later show
        // through getCustomData.
        this.customData = customData;
    }

    public boolean isReward() {
        return reward;
    }


    public String getTrans_id() {
        return trans_id;
    }


    public String getUser_id() {
        return user_id;
    }


    @Override
    public String getThird_trans_id() {
        return third_trans_id;
    }

    @Override
    public Map<String, Object> getCustomData() {
        return customData;
    }

    @Override
    public String toString() {
        // Example output: {reward=true, trans_id='t1', user_id='u1', third_trans_id='null',
        // customData=null}.
        return "{" +
                "reward=" + reward +
                ", trans_id='" + trans_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", third_trans_id='" + third_trans_id + '\'' +
                ", customData=" + customData +
                '}';
    }
}
