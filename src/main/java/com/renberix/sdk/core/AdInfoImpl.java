/*
 * Builds a read-only snapshot of one bid result as an AdInfo. The constructor copies fields out of
 * an AdBidInfo and its ad state, and the getters and the two JSON writers only read those fields
 * back. The network ad type is normalized in the constructor, and the reward timing is derived
 * from that result, so both depend on the bid's network ad type and bid type. Native data and the
 * network's ad object are held through weak references, so their getters may return null once
 * those objects are collected. SString writes a short JSON subset, while toString writes every
 * field plus the nested maps.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.egrows.sdk.sdk.common.json.JSONSerializer;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdInfoImpl implements AdInfo {
    public String placementId;
    public String networkPlacementId;
    public int networkId;
    public String networkName;
    public String groupId;
    public String ruleId;
    public int abFlag;
    public int loadPriority;
    public int playPriority;
    public String eCPM;
    /**
     * These defaults, along with those on loadId, userId, scene, options and netWorkOptions, are
     * what a null AdBidInfo leaves in place, because the constructor then assigns nothing.
     */
    public String currency = "CNY";
    public boolean headerBidding;
    public String loadId = "";
    public String userId = "";
    public int adType;
    public int networkAdType;
    public String scene = "";
    public String pecpm;
    public int bidType;
    public int isNativeAdSource;
    public int rewardTiming;
    public int aggreWaterfallId;
    public Integer adSourceIndex;
    public Map<String, Object> options = new HashMap<>();
    public String netWorkOptions = "";
    public Map<String, String> saasChannelInfo;
    /**
     * Held weakly so that this snapshot does not keep the native data alive; it is read back
     * through getNativeAdData.
     */
    public WeakReference<com.renberix.sdk.natives.TBVivaNativeData> nativeAdDataRef;
    public WeakReference<Object> channelObjectRef;

    /**
     * Writes a smaller JSON than toString and leaves out the rule, A/B, priority, scene, bidding
     * and reward fields. Android's JSONObject.put removes the key when the value is null, so a
     * null placementId or eCPM is simply absent. Any exception is printed, and the JSON built up
     * to that point is still returned.
     */
    @Override
    public String SString() {
        JSONObject convertedObject = new JSONObject();
        try {
            convertedObject.put("placementId", placementId);
            convertedObject.put("networkPlacementId", networkPlacementId);
            convertedObject.put("networkId", networkId);
            convertedObject.put("networkName", networkName);
            convertedObject.put("groupId", groupId);
            convertedObject.put("eCPM", eCPM);
            convertedObject.put("currency", currency);
            convertedObject.put("isHeaderBidding", headerBidding);
            convertedObject.put("loadId", loadId);
            convertedObject.put("userId", userId);
            convertedObject.put("adType", adType);
            convertedObject.put("network_adType", networkAdType);
            // options is null when the ad slot handed back null custom data. An empty map is also
            // skipped, so the key appears only when there are entries.
            if (options != null && !options.isEmpty()) {
                convertedObject.put("options", new JSONObject(options));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return convertedObject.toString();
    }

    public AdInfoImpl(AdBidInfo bidInfo) {
        if (bidInfo != null) {
            placementId = bidInfo.getPlacementId();
            networkPlacementId = bidInfo.getNetworkPlacementId();
            networkId = bidInfo.getChannelId();
            // networkName is filled from the bid's app key.
            networkName = bidInfo.getAppKey();
            groupId = bidInfo.getGroupId();
            // ruleId is filled from the bid token.
            ruleId = bidInfo.getBidToken();
            abFlag = bidInfo.getAbTestGroup();
            eCPM = bidInfo.getEcpm();
            // Any non-zero bid mode counts as header bidding; for example, mode 2 gives true.
            headerBidding = bidInfo.getBidMode() != 0;
            adType = bidInfo.getAdType();
            // The load priority comes from the ad state's width and the play priority from its
            // height.
            loadPriority = bidInfo.getAdState().width;
            playPriority = bidInfo.getAdState().height;
            aggreWaterfallId = bidInfo.getElementId();
            // isNativeAdSource takes the bid type, while bidType takes the separate bidding type.
            isNativeAdSource = bidInfo.getBidType();
            bidType = bidInfo.getBiddingType();
            loadId = bidInfo.getLoadId();
            adSourceIndex = bidInfo.getWeight();
            // pecpm is copied from the bid's error message.
            pecpm = bidInfo.getErrorMsg();
            // The user id comes from ClientMetadata at construction time, not from the bid.
            userId = ClientMetadata.getUserId();

            // When a slot exists, its custom data replaces the default empty map.
            IAdSlot adSlot = bidInfo.getAdSlot();
            if (adSlot != null) {
                options = adSlot.getCustomData();
            }

            // Network ad types 2, 4 and 7 become 5 when the bid type is 1, types 1 and 5 stay as
            // they are, and any other value falls back to the bid's ad type. For example, network
            // type 4 with bid type 1 gives 5, and network type 3 with ad type 2 gives 2.
            switch (bidInfo.getNetworkAdType()) {
                case 1:
                    networkAdType = 1;
                    break;
                case 2:
                    networkAdType = 2;
                    if (bidInfo.getBidType() == 1) {
                        networkAdType = 5;
                    }
                    break;
                case 4:
                    networkAdType = 4;
                    if (bidInfo.getBidType() == 1) {
                        networkAdType = 5;
                    }
                    break;
                case 5:
                    networkAdType = 5;
                    break;
                case 7:
                    networkAdType = 7;
                    if (bidInfo.getBidType() == 1) {
                        networkAdType = 5;
                    }
                    break;
                default:
                    networkAdType = bidInfo.getAdType();
                    break;
            }
            // Only the normalized type 1 forces a reward timing of 0; every other type takes the
            // bid's preload count, so this step must run after the switch.
            if (networkAdType == 1) {
                rewardTiming = 0;
            } else {
                rewardTiming = bidInfo.getPreloadCount();
            }
            scene = bidInfo.getAdState().bidToken;

            // Extra params are serialized to a JSON string only when present. Otherwise
            // netWorkOptions stays empty, which is the case toString checks for.
            if (bidInfo.getAdState().extraParams != null) {
                netWorkOptions = JSONSerializer.Serialize(bidInfo.getAdState().extraParams);
            }

            // The ad state's own map is kept, and toString wraps it as a nested object when it is
            // non-null.
            saasChannelInfo = bidInfo.getAdState().getExtras();

            com.renberix.sdk.natives.TBVivaNativeData data = bidInfo.getAdState().getNativeData();
            if (data != null) {
                nativeAdDataRef = new WeakReference<>(data);
            }
            Object channelObject = bidInfo.getAdObject();
            if (channelObject != null) {
                channelObjectRef = new WeakReference<>(channelObject);
            }
        }
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public int getAbFlag() {
        return abFlag;
    }

    public int getLoadPriority() {
        return loadPriority;
    }

    public int getPlayPriority() {
        return playPriority;
    }

    public String geteCPM() {
        return eCPM;
    }

    public boolean isHeaderBidding() {
        return headerBidding;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLoadId() {
        return loadId;
    }

    public String getUserId() {
        return userId;
    }

    public int getAdType() {
        return adType;
    }

    public int getNetwork_adType() {
        return networkAdType;
    }

    public String getScene() {
        return scene;
    }

    public String getPecpm() {
        return pecpm;
    }

    public int getBidType() {
        return bidType;
    }

    public int getIsNativeAdSource() {
        return isNativeAdSource;
    }

    public int getReward_timing() {
        return rewardTiming;
    }

    public int getAggreWaterfallId() {
        return aggreWaterfallId;
    }

    public Integer getAdSourceIndex() {
        return adSourceIndex;
    }

    @Override
    public Map<String, Object> getOptions() {
        return options;
    }

    public String getNetWorkOptions() {
        return netWorkOptions;
    }

    public Map<String, String> getSaasChannelInfo() {
        return saasChannelInfo;
    }

    /**
     * Returns null both when no native data was captured and when the referenced object has been
     * collected.
     */
    public TBVivaNativeData getNativeAdData() {
        if (nativeAdDataRef != null) {
            return nativeAdDataRef.get();
        }
        return null;
    }

    public Object getChannelObject() {
        if (channelObjectRef != null) {
            return channelObjectRef.get();
        }
        return null;
    }

    /**
     * Writes every field, and null values drop their keys as in SString. A throw from any put,
     * including netWorkOptions text that does not parse as a JSON object, is printed and stops the
     * writing, so every key after that point is missing from the result.
     */
    @Override
    public String toString() {
        JSONObject convertedObject = new JSONObject();
        try {
            convertedObject.put("placementId", placementId);
            convertedObject.put("networkPlacementId", networkPlacementId);
            convertedObject.put("networkId", networkId);
            convertedObject.put("networkName", networkName);
            convertedObject.put("groupId", groupId);
            convertedObject.put("ruleId", ruleId);
            convertedObject.put("abFlag", abFlag);
            convertedObject.put("loadPriority", loadPriority);
            convertedObject.put("playPriority", playPriority);
            convertedObject.put("eCPM", eCPM);
            convertedObject.put("currency", currency);
            convertedObject.put("isHeaderBidding", headerBidding);
            convertedObject.put("loadId", loadId);
            convertedObject.put("userId", userId);
            convertedObject.put("adType", adType);
            convertedObject.put("network_adType", networkAdType);
            convertedObject.put("scene", scene);
            convertedObject.put("pecpm", pecpm);
            convertedObject.put("bidType", bidType);
            convertedObject.put("isNativeAdSource", isNativeAdSource);
            convertedObject.put("reward_timing", rewardTiming);
            convertedObject.put("aggreWaterfallId", aggreWaterfallId);
            convertedObject.put("adSourceIndex", adSourceIndex);
            if (saasChannelInfo != null) {
                convertedObject.put("saasChannelInfo", new JSONObject(saasChannelInfo));
            }
            if (options != null && !options.isEmpty()) {
                convertedObject.put("options", new JSONObject(options));
            }
            // netWorkOptions is stored as a string, so it is parsed back into an object here to
            // nest it rather than include it as escaped text.
            if (!TextUtils.isEmpty(netWorkOptions)) {
                convertedObject.put("netWorkOptions", new JSONObject(netWorkOptions));
            }
            Object channelObject = null;
            if (channelObjectRef != null) {
                channelObject = channelObjectRef.get();
            }
            // Only the class name is written, not the object itself, and nothing is written if the
            // reference was cleared.
            if (channelObject != null) {
                convertedObject.put("channelObject", channelObject.getClass().getName());
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return convertedObject.toString();
    }
}
