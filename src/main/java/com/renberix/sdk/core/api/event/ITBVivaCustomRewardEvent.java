package com.renberix.sdk.core.api.event;

import java.util.Map;

public interface ITBVivaCustomRewardEvent extends ITBVivaCustomVideoEvent {

    /** The user earned (true) or did not earn the reward. */
    void callVideoAdReward(boolean rewarded);

    /** As callVideoAdReward, with the network's reward data. */
    void callVideoAdRewardWithData(boolean rewarded, Map<String, Object> data);
}
