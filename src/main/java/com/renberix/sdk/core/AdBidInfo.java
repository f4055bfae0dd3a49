/*
 * Holds one ad source entry of a waterfall for one load: the slot, the server's waterfall
 * response, the placement, app and channel configs it was built from, and the runtime state in
 * adState. Most getters read one config field through Wire.get with a default, so an unset field
 * yields 0, false or empty text; those that read mediaConfig or bidResponse without a null check
 * need those set. Currency, price multiplier, all params, cache key and stat key are computed on
 * first use and kept in fields. The C2S price flows from adState.price through getCalculatedPrice
 * into getSortPrice, which compareTo ranks by, and into checkPriceFilter and buildHeaderBidding.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.egrows.sdk.sdk.common.models.HeaderBidding;
import com.squareup.wire.Wire;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.common.util.NumberUtils;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.models.BidPrice;
import com.renberix.sdk.models.TBVivaBidResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AdBidInfo {
   /**
    * Cache for getAllParams; filled on the first call and never rebuilt.
    */
   public HashMap<String, String> allParams;
   public Waterfall bidResponse;
   public Map<String, String> customParams;
   public IAdSlot adSlot;
   public TBVivaError error;
   public Map<String, String> params;
   public Map<String, Object> extraData;
   public Map<String, String> tokenParams;
   public MediationElement slotConfig;
   public MediationApp clientConfig;
   public MediationChannel bidConfig;
   public PlacementConfig mediaConfig;
   public String requestId;
   public boolean loaded = false;
   public boolean closed = false;
   public int adType;
   public String placementId;
   public AdData adState;
   /**
    * Reported by buildHeaderBidding for a server-to-server entry that has no token params; 1
    * unless set.
    */
   public int noTokenReason = 1;
   /**
    * Zero means the multiplier has not been computed yet; getPriceMultiplier never stores zero, so
    * it computes only once.
    */
   public double priceMultiplier = 0;
   /**
    * Cache for getCurrency; a non-empty value short-cuts the lookup.
    */
   public String currency;
   public String cacheKey;
   public String statKey;
   public boolean hbSupported;
   public Integer templateType;
   public String priceOverride;
   public Integer sortOrder;
   public AdInfo adInfo;
   public Integer templateMode;
   public String loadId;
   public long timestamp;

   /**
    * adSlot and bidResponse are dereferenced here, so neither may be null; mediaConfig is always
    * the waterfall's strategy_waterfall.
    */
   public AdBidInfo(IAdSlot adSlot, Map<String, String> placementParams, Waterfall bidResponse, Map<String, String> customParams, MediationElement placementConfig, MediationApp clientConfig, MediationChannel bidConfig) {
      this.adSlot = adSlot;
      this.adType = adSlot.getAdType();
      this.customParams = customParams;
      this.placementId = adSlot.getPlacementId();
      this.loadId = adSlot.getLoadId();
      this.params = placementParams;
      this.bidResponse = bidResponse;
      this.slotConfig = placementConfig;
      this.clientConfig = clientConfig;
      this.bidConfig = bidConfig;
      this.mediaConfig = bidResponse.strategy_waterfall;
      this.adState = new AdData();
   }

   /**
    * Copies fields by reference, so the copy and its source share adState, configs, extraData and
    * tokenParams; customParams, requestId, noTokenReason and the cached params and
    * currency-independent fields not listed here start fresh in the copy.
    */
   public AdBidInfo(AdBidInfo adInfo) {
      if (adInfo != null) {
         this.adSlot = adInfo.adSlot;
         this.adType = adInfo.adType;
         this.placementId = adInfo.placementId;
         this.loadId = adInfo.loadId;
         this.params = adInfo.params;
         this.bidResponse = adInfo.bidResponse;
         this.slotConfig = adInfo.slotConfig;
         this.clientConfig = adInfo.clientConfig;
         this.bidConfig = adInfo.bidConfig;
         this.mediaConfig = adInfo.mediaConfig;
         this.adState = adInfo.adState;
         this.timestamp = adInfo.timestamp;
         this.error = adInfo.error;
         this.loaded = adInfo.loaded;
         this.closed = adInfo.closed;
         this.extraData = adInfo.extraData;
         this.currency = adInfo.currency;
         this.priceMultiplier = adInfo.priceMultiplier;
         this.adInfo = adInfo.adInfo;
         this.sortOrder = adInfo.sortOrder;
         this.priceOverride = adInfo.priceOverride;
         this.templateMode = adInfo.templateMode;
         this.cacheKey = adInfo.cacheKey;
         this.tokenParams = adInfo.tokenParams;
         this.statKey = adInfo.statKey;
         this.templateType = adInfo.templateType;
         this.hbSupported = adInfo.hbSupported;
      }
   }

   // Orders larger values first.
   public static int compareInt(int left, int right) {
      // For example, compareInt(5, 3) gives -1, so 5 sorts ahead of 3.
      return left < right ? 1 : (left == right ? 0 : -1);
   }

   /**
    * A present slotConfig wins even when its bidFloor is unset (giving 0); mediaConfig's bid_floor
    * is read only when slotConfig is null.
    */
   public int getPriceFloor() {
      if (this.slotConfig != null) {
         return (Integer)Wire.get(this.slotConfig.bidFloor, 0);
      } else {
         return this.mediaConfig != null ? (Integer)Wire.get(this.mediaConfig.bid_floor, 0) : 0;
      }
   }

   /**
    * The ranking and report outcome of this entry's bid: the state ranking gives it (1 ranked, 0
    * the top bid without a result), the reported result (1 success, 0 failure, null before any
    * report), the bid price as text and the eCPM the network showed.
    */
   public int bidState;
   public Integer bidResult;
   public String bidPriceText;
   public String showEcpm;

   public void setBidState(int bidState) {
      this.bidState = bidState;
   }

   public Integer getBidResult() {
      return this.bidResult;
   }

   public void setBidResult(int bidResult) {
      this.bidResult = bidResult;
   }

   public void setBidPriceText(String bidPriceText) {
      this.bidPriceText = bidPriceText;
   }

   public void setShowEcpm(String showEcpm) {
      this.showEcpm = showEcpm;
   }

   /** A bid still loading: ranking waits for it. */
   public boolean isWaiting() {
      return this.adState.adStatus == AdStatus.AdStatusLoading;
   }

   /** 1 when the waterfall loads its sources concurrently, else 0. */
   public int getLoadModel() {
      return this.mediaConfig != null && (Boolean)Wire.get(this.mediaConfig.enable_concurrency, Boolean.FALSE) ? 1 : 0;
   }

   public String getAdTitle() {
      return this.adState.description;
   }

   public String getPrivacyUrl() {
      return this.bidResponse != null ? this.bidResponse.privacy_url : null;
   }

   public String getRewardGuidePrompt() {
      return this.slotConfig != null ? this.slotConfig.rewardGuidePrompt : null;
   }

   public int getBidType() {
      return this.slotConfig != null ? (Integer)Wire.get(this.slotConfig.renderType, 0) : 0;
   }

   public boolean isPrebid() {
      return this.adState.isCache;
   }

   public String getCreativeId() {
      return this.slotConfig != null ? (String)Wire.get(this.slotConfig.bidFloorCur, "") : "";
   }

   public String getNetworkName() {
      BidStrategy strategy = this.getNetworkAdUnit();
      return strategy != null ? strategy.responseStr : null;
   }

   public int getRetryStep() {
      return this.adState.cacheSize;
   }

   public int getBiddingType() {
      return this.slotConfig != null ? (Integer)Wire.get(this.slotConfig.bidType, 0) : 0;
   }

   public String getRequestId() {
      return this.requestId;
   }

   public void setTokenParams(Map<String, String> tokenParams) {
      this.tokenParams = tokenParams;
   }

   /**
    * When time_type is 0, bidding_timeout is in seconds, so 2 gives 2000 ms; other time types
    * return it as is, and an unset or non-positive value gives 3000 ms.
    */
   public int getTimeoutMs() {
      int timeout = this.mediaConfig != null ? (Integer)Wire.get(this.mediaConfig.bidding_timeout, 0) : 0;
      if (timeout > 0) {
         if (this.getTimeUnit() == 0) {
            timeout *= 1000;
         }

         return timeout;
      } else {
         return 3000;
      }
   }

   public int getPreloadCount() {
      return this.slotConfig != null ? (Integer)Wire.get(this.slotConfig.rewardType, 0) : 0;
   }

   public void setPayload(Object payload) {
      this.adState.setAdObject(payload);
   }

   public String getSourceId() {
      return this.bidResponse != null ? (String)Wire.get(this.bidResponse.rv_callback_url, (Object)null) : null;
   }

   public String getBidToken() {
      return this.bidResponse != null ? (String)Wire.get(this.bidResponse.rule_id, (Object)null) : null;
   }

   public void setPriceOverride(String priceOverride) {
      this.priceOverride = priceOverride;
   }

   public int getPriceTier() {
      return this.bidConfig != null ? (Integer)Wire.get(this.bidConfig.fill_type, 0) : 0;
   }

   /**
    * Keys are layered in order: tracking params, then customParams, then the channel's
    * saas_options, then the placement's saasOptions, so a later layer overrides an earlier one
    * with the same key. The map is built once, so later config changes do not reach it, and
    * bidConfig and slotConfig must be non-null on the first call.
    */
   public Map<String, String> getAllParams() {
      if (this.allParams == null) {
         this.allParams = new HashMap();
         this.putTrackingParams(this.allParams);
         if (this.customParams != null) {
            this.allParams.putAll(this.customParams);
         }

         if (this.bidConfig.saas_options != null) {
            this.allParams.putAll(this.bidConfig.saas_options);
         }

         if (this.slotConfig.saasOptions != null) {
            this.allParams.putAll(this.slotConfig.saasOptions);
         }
      }

      return this.allParams;
   }

   // Intentionally does nothing.
   public void setReserved(int value) {
   }

   public String getAppKey() {
      return this.bidConfig != null ? this.bidConfig.name : null;
   }

   public int getSplashType() {
      // Reads splashType from the placement options, so "2" gives 2 and a missing key gives 0.
      String splashType = (String)this.getAdExtras().get("splashType");
      return splashType != null ? NumberUtils.parseInt(splashType) : 0;
   }

   public void setDisplayName(String displayName) {
      this.adState.cacheKey = displayName;
   }

   public Object getAdObject() {
      return this.adState.getAdObject();
   }

   public AdData getAdState() {
      return this.adState;
   }

   public void setNoTokenReason(int noTokenReason) {
      this.noTokenReason = noTokenReason;
   }

   public Map<String, String> getBidExtras() {
      return this.bidConfig != null ? this.bidConfig.options : Collections.emptyMap();
   }

   public PlacementConfig getMediaConfig() {
      return this.mediaConfig;
   }

   public void setTemplateType(int templateType) {
      this.templateType = templateType;
   }

   public int getChannelId() {
      return this.bidConfig != null ? (Integer)Wire.get(this.bidConfig.channel_id, 0) : 0;
   }

   public String getGroupId() {
      return this.bidResponse != null ? (String)Wire.get(this.bidResponse.strategy_id, "") : "";
   }

   public void setExtraData(Map<String, Object> extraData) {
      this.extraData = extraData;
   }

   /**
    * Unlike the other timeouts, there is no default here: an unset singleChannelTimeout gives 0,
    * and a positive value is in seconds when time_type is 0.
    */
   public int getLoadTimeoutMs() {
      int timeout = this.slotConfig != null ? (Integer)Wire.get(this.slotConfig.singleChannelTimeout, 0) : 0;
      return timeout > 0 && this.getTimeUnit() == 0 ? timeout * 1000 : timeout;
   }

   public String getSubType() {
      return (String)this.getAdExtras().get("subType");
   }

   public void setTemplateMode(int templateMode) {
      this.templateMode = templateMode;
   }

   public int getRequestCount() {
      return this.bidResponse != null ? (Integer)Wire.get(this.bidResponse.check_mask, 0) : 0;
   }

   public int getNetworkAdType() {
      return this.slotConfig != null ? (Integer)Wire.get(this.slotConfig.subAdType, 0) : 0;
   }

   public void setLoaded(boolean loaded) {
      this.loaded = loaded;
   }

   public int getPlatformType() {
      // Falls back to 3 when concurrent_count is unset; mediaConfig must be non-null.
      return (Integer)Wire.get(this.mediaConfig.concurrent_count, 3);
   }

   public int getSubExpId() {
      return this.mediaConfig != null ? (Integer)Wire.get(this.mediaConfig.sub_experiment_id, 0) : 0;
   }

   public void setRequestId(String requestId) {
      this.requestId = requestId;
   }

   /**
    * A configured cur wins. Otherwise the channel decides: channels 1, 31 and 37 give USD and
    * every other channel, 9 included, gives CNY. Either result is cached in currency for later
    * calls.
    */
   public String getCurrency() {
      if (!TextUtils.isEmpty(this.currency)) {
         return this.currency;
      } else {
         String configCurrency = this.bidConfig != null ? (String)Wire.get(this.bidConfig.cur, "") : "";
         if (TextUtils.isEmpty(configCurrency)) {
            int channelId = this.getChannelId();
            this.currency = channelId != 1 && (channelId == 9 || channelId != 31 && channelId != 37) ? BidPrice.CNY : BidPrice.USD;
         } else {
            this.currency = configCurrency;
         }

         return this.currency;
      }
   }

   /**
    * A value given to setSortOrder wins over the placement's tag.
    */
   public int getSortOrder() {
      if (this.sortOrder != null) {
         return this.sortOrder;
      } else {
         return this.slotConfig != null ? (Integer)Wire.get(this.slotConfig.tag, 0) : 0;
      }
   }

   public void setAdState(AdData adState) {
      this.adState = adState;
   }

   public Map<String, Float> getExchangeRates() {
      return this.bidResponse != null ? (Map)Wire.get(this.bidResponse.currency_setting, (Object)null) : null;
   }

   public String getNativeTemplateId() {
      return (String)this.getAdExtras().get("nativeTemplateId");
   }

   public void setSortOrder(int sortOrder) {
      this.sortOrder = sortOrder;
   }

   public Map<String, String> getHeaderExtras() {
      return this.bidResponse != null ? (Map)Wire.get(this.bidResponse.custom_setting, (Object)null) : null;
   }

   public TemplateSetting getSignalConfig() {
      return this.bidResponse.template_setting;
   }

   /**
    * Replaces the configs in place, but the cached currency, multiplier, all params, cache key and
    * stat key keep the values they were computed from; bidResponse must be non-null.
    */
   public void updateConfigs(Map<String, String> placementParams, Waterfall bidResponse, MediationElement placementConfig, MediationApp clientConfig,
                             MediationChannel bidConfig) {
      this.params = placementParams;
      this.bidResponse = bidResponse;
      this.mediaConfig = bidResponse.strategy_waterfall;
      this.slotConfig = placementConfig;
      this.bidConfig = bidConfig;
      this.clientConfig = clientConfig;
   }

   public Map<String, String> getParams() {
      return this.params;
   }

   public int getTimeUnit() {
      return (Integer)Wire.get(this.bidResponse.time_type, 0);
   }

   /**
    * An empty or missing useCustomView in the placement options gives 0.
    */
   public int getUseCustomView() {
      Map extras = this.getAdExtras();
      if (extras != null) {
         String useCustomView = (String)extras.get("useCustomView");
         if (!TextUtils.isEmpty(useCustomView)) {
            return NumberUtils.parseInt(useCustomView);
         }
      }

      return 0;
   }

   public String getResultInfo() {
      return this.adState.extraInfo;
   }

   public long getServerTimestamp() {
      return this.bidResponse != null ? (Long)Wire.get(this.bidResponse.timestamp, 0L) : 0L;
   }

   /**
    * A non-empty override wins. Next, C2S returns the raw bid price string from adState.price,
    * not the converted value. Otherwise it returns the slot's configured eCPM.
    */
   public String getEcpm() {
      if (!TextUtils.isEmpty(this.priceOverride)) {
         return this.priceOverride;
      } else if (this.isC2s()) {
         return this.adState.price;
      } else {
         return this.slotConfig != null ? String.valueOf(Wire.get(this.slotConfig.ecpm, 0)) : "0";
      }
   }

   public List<String> getImpressionUrls() {
      return this.bidResponse.track_url;
   }

   public int getEcpmValue() {
      return this.slotConfig != null ? (Integer)Wire.get(this.slotConfig.ecpm, 0) : 0;
   }

   public int getMaterialType() {
      return this.mediaConfig != null ? (Integer)Wire.get(this.mediaConfig.traffic_weight, 0) : 0;
   }

   public Map<String, String> getAdExtras() {
      return this.slotConfig != null ? this.slotConfig.options : Collections.emptyMap();
   }

   public int getMaterialFormat() {
      return (Integer)Wire.get(this.mediaConfig.type, 0);
   }

   public int getElementId() {
      return this.slotConfig != null ? (Integer)Wire.get(this.slotConfig.elementId, 0) : 0;
   }

   /**
    * Built on first use from the load, ad type, group and network placement, so load "L1", type 7,
    * group "g" and placement "p" give "L1|7|g|p".
    */
   public String getCacheKey() {
      if (this.cacheKey == null) {
         this.cacheKey = this.loadId + "|" + this.getAdType() + "|" + this.getGroupId() + "|" + this.getNetworkPlacementId();
      }

      return this.cacheKey;
   }

   /**
    * A currency missing from currency_setting, or a missing table, gives rate 1.0, so the price
    * stays unconverted.
    */
   public Float getRate(String currency) {
      float rate = 1.0F;
      if (this.bidResponse != null && this.bidResponse.currency_setting != null && this.bidResponse.currency_setting.get(currency) != null) {
         rate = ((Float)this.bidResponse.currency_setting.get(currency)).floatValue();
      }

      return rate;
   }

   public Waterfall getBidResponse() {
      return this.bidResponse;
   }

   public int getExpId() {
      return this.mediaConfig != null ? (Integer)Wire.get(this.mediaConfig.experiment_id, 0) : 0;
   }

   public String getPlacementId() {
      return this.placementId;
   }

   public int getTimeoutMillis() {
      // ad_expire_time is taken as seconds from the channel config, falling back to
      // adState.cacheIndex without one; 30 gives 30000 ms.
      int expireSeconds = this.bidConfig != null ? this.bidConfig.ad_expire_time : this.adState.cacheIndex;
      return expireSeconds * 1000;
   }

   /**
    * Options from getAllParams are added for header-bidding-enabled entries. A server-to-server
    * entry whose adState is destroyed is marked with tag 1 and skips token handling; otherwise a
    * null tokenInfo makes the method return null rather than a partial entry.
    */
   public HeaderBidding buildHeaderBidding(Map<String, String> tokenInfo) {
      HeaderBidding.Builder builder = new HeaderBidding.Builder();
      builder.channel_id(this.getChannelId());
      builder.p_id(this.getNetworkPlacementId());
      boolean withOptions = this.isHbEnabled() || this.getChannelId() == 998;
      Map<String, String> saasParams;
      if (withOptions && (saasParams = this.getAllParams()) != null) {
         builder.options.putAll(saasParams);
      }

      if (this.isServerToServer()) {
         if (this.getAdState().isDestroyed) {
            builder.tag = 1;
         } else {
            if (this.tokenParams == null || this.tokenParams.isEmpty()) {
               // With no token params, noTokenReason tells the server why this entry carries no
               // token.
               builder.no_token_reason = this.getNoTokenReason();
            }

            if (tokenInfo == null) {
               return null;
            }

            String thrmei;
            // Channel 16 also gets thrmei in its own field, in addition to the copy in options
            // below.
            if (this.getChannelId() == 16 && (thrmei = tokenInfo.get("thrmei")) != null) {
               builder.thrmei(thrmei);
            }

            // Entries with a null key or value are skipped.
            for (Map.Entry<String, String> entry : tokenInfo.entrySet()) {
               if (entry.getValue() != null && entry.getKey() != null) {
                  builder.options.put(entry.getKey(), entry.getValue());
               }
            }
         }
      } else if (this.isC2s()) {
         // For C2S, the currency comes from currency and the raw price string from price. An
         // empty price is omitted.
         builder.cur(this.getAdState().currency);
         String price = this.getAdState().price;
         if (!TextUtils.isEmpty(price)) {
            builder.options.put("price", price);
         }
      }

      return builder.build();
   }

   public String getDisplayName() {
      return this.adState.cacheKey;
   }

   /**
    * Numbers and ids go through String.valueOf, so a missing placement id becomes "null"; the load
    * id, app version and custom channel values are put as they are and may be null.
    */
   public final void putTrackingParams(Map<String, String> target) {
      if (target != null) {
         target.put("saas_ad_channel_id", String.valueOf(this.getChannelId()));
         target.put("saas_adtype", String.valueOf(this.adType));
         target.put("saas_placement_id", String.valueOf(this.placementId));
         target.put("saas_group_id", String.valueOf(this.getGroupId()));
         target.put("saas_ab_test", String.valueOf(this.getAbTestGroup()));
         target.put("saas_exp_id", String.valueOf(this.getExpId()));
         target.put("saas_subexp_id", String.valueOf(this.getSubExpId()));
         target.put("saas_element_id", String.valueOf(this.getElementId()));
         target.put("saas_bidding_type", String.valueOf(this.getBiddingType()));
         target.put("saas_sub_adtype", String.valueOf(this.getNetworkAdType()));
         target.put("saas_sdkversion", SdkInfo.getSdkVersion());
         target.put("saas_appversion", ClientMetadata.getInstance().getAppVersion());
         target.put("saas_load_id", this.getLoadId());
         Map<String, String> customInfo = CustomInfoHolder.Holder.INSTANCE.getCustomInfo();
         if (customInfo != null) {
            String channel = customInfo.get("channel");
            String subChannel = customInfo.get("sub_channel");
            target.put("saas_channel_id", channel);
            target.put("saas_sub_channel_id", subChannel);
         }

      }
   }

   /**
    * A failure is printed and the JSON built so far is still returned; options appear only when
    * the slot's custom data is non-empty.
    */
   public String toJson() {
      JSONObject json = new JSONObject();

      try {
         json.put("placementId", this.getPlacementId());
         json.put("networkPlacementId", this.getNetworkPlacementId());
         json.put("networkId", this.getChannelId());
         json.put("networkName", this.getAppKey());
         json.put("groupId", this.getGroupId());
         json.put("eCPM", this.getEcpm());
         json.put("currency", this.getCurrency());
         json.put("isHeaderBidding", this.isHeaderBidding());
         json.put("loadId", this.getLoadId());
         json.put("userId", ClientMetadata.getUserId());
         json.put("adType", this.adType);
         json.put("network_adType", this.getNetworkAdType());
         IAdSlot slot = this.adSlot;
         if (slot != null) {
            Map customData = slot.getCustomData();
            if (customData != null && !customData.isEmpty()) {
               json.put("options", new JSONObject(customData));
            }
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

      return json.toString();
   }

   public int getMaxRetries() {
      return this.mediaConfig != null ? (Integer)Wire.get(this.mediaConfig.fill_type, 0) : 0;
   }

   public boolean isCached() {
      return this.bidConfig != null ? (Boolean)Wire.get(this.bidConfig.enable_click_auto_close, Boolean.FALSE) : false;
   }

   /**
    * Only C2S entries are filtered: a floor of 200 against a calculated price of 150 gives
    * ERROR_PRICE_FILTER, and null means the entry passes.
    */
   public TBVivaError checkPriceFilter() {
      return this.isC2s() && this.getPriceFloor() > this.getCalculatedPrice() ? TBError.ERROR_PRICE_FILTER : null;
   }

   public int getPreloadLimit() {
      // The placement's frequencyDay wins when slotConfig exists; media config's value is used
      // only without one.
      return this.slotConfig != null ? (Integer)Wire.get(this.slotConfig.frequencyDay, 0) : (this.mediaConfig != null ? (Integer)Wire.get(this.mediaConfig.frequency_day, 0) : 0);
   }

   public boolean isAllowClose() {
      return this.slotConfig != null ? (Boolean)Wire.get(this.slotConfig.enableClickAutoClose, Boolean.TRUE) : true;
   }

   public int getShowLimit() {
      return this.slotConfig != null ? (Integer)Wire.get(this.slotConfig.frequencyHour, 0) : (this.mediaConfig != null ? (Integer)Wire.get(this.mediaConfig.frequency_hour, 0) : 0);
   }

   public boolean isAutoLoad() {
      return this.adSlot != null ? this.adSlot.isAutoRequest() : false;
   }

   /**
    * A negative result ranks this entry first. Cached (prebid) entries come before all others.
    * Between two cached entries, the higher retry step wins, then the higher sort price. Between
    * two others, the higher sort price wins. On equal price, channel 9 goes ahead of any other
    * channel, so prices 150 and 120 give -1 for the 150 entry.
    */
   public int compareTo(AdBidInfo other) {
      boolean prebid = this.isPrebid();
      if (prebid && other.isPrebid()) {
         int stepResult = compareInt(this.getRetryStep(), other.getRetryStep());
         if (stepResult == 0) {
            int priceResult = compareInt(NumberUtils.parseInt(this.getSortPrice()), NumberUtils.parseInt(other.getSortPrice()));
            if (priceResult == 0) {
               if (other.getChannelId() == 9 && this.getChannelId() != 9) {
                  return 1;
               }

               if (this.getChannelId() == 9 && other.getChannelId() != 9) {
                  return -1;
               }
            }

            return priceResult;
         } else {
            return stepResult;
         }
      } else if (prebid) {
         return -1;
      } else if (other.isPrebid()) {
         return 1;
      } else {
         int priceResult = compareInt(NumberUtils.parseInt(this.getSortPrice()), NumberUtils.parseInt(other.getSortPrice()));
         if (priceResult == 0) {
            if (other.getChannelId() == 9 && this.getChannelId() != 9) {
               return 1;
            }

            if (this.getChannelId() == 9 && other.getChannelId() != 9) {
               return -1;
            }
         }

         return priceResult;
      }
   }

   public int getFrequencyCap() {
      return this.slotConfig != null ? (Integer)Wire.get(this.slotConfig.frequencySecs, 0) : (this.mediaConfig != null ? (Integer)Wire.get(this.mediaConfig.frequency_secs, 0) : 0);
   }

   public boolean isSkipCache() {
      return (Boolean)Wire.get(this.mediaConfig.bid_bottom_line_switch, Boolean.FALSE);
   }

   /**
    * Breaks a full tie from compareTo by putting the header-bidding entry first, only when
    * preferHeaderBidding is set.
    */
   public int compareWithPriority(AdBidInfo other, boolean preferHeaderBidding) {
      int result = this.compareTo(other);
      if (result == 0 && preferHeaderBidding) {
         if (this.isHeaderBidding() && !other.isHeaderBidding()) {
            return -1;
         }

         if (!this.isHeaderBidding() && other.isHeaderBidding()) {
            return 1;
         }
      }

      return result;
   }

   public String getCreativeUrl() {
      return this.mediaConfig != null ? (String)Wire.get(this.mediaConfig.notify_url, "") : "";
   }

   /**
    * C2S means the placement's hb is 1 and its bidType is 1; server-to-server is hb 1 with bidType
    * 0.
    */
   public boolean isC2s() {
      return this.getBidMode() == 1 && this.getBiddingType() == 1;
   }

   /**
    * This is the C2S price in the same integer units as the floor and slot prices. It is the
    * parsed adState.price times the exchange rate for the currency times the multiplier,
    * truncated. For example, "1.5" at rate 1.0 with multiplier 100 gives 150. If the status cannot
    * be parsed, the result is 0.
    */
   public int getCalculatedPrice() {
      Double price = NumberUtils.parseDouble(this.adState.price);
      if (price != null) {
         // The rate comes from getCurrency, so a currency absent from currency_setting leaves the
         // price at rate 1.0.
         Float rate = this.getRate(this.getCurrency());
         double multiplier = this.getPriceMultiplier();
         if (multiplier != 0.0D) {
            double priceValue = price;
            double rateValue = rate.floatValue();
            return (int)(priceValue * rateValue * multiplier);
         }
      }

      return 0;
   }

   public int getBidMode() {
      return this.slotConfig != null ? (Integer)Wire.get(this.slotConfig.hb, 0) : 0;
   }

   public boolean isFinished() {
      return this.adState.isShown || this.adState.isLoaded;
   }

   public String toJsonString() {
      return this.toJson();
   }

   public BidStrategy getNetworkAdUnit() {
      return this.slotConfig != null ? this.slotConfig.hbResponse : null;
   }

   public boolean isBiddingEnabled() {
      return (Boolean)Wire.get(this.bidResponse.client_bidding_switch, Boolean.FALSE);
   }

   public String getUniqueKey() {
      return this.getChannelId() + ":" + this.getNetworkPlacementId();
   }

   public int getNoTokenReason() {
      return this.noTokenReason;
   }

   public boolean isTestMode() {
      return this.bidConfig != null ? (Boolean)Wire.get(this.bidConfig.is_custom, Boolean.FALSE) : false;
   }

   public int getAbTestGroup() {
      return this.mediaConfig != null ? (Integer)Wire.get(this.mediaConfig.ab_flag, 0) : 0;
   }

   public String getServerToken() {
      return this.bidResponse != null ? this.bidResponse.mabc_url : null;
   }

   public boolean isClickable() {
      return (Boolean)Wire.get(this.mediaConfig.enable_concurrency, Boolean.FALSE);
   }

   public String getNetworkSlotId() {
      return this.bidConfig != null ? (String)Wire.get(this.bidConfig.ad_class, (Object)null) : null;
   }

   public String getLoadId() {
      return this.loadId;
   }

   public boolean isAutoRefresh() {
      return this.bidResponse != null ? (Boolean)Wire.get(this.bidResponse.enable_ab_test, Boolean.FALSE) : false;
   }

   /**
    * Without a stored adInfo, each call wraps this entry in a new AdInfoImpl that is not kept.
    */
   public AdInfo getAdInfo() {
      AdInfo info;
      if (this.adInfo != null) {
         info = this.adInfo;
      } else {
         info = new AdInfoImpl(this);
      }

      return info;
   }

   /**
    * load_timeout follows the same seconds rule as the bidding timeout but defaults to 5000 ms;
    * mediaConfig must be non-null.
    */
   public int getCacheTimeoutMs() {
      int timeout = (Integer)Wire.get(this.mediaConfig.load_timeout, 0);
      if (timeout > 0) {
         if (this.getTimeUnit() == 0) {
            timeout *= 1000;
         }

         return timeout;
      } else {
         return 5000;
      }
   }

   /**
    * Compares the time since adState.loadTime with getTimeoutMillis, so an entry loaded 31 s ago
    * with a 30 s expiry is expired.
    */
   public boolean isExpired() {
      return System.currentTimeMillis() - this.adState.loadTime > (long)this.getTimeoutMillis();
   }

   public String getAdSourceName() {
      return this.bidConfig != null ? (String)Wire.get(this.bidConfig.ad_init_class, (Object)null) : null;
   }

   public String getOrientation() {
      return this.slotConfig != null ? (String)Wire.get(this.slotConfig.mask, "") : "";
   }

   public boolean isPreload() {
      return this.bidConfig != null ? (Boolean)Wire.get(this.bidConfig.enable_extra_close_callback, Boolean.FALSE) : false;
   }

   public IAdSlot getAdSlot() {
      return this.adSlot;
   }

   /**
    * Ad type 7 is always a banner, ad type 5 takes the material type stored in adState, and every
    * other type is OTHER.
    */
   public TBVivaBidResult.MaterialType getMaterialTypeForBanner() {
      if (this.getAdType() == 7) {
         return TBVivaBidResult.MaterialType.BANNER;
      } else if (this.getAdType() == 5) {
         return this.adState.materialType;
      } else {
         return TBVivaBidResult.MaterialType.OTHER;
      }
   }

   public boolean isHeaderBidding() {
      return this.getBidMode() == 1;
   }

   public String getPlayableUrl() {
      return this.adState.title;
   }

   public int getSkipDelay() {
      return (Integer)Wire.get(this.mediaConfig.max_concurrent_count, 8);
   }

   /**
    * Only the text "1" under HbReturnSwitch in the app options turns this on.
    */
   public boolean isHbReturnSwitchOn() {
      Map extras = this.getClientExtras();
      if (extras != null) {
         String returnSwitch = (String)extras.get("HbReturnSwitch");
         if (!TextUtils.isEmpty(returnSwitch)) {
            return "1".equals(returnSwitch);
         }
      }

      return false;
   }

   public int getAdType() {
      return this.adType;
   }

   public int getSecondaryPrice() {
      return this.bidConfig != null ? (Integer)Wire.get(this.bidConfig.ratio, 0) : 0;
   }

   public boolean isPlayInBackground() {
      return this.bidConfig != null && (Boolean)Wire.get(this.bidConfig.can_screenshot, Boolean.FALSE);
   }

   public AdapterConfig getBidWinner() {
      return this.bidConfig != null ? this.bidConfig.adapter_config : null;
   }

   /**
    * Combines both values into one key, so network ad type 3 with bid type 1 gives 31.
    */
   public int getRankKey() {
      return this.getNetworkAdType() * 10 + this.getBidType();
   }

   public boolean isShowOnce() {
      return this.bidResponse != null && (Boolean)Wire.get(this.bidResponse.report_image, Boolean.FALSE);
   }

   /**
    * Built on first use as appId|channel|network placement and cached.
    */
   public String getStatKey() {
      if (this.statKey == null) {
         this.statKey = this.getAppId() + "|" + this.getChannelId() + "|" + this.getNetworkPlacementId();
      }

      return this.statKey;
   }

   /**
    * A value from setTemplateType wins; otherwise templateType in the placement options is parsed,
    * and -1 means neither is present or parsing threw.
    */
   public final int getTemplateType() {
      try {
         if (this.templateType != null) {
            return this.templateType;
         }

         Map extras = this.getAdExtras();
         if (extras != null) {
            Object type = extras.get("templateType");
            if (type != null) {
               return NumberUtils.parseInt(type);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return -1;
   }

   public boolean isDownloadFirst() {
      return (Boolean)Wire.get(this.mediaConfig.notify_bid_result_switch, Boolean.FALSE);
   }

   /**
    * Gives 5 when bidType is 1 or the network ad type is already 5; otherwise the network ad type.
    */
   public int getRealAdType() {
      return this.getBidType() != 1 && this.getNetworkAdType() != 5 ? this.getNetworkAdType() : 5;
   }

   public String getTemplateId() {
      Map extras = this.getAdExtras();
      return extras != null ? (String)extras.get("nativeTemplateId") : null;
   }

   public boolean isLazyLoad() {
      return (Boolean)Wire.get(this.mediaConfig.playing_auto_load, Boolean.FALSE);
   }

   public String getAppId() {
      Object appId = this.getClientExtras().get("appId");
      return appId == null ? null : (String)appId;
   }

   public Map<String, Object> getExtraData() {
      return this.extraData;
   }

   public boolean getLoaded() {
      return this.loaded;
   }

   public String getApiKey() {
      Object apiKey = this.getClientExtras().get("apiKey");
      return apiKey == null ? null : (String)apiKey;
   }

   public Integer getWeight() {
      return this.slotConfig != null ? (Integer)Wire.get(this.slotConfig.order, 0) : 0;
   }

   public boolean isServerToServer() {
      return this.getBidMode() == 1 && this.getBiddingType() == 0;
   }

   @Override
   public String toString() {
      return this.toJsonString();
   }

   /**
    * Never null: a missing app config or options map gives an empty map, so getAppId and getApiKey
    * can call get directly.
    */
   public Map<String, String> getClientExtras() {
      if (this.clientConfig != null) {
         Map options = this.clientConfig.options;
         if (options != null) {
            return options;
         }
      }

      return Collections.emptyMap();
   }

   public String getErrorMsg() {
      return this.adState.placementId;
   }

   /**
    * Channel 998 is always header-bidding enabled; other channels depend on the channel config's
    * is_saas_adx.
    */
   public boolean isHbEnabled() {
      return this.getChannelId() == 998 || this.bidConfig != null && this.bidConfig.is_saas_adx;
   }

   public int getPriceFloorPlacement() {
      return this.bidConfig != null ? (Integer)Wire.get(this.bidConfig.countdown_auto_close_timer, 0) : 0;
   }

   public String getNetworkPlacementId() {
      return (String)this.getAdExtras().get("placementId");
   }

   public boolean isTestModeFlag() {
      return this.adState.isTest;
   }

   public int getBidTimeout() {
      return this.slotConfig != null ? (Integer)Wire.get(this.slotConfig.countdownAutoCloseTimer, 5000) : 5000;
   }

   /**
    * A configured positive price wins; otherwise C2S entries rank by getCalculatedPrice and all
    * others by 0.
    */
   public Integer getSortPrice() {
      int price = this.slotConfig != null ? (Integer)Wire.get(this.slotConfig.price, 0) : 0;
      if (price > 0) {
         return price;
      } else {
         return this.isC2s() ? this.getCalculatedPrice() : 0;
      }
   }

   public boolean isPreferred() {
      return (Boolean)Wire.get(this.bidResponse.strategy_realtime_refresh, Boolean.FALSE);
   }

   public List<String> getPriceList() {
      return this.slotConfig != null ? (List)Wire.get(this.slotConfig.banPkgName, (Object)null) : null;
   }

   public String getBidId() {
      return this.bidResponse != null ? this.bidResponse.m : null;
   }

   /**
    * Asks ConfigProvider for this channel and keeps the answer in hbSupported.
    */
   public boolean checkHbSupported() {
      this.hbSupported = ConfigProvider.InstanceHolder.instance.isEnabled(this.getChannelId());
      return this.hbSupported;
   }

   public Map<String, String> getTokenParams() {
      return this.tokenParams;
   }

   /**
    * Computed once. Without a channel config the multiplier is 1. A positive ratio is used as is
    * (50 gives 50), and a negative one becomes its reciprocal (-4 gives 0.25). With ratio 0,
    * channels 1 and 37 use 100, channel 31 uses 100000, and any other channel keeps 1.
    */
   public double getPriceMultiplier() {
      if (this.priceMultiplier != 0.0D) {
         return this.priceMultiplier;
      } else {
         this.priceMultiplier = 1.0D;
         if (this.bidConfig != null) {
            double ratio = (double)(Integer)Wire.get(this.bidConfig.ratio, 0);
            if (ratio != 0.0D) {
               // A negative ratio is a divisor.
               if (ratio < 0.0D) {
                  ratio = 1.0D / Math.abs(ratio);
               }

               this.priceMultiplier = ratio;
            } else {
               switch(this.getChannelId()) {
               case 1:
                  this.priceMultiplier = 100.0D;
                  break;
               case 31:
                  this.priceMultiplier = 100000.0D;
                  break;
               case 37:
                  this.priceMultiplier = 100.0D;
                  break;
               default:
                  break;
               }
            }
         }

         return this.priceMultiplier;
      }
   }

   public boolean isNotBidding() {
      // Only an is_ready value of 2 counts as bidding; unset or any other value gives true.
      int readyState = this.bidConfig != null ? (Integer)Wire.get(this.bidConfig.is_ready, 0) : 0;
      return readyState != 2;
   }

   public String getChannelType() {
      if (this.isServerToServer()) {
         return "s2s";
      } else {
         return this.isC2s() ? "c2s" : "normal";
      }
   }

   /**
    * A refresh_interval of 0 gives 30000 ms, a positive one is in seconds when time_type is 0, and
    * a negative one is returned unchanged.
    */
   public int getRefreshIntervalMs() {
      int interval = (Integer)Wire.get(this.mediaConfig.refresh_interval, 0);
      if (interval > 0) {
         if (this.getTimeUnit() == 0) {
            interval *= 1000;
         }
      } else if (interval == 0) {
         interval = 30000;
      }

      return interval;
   }

   /**
    * A media config fill_type of 1 turns preloading on outright; otherwise the placement's
    * weightSwitch decides.
    */
   public boolean isPreloadEnabled() {
      if (this.getMaxRetries() == 1) {
         return true;
      } else {
         return this.slotConfig != null ? (Boolean)Wire.get(this.slotConfig.weightSwitch, Boolean.FALSE) : false;
      }
   }
}
