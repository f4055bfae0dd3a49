/*
 * Drives one ad placement's load-and-show lifecycle and reports each step as tracking events.
 * loadAd runs the request through checkLoadFilters, resets the per-load state and hands the slot
 * to the controller built in the constructor. The on* callbacks receive an AdSlotHandler and read
 * or set its shared timeout state: bid type, strategy stage and stage type. Each token fetch or ad
 * load first initialises the bid's network, and adapters come from the AdapterManager. The request
 * context is held weakly and read again on each callback. Source-status listeners are called on
 * the main thread, and destroy tears everything down once; after that, callbacks that check
 * adapterFactory return early.
 */
package com.renberix.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.egrows.sdk.sdk.common.ThreadPool.ThreadPoolFactory;
import com.egrows.sdk.sdk.common.json.JSONSerializer;
import com.squareup.wire.Wire;
import com.renberix.sdk.TBVivaAdSourceStatusListener;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.TBVivaNetworkInitListener;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.common.function.Stream;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.common.util.NumberUtils;
import com.renberix.sdk.core.api.ITBVivaSDK;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.core.api.ad.base.IAutoloadAd;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.models.TBVivaBidResult;
import com.renberix.sdk.reward.TBVivaRewardInfo;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class BaseAdLoader extends AbstractAdListener {
  /**
   * Weak so the loader does not keep the request context alive. getRequestContext returns null once
   * the host is collected or after teardown clears this field.
   */
  public WeakReference<AdRequestContext> hostRef;
  /**
   * Passed to IAdSlot.copy, together with useCacheLoad, each time loadAdInternal builds the
   * request slot. isAutoRequest returns it.
   */
  public boolean autoRequest;
  /**
   * Load callback handed to AdapterManager.getOrCreateAdapter whenever an adapter is built or
   * looked up for a fetch or show. setAdLoader can replace it. destroy calls its destroy method
   * and then drops it.
   */
  public AdListener adCacheHolder;
  public boolean useCacheLoad;
  public IAutoloadAd autoloadAd;
  /**
   * The ad shown most recently (set by onAdShown) and the ad ready to show (set by onAdReady or
   * pickReadyAd). loadAdInternal and destroy clear both. The destroy event describes playingAd
   * when there is one and falls back to readyAd.
   */
  public AdBidInfo playingAd;
  public AdBidInfo readyAd;
  /**
   * Milliseconds from System.currentTimeMillis, stamped in onAdReady and set back to 0 when a load
   * starts. isExpired measures the ready ad's age from it.
   */
  public long readyTime;
  /**
   * Whole-placement status. It becomes Loading in loadAdInternal, Ready in onAdReady, Playing in
   * onAdShown, Reward, Close or Error in their callbacks, and Destroy at teardown.
   * checkLoadFilters rejects any new load while it is Loading.
   */
  public AdStatus adStatus = AdStatus.AdStatusPending;
  /**
   * Its stage message is attached to nearly every tracking event and to the failure extras this
   * class sends.
   */
  public AdStage stage = AdStage.STAGE_UNKNOWN;
  /**
   * Bridges looked up by integer key. destroyHandlers destroys every entry and empties the map
   * during destroy.
   */
  public Map<Integer, AdBridgeContract> cacheItems = new HashMap<>();
  public boolean canPreload = false;
  /**
   * Flipped with getAndSet in destroy so teardown runs at most once, even if it is called
   * again.
   */
  public AtomicBoolean destroyed = new AtomicBoolean(false);
  public IAdSlot adSlot;
  /**
   * Nulled by destroy. Callbacks that read it afterwards either return at once or report
   * ERROR_ADAPTER_NOT_FIND, so work that arrives after teardown creates no adapters.
   */
  public AdapterManager adapterFactory;
  /**
   * Built in the constructor around this loader and nulled by destroy. loadAdInternal,
   * reportShowError, onFailure and onAdLoadFailedWithExtras dereference it directly, so they
   * expect a loader that has not been destroyed.
   */
  public AdSlotHandler controller;
  /**
   * Per-source load errors keyed as appKey-networkPlacementId and written by
   * onAdLoadFailedWithExtras. The map is emptied at each load start and at destroy, and
   * getErrorsDescription prints it. A later failure with the same key replaces the earlier one.
   */
  public final Map<String, TBVivaError> errors;

  /**
   * A null adapterFactory gets a fresh AdapterManager, so the field is non-null from construction
   * until destroy.
   */
  public BaseAdLoader(IAdSlot adSlot, AdapterManager adapterFactory) {
    this.adSlot = adSlot;
    if (adapterFactory != null) {
      this.adapterFactory = adapterFactory;
    } else {
      this.adapterFactory = new AdapterManager();
    }
    this.controller = new StrategyDispatchManager(this);
    errors = new ConcurrentHashMap<>();
  }

  /**
   * Log templates passed as suppliers to the debug and error loggers, which fill the %s and %d
   * slots from the Object array given with them. Each ...Message method returns the same text as
   * its ...Text counterpart.
   */
  public static String destroyMessage() {
    return "destroy";
  }

  public static String bidTokenMessage() {
    return "strategyDidBidToken  %s";
  }

  public static String loadFailMessage() {
    return "strategyDidLoadFail %s error %s";
  }

  public static String destroyedMessage() {
    return "strategyDidDestroy  %s";
  }

  public static String adSkipMessage() {
    return "strategyDidAdSkip  %s";
  }

  public static String dispatchMessage() {
    return "strategyDidDispatch  %s %s";
  }

  public static String errorMessage() {
    return "strategyDidError  %s %s error %s";
  }

  public static String slotMissingMessage() {
    return "loadAd adGetter or slot is null";
  }

  public static String loadMessage() {
    return "strategyDidLoad  %s";
  }

  public static String loadFailText() {
    return "strategyDidLoadFail %s error %s";
  }

  public static String loadSuccessMessage() {
    return "strategyDidLoadSuccess %s";
  }

  public static String waterfallResponseMessage() {
    return "waterfallResponse  %s %s";
  }

  public static String readyMessage() {
    return "strategyDidReady  %s";
  }

  public static String adCloseMessage() {
    return "strategyDidAdClose  %s";
  }

  public static String loadTimeoutMessage() {
    return "Update loadTimeout to local\uff0c useCacheLoadTimeout loadTimeout %d";
  }

  public static String loadText() {
    return "strategyDidLoad  %s";
  }

  public static String waterfallRequestMessage() {
    return "waterfallRequest  %s %s";
  }

  public static String waterfallResponseText() {
    return "waterfallResponse  %s %s";
  }

  public static String adDownloadMessage() {
    return "strategyDidAdDownload  %s";
  }

  public static String bidTokenText() {
    return "strategyDidBidToken  %s";
  }

  public static String adShowMessage() {
    return "strategyDidAdShow  %s";
  }

  public static String waterfallRequestText() {
    return "waterfallRequest  %s %s";
  }

  public static String adShowErrorMessage() {
    return "strategyDidAdShowError  %s error %s";
  }

  public static String strategyAdapterMessage() {
    return "getStrategyAdapter  %s";
  }

  public static String setHostMessage() {
    return "setAdGetter  %s";
  }

  public static String loadSuccessText() {
    return "strategyDidLoadSuccess %s";
  }

  public static String dispatchText() {
    return "strategyDidDispatch  %s %s";
  }

  public static String bidFailMessage() {
    return "strategyDidBidFail  %s error %s";
  }

  public static String rewardMessage() {
    return "strategyDidAdReward  %s; %s";
  }

  public static String adClickMessage() {
    return "strategyDidAdClick  %s";
  }

  public static String destroyText() {
    return "destroy";
  }

  public static String readyText() {
    return "strategyDidReady  %s";
  }

  public static String strategyAdapterText() {
    return "getStrategyAdapter  %s";
  }

  public static String slotMissingText() {
    return "loadAd adGetter or slot is null";
  }

  public static String loadAdMessage() {
    return "loadAd %s";
  }

  public static String loadAdText() {
    return "loadAd %s";
  }

  public static String setHostText() {
    return "setAdGetter  %s";
  }

  public static String adClickText() {
    return "strategyDidAdClick  %s";
  }

  public static String playFinishMessage() {
    return "strategyDidAdPlayFinish  %s";
  }

  public static String adCloseText() {
    return "strategyDidAdClose  %s";
  }

  public static String adDownloadText() {
    return "strategyDidAdDownload  %s";
  }

  /**
   * Comparator used by getSortedAds. The order comes entirely from AdBidInfo.compareWithPriority
   * with its flag set to true.
   */
  public static int compareAds(AdBidInfo c, AdBidInfo d) {
    return c.compareWithPriority(d, true);
  }

  public static String playFinishText() {
    return "strategyDidAdPlayFinish  %s";
  }

  public static String loadTimeoutText() {
    return "Update loadTimeout to local\uff0c useCacheLoadTimeout loadTimeout %d";
  }

  public static String rewardText() {
    return "strategyDidAdReward  %s; %s";
  }

  public static String bidSuccessMessage() {
    return "strategyDidBidSuccess  %s";
  }

  public static String adShowText() {
    return "strategyDidAdShow  %s";
  }

  public static String errorText() {
    return "strategyDidError  %s %s error %s";
  }

  public static String adShowErrorText() {
    return "strategyDidAdShowError  %s error %s";
  }

  public static String adSkipText() {
    return "strategyDidAdSkip  %s";
  }

  public static String bidFailText() {
    return "strategyDidBidFail  %s error %s";
  }

  public static String bidStartMessage() {
    return "strategyDidBidStart  %s";
  }

  public static String bidStartText() {
    return "strategyDidBidStart  %s";
  }

  public static String destroyedText() {
    return "strategyDidDestroy  %s";
  }

  public static String bidSuccessText() {
    return "strategyDidBidSuccess  %s";
  }

  @Override
  public void setAdSlot(IAdSlot slot) {
    this.adSlot = slot;
  }

  @Override
  public void setStage(AdStage stage) {
    this.stage = stage;
  }

  @Override
  public AdStage getStage() {
    return stage;
  }

  @Override
  public void onResponseReceived(AdSlotHandler handler, AdLoadResult result) {
    respondAggre(handler, result);
  }

  /**
   * Reports the aggregate strategy response. The modifier marks success and copies the load id,
   * bid type and strategy stage from the handler's timeout state. It merges the placement's custom
   * info first and the slot's custom group second, so a key found in both ends with the slot's
   * value.
   */
  public final void respondAggre(AdSlotHandler handler, AdLoadResult result) {
    TrackingReporter.reportEvent(
        "respond_aggre_strategy",
        stage.getStageMessage(),
        adSlot,
        result,
        new TrackingReporter.EventModifier() {
          @Override
          public void apply(Object event) {
            if (event instanceof TrackingEvent) {
              TrackingEvent trackingEvent = (TrackingEvent) event;
              trackingEvent.setIs_success("1");
              trackingEvent.setLoad_id(adSlot.getLoadId());
              trackingEvent.setSdk_operation_bid_type(
                  String.valueOf(handler.getTimeoutStateInstance().bidType));
              trackingEvent.setStrategy_stage(
                  String.valueOf(handler.getTimeoutStateInstance().strategyStage));
              // A failure while building the custom info is printed, and the event is still
              // reported with whatever fields were already set.
              try {
                CustomInfoHolder customInfoHolder = CustomInfoHolder.Holder.INSTANCE;
                if (customInfoHolder.getProvider() != null) {
                  String customInfoStr = JSONSerializer.Serialize(adSlot.getCustomGroup());
                  if (!TextUtils.isEmpty(customInfoStr)) {
                    trackingEvent.setCustom_info(customInfoStr);
                  }
                }
                HashMap allCustomInfo = new HashMap<>();
                Map<String, String> customInfo =
                    customInfoHolder.getCustomInfo(adSlot.getPlacementId());
                if (customInfo != null && !customInfo.isEmpty()) {
                  allCustomInfo.putAll(customInfo);
                }
                IAdSlot slot = adSlot;
                if (slot != null) {
                  Map slotCustomInfo = slot.getCustomGroup();
                  if (slotCustomInfo != null && !slotCustomInfo.isEmpty()) {
                    allCustomInfo.putAll(slotCustomInfo);
                  }
                }
                if (!allCustomInfo.isEmpty()) {
                  String allCustomInfoStr = JSONSerializer.Serialize(allCustomInfo);
                  if (!TextUtils.isEmpty(allCustomInfoStr)) {
                    trackingEvent.setAd_position_custom_info(allCustomInfoStr);
                  }
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
              // request_options is added only to an options map the event already has; this
              // modifier never creates one.
              Map options = trackingEvent.getOptions();
              if (options != null) {
                try {
                  options.put(
                      "request_options",
                      new JSONObject(adSlot.getCustomData()).toString());
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          }
        });
  }

  /**
   * Stamps lastLoadTime before reporting. checkLoadFilters measures the load interval from this
   * stamp, so the next non-format load of the placement is throttled relative to this moment.
   */
  public final void reportRequestAggre(AdSlotHandler handler) {
    final FilterCounter filter =
        SdkGlobalParams.getInstance().getAdSlot(this.adSlot.getPlacementId());
    filter.lastLoadTime = System.currentTimeMillis();
    TrackingReporter.reportEvent(
        "request_aggre_strategy",
        stage.getStageMessage(),
        this.adSlot,
        null,
        new TrackingReporter.EventModifier() {
          // Only ad type 1 sends its custom data as request_options, and only when that data is
          // non-empty.
          private void putCustomData(Map<String, String> options) {
            if (adSlot.getAdType() == 1) {
              Map customData = adSlot.getCustomData();
              if (customData != null && !customData.isEmpty()) {
                try {
                  options.put(
                      "request_options", new JSONObject(customData).toString());
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          }

          @Override
          public void apply(Object event) {
            if (event instanceof TrackingEvent) {
              TrackingEvent trackingEvent = (TrackingEvent) event;
              // Copies the placement's filter counters gathered since the last report; the
              // counters are reset at the end of this modifier. Example: two interval rejections
              // followed by this accepted non-format load give load_count 3 and interval_filters
              // 2.
              trackingEvent.setLoad_count(String.valueOf(filter.loadCount));
              trackingEvent.setLoading_filters(String.valueOf(filter.loadingFilters));
              trackingEvent.setGdpr_filters(String.valueOf(filter.gdprFilters));
              trackingEvent.setInterval_filters(String.valueOf(filter.intervalFilters));
              trackingEvent.setPldempty_filters(String.valueOf(filter.pldemptyFilters));
              trackingEvent.setInit_filters(String.valueOf(filter.initFilters));
              trackingEvent.setAdcount_filters(String.valueOf(filter.adcountFilters));
              trackingEvent.setLoad_id(adSlot.getLoadId());
              String enabled = "1";
              trackingEvent.setIs_enter_sdk("1");
              // auto_load is 1 for a slot copied with auto request on, else 0. Stage type is 1
              // when set by onSessionStart and 0 when set by onStrategyCached, both just before
              // this report.
              trackingEvent.setAuto_load(adSlot.isAutoRequest() ? "1" : "0");
              trackingEvent.setStrategy_stage(
                  String.valueOf(handler.getTimeoutStateInstance().stageType));
              // Ad type 5 also reports its requested ad count, the same count that
              // checkLoadFilters requires to be positive for that type.
              if (adSlot.getAdType() == 5) {
                trackingEvent.setFeed_cnt(String.valueOf(adSlot.getAdCount()));
              }
              try {
                CustomInfoHolder customInfoHolder = CustomInfoHolder.Holder.INSTANCE;
                if (customInfoHolder.getProvider() != null) {
                  String customInfoStr = JSONSerializer.Serialize(adSlot.getCustomGroup());
                  if (!TextUtils.isEmpty(customInfoStr)) {
                    trackingEvent.setCustom_info(customInfoStr);
                  }
                }
                HashMap allCustomInfo = new HashMap<>();
                Map<String, String> placementCustomInfo =
                    customInfoHolder.getCustomInfo(adSlot.getPlacementId());
                if (placementCustomInfo != null && !placementCustomInfo.isEmpty()) {
                  allCustomInfo.putAll(placementCustomInfo);
                }
                IAdSlot slot = adSlot;
                if (slot != null) {
                  Map slotCustomGroup = slot.getCustomGroup();
                  if (slotCustomGroup != null && !slotCustomGroup.isEmpty()) {
                    allCustomInfo.putAll(slotCustomGroup);
                  }
                }
                if (!allCustomInfo.isEmpty()) {
                  String allCustomInfoStr = JSONSerializer.Serialize(allCustomInfo);
                  if (!TextUtils.isEmpty(allCustomInfoStr)) {
                    trackingEvent.setAd_position_custom_info(allCustomInfoStr);
                  }
                }
                // The options map is created here when it is missing, so putCustomData and the
                // personalized flag always have a map to write into.
                Map<String, String> options = trackingEvent.getOptions();
                if (options == null) {
                  options = new HashMap<>();
                  trackingEvent.setOptions(options);
                }
                putCustomData(options);
                // personalized is 0 when personalised advertising is on and 1 when it is off.
                options.put(
                    "personalized",
                    PrivacyData.getInstance().isPersonalizedAdvertisingOn() ? "0" : enabled);
                TrackingReporter.applyMediaRequestOptions(trackingEvent, adSlot);
              } catch (Exception e) {
                e.printStackTrace();
              }
              // Resetting only after the copy above means each rejected load shows up in exactly
              // one request event. The stored load events for the placement are dropped at the
              // same time.
              filter.reset();
              LoadFilterDatabase.getInstance().clearAdLoadEvent(adSlot.getPlacementId());
            }
          }
        });
  }

  /**
   * Entry point for fetching a bid token. A subclass that reports the placement blocked and holds
   * a cached bridge gets onAdReady on that bridge instead. Every other case, including the base
   * class where isCacheRequired is always false, fetches asynchronously.
   */
  public void getBidParams(AdBidInfo bidInfo) {
    LogFactory.getDebugger()
        .d(getTag(), () -> "getBidParams " + bidInfo.getCacheKey());
    onBeforeBid();
    if (isCacheRequired(bidInfo)) {
      AdBridgeContract bridge = getCacheItem(bidInfo);
      if (bridge != null) {
        bridge.onAdReady(bidInfo);
        return;
      }
    }
    loadAdapterAsync(bidInfo);
  }

  /**
   * Fetches the bidding token on a background pool. A missing manager or adapter reports
   * ERROR_ADAPTER_NOT_FIND and leaves the bid's promise unresolved. Otherwise the promise is
   * resolved, even when the token is null.
   */
  public void loadAdapterAsync(AdBidInfo bidInfo) {
    BaseAdLoader self = this;
    ThreadPoolFactory.BackgroundThreadPool.getInstance()
        .submit(new Runnable() {
          @Override
          public void run() {
            // The field is read inside the task because destroy can null adapterFactory between
            // submit and run.
            AdapterManager factory = self.adapterFactory;
            if (factory == null) {
              self.reportError(bidInfo, TBError.ERROR_ADAPTER_NOT_FIND);
              return;
            }
            AdAdapterWrapper adapter = factory.getOrCreateAdapter(bidInfo, self.adCacheHolder);
            if (adapter == null) {
              self.reportError(bidInfo, TBError.ERROR_ADAPTER_NOT_FIND);
              return;
            }
            Map<String, String> token;
            // Any Throwable from the adapter is treated as a missing token. The bid then goes on
            // with null token params after no-token reason 3 is recorded.
            try {
              token = adapter.getBiddingToken(self.getContext(bidInfo));
            } catch (Throwable e) {
              token = null;
            }
            if (token == null) {
              // reportNoToken records only server-to-server bids; for any other bid this call does
              // nothing.
              self.reportNoToken(3, bidInfo);
            }
            bidInfo.setTokenParams(token);
            bidInfo.getAdState().promise.resolve(bidInfo);
          }
        });
  }

  public void onBeforeBid() {
  }

  public abstract String getTag();

  public abstract String getAdType();

  /**
   * True only when the request context is still alive, has a set of excluded network ids, and that
   * set holds channelId. getContext falls back to the Application context for such channels.
   */
  public final boolean isBlockedPlacement(int channelId) {
    AdRequestContext host = getRequestContext();
    if (host != null) {
      Set<Integer> excludedAdnIds = host.getExcludedAdnIds();
      if (excludedAdnIds != null) {
        return excludedAdnIds.contains(channelId);
      }
    }
    return false;
  }

  /**
   * Replaces the load callback (the mixed-ad managers re-point a kept loader at a new one).
   */
  public void setAdLoader(AdListener l) {
    this.adCacheHolder = l;
  }

  public boolean isCacheRequired(AdBidInfo bidInfo) {
    return false;
  }

  /**
   * With a null bridge, getBidParams and showAd fall through to loadAdapterAsync and startShow
   * even when isCacheRequired returns true.
   */
  public AdBridgeContract getCacheItem(AdBidInfo bidInfo) {
    return null;
  }

  /**
   * Reason codes used in this class: 1 for a bid timeout (onBidFailed), 2 for a network init
   * failure (onBidTokenFetch), and 3 for a missing token or a throw while fetching one. The reason
   * is stored on the bid and sent with an s2s_no_token event. Null bids and bids that are not
   * server-to-server are ignored.
   */
  public void reportNoToken(int reason, AdBidInfo bidInfo) {
    if (bidInfo != null && bidInfo.isServerToServer()) {
      bidInfo.setNoTokenReason(reason);
      TrackingReporter.trackEvent("s2s_no_token",
          stage.getStageMessage(),
          bidInfo,
          new TrackingReporter.EventModifier() {
            @Override
            public void apply(Object event) {
              if (event instanceof TrackingEvent) {
                TrackingEvent trackingEvent = (TrackingEvent) event;
                trackingEvent.setAc_type("665");
                Map options = trackingEvent.getOptions();
                if (options == null) {
                  options = new HashMap<>();
                  trackingEvent.setOptions(options);
                }
                options.put("reason", String.valueOf(reason));
              }
            }
          });
    }
  }

  /**
   * Starts the adapter load on the calling thread, using the context chosen by getContext. Without
   * an adapter, the failure goes to the controller's event listener through reportError.
   */
  public void startShow(AdBidInfo bidInfo) {
    AdapterManager factory = adapterFactory;
    if (factory == null) {
      reportError(bidInfo, TBError.ERROR_ADAPTER_NOT_FIND);
      return;
    }
    AdAdapterWrapper adapter = factory.getOrCreateAdapter(bidInfo, adCacheHolder);
    if (adapter == null) {
      reportError(bidInfo, TBError.ERROR_ADAPTER_NOT_FIND);
      return;
    }
    adapter.loadAd(getContext(bidInfo), bidInfo, null);
  }

  /**
   * Copies the adapter's request_id media extra into the event options as platform_request_id,
   * creating the options map if needed. A null at any step makes this a no-op.
   */
  public void addPlatformRequestId(AdBidInfo bidInfo, TrackingEvent trackingEvent) {
    AdapterManager factory = adapterFactory;
    if (factory != null) {
      AdAdapterWrapper adapter = factory.getAdapter(bidInfo);
      if (adapter != null) {
        Map<String, Object> extras = adapter.getMediaExtraOption();
        if (extras != null) {
          Object requestId = extras.get("request_id");
          if (requestId != null) {
            Map options = trackingEvent.getOptions();
            if (options == null) {
              options = new HashMap<>();
              trackingEvent.setOptions(options);
            }
            options.put("platform_request_id", String.valueOf(requestId));
          }
        }
      }
    }
  }

  public void onBeforeLoad() {
  }

  @Override
  public void destroy() {
    // The debug log runs on every call. The getAndSet below lets only the first call do the
    // teardown.
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::destroyMessage);
    if (!destroyed.getAndSet(true)) {
      destroyHandlers();
      // The destroy event describes the playing ad if there is one, else the ready ad. The slot,
      // controller and adapter wrapper are captured into finals so the modifier does not depend on
      // the fields cleared below.
      AdBidInfo adInfo = this.playingAd != null ? this.playingAd : this.readyAd;
      final IAdSlot slotRef = adSlot;
      final AdSlotHandler handlerRef = controller;
      AdapterManager factory = adapterFactory;
      final AdAdapterWrapper wrapperRef = factory != null ? factory.getAdapter(adInfo) : null;
      TrackingReporter.trackEvent("destroy",
          stage.getStageMessage(),
          adInfo,
          new TrackingReporter.EventModifier() {
            @Override
            public void apply(Object event) {
              if (event instanceof TrackingEvent) {
                TrackingEvent trackingEvent = (TrackingEvent) event;
                if (slotRef != null) {
                  trackingEvent.setLoad_id(slotRef.getLoadId());
                }
                if (handlerRef != null) {
                  trackingEvent.setSdk_operation_bid_type(
                      String.valueOf(handlerRef.getTimeoutStateInstance().bidType));
                }
                trackingEvent.setCall_source("1");
                if (wrapperRef != null && wrapperRef.getChannelObject() != null) {
                  // Writes into the event's existing options map. source is the string form of the
                  // adapter's channel object.
                  trackingEvent.getOptions()
                      .put("source", wrapperRef.getChannelObject().toString());
                }
              }
            }
          });

      // Release order: controller, adapters, the subclass hook, status, load callback, then the
      // remaining references. After this, callbacks that check adapterFactory return early, and
      // getRequestContext returns null.
      if (controller != null) {
        controller.destroy();
        controller = null;
      }
      if (adapterFactory != null) {
        adapterFactory.clearAdapters();
        adapterFactory = null;
      }
      onDestroyed();
      adStatus = AdStatus.AdStatusDestroy;
      if (adCacheHolder != null) {
        adCacheHolder.destroy();
        adCacheHolder = null;
      }
      adSlot = null;
      hostRef = null;
      autoloadAd = null;
      playingAd = null;
      readyAd = null;
      errors.clear();
    }
  }

  /**
   * Expired when the placement is not Ready, or when the ready ad is older than the configured
   * ready timeout in milliseconds. Example: readyTime 1000, now 5000 and timeout 3000 give 4000 >
   * 3000, so the ad counts as expired even while the status is Ready.
   */
  public boolean isExpired() {
    return System.currentTimeMillis() - readyTime > SdkConfig.Holder.getInstance().getReadyTimeout()
        || adStatus != AdStatus.AdStatusReady;
  }

  /**
   * Uses the same cache check as getBidParams, but a cached bridge gets reportEvent instead of
   * onAdReady. Otherwise startShow loads through the adapter. onAdLoadStart calls this once the
   * bid's network has initialised.
   */
  public void showAd(AdBidInfo bidInfo) {
    onBeforeBid();
    if (isCacheRequired(bidInfo)) {
      AdBridgeContract bridge = getCacheItem(bidInfo);
      if (bridge != null) {
        bridge.reportEvent(bidInfo, null);
        return;
      }
    }
    startShow(bidInfo);
  }

  /**
   * Lists the errors as {key:error} entries followed by commas, then deletes the last character to
   * drop the trailing comma. Example: one entry k-p gives an open bracket, a newline, {k-p:err}, a
   * newline and a close bracket. With no errors the deleted character is the newline, leaving the
   * brackets around one newline.
   */
  @Override
  public String getErrorsDescription() {
    StringBuilder builder = new StringBuilder("[\n");
    for (Map.Entry<String, TBVivaError> entry : errors.entrySet()) {
      builder.append(String.format("{%s:%s}", entry.getKey(), entry.getValue().toString()));
      builder.append(",");
    }
    builder.deleteCharAt(builder.length() - 1);
    return builder.append("\n]").toString();
  }

  /**
   * Prefers the dispatch list and falls back to the first strategy list. It keeps only loaded bids
   * with sort order 0. A missing controller, or two empty lists, gives an empty list.
   */
  public List<AdInfo> getAdInfoList() {
    AdSlotHandler controller = this.controller;
    if (controller == null) {
      return Collections.emptyList();
    }
    List list = controller.getFirstStrategyList();
    List<AdBidInfo> adBidList = this.controller.getDispatchStrategyList();
    if (adBidList != null && !adBidList.isEmpty()) {
      list = adBidList;
    } else if (list == null || list.isEmpty()) {
      list = null;
    }
    if (list == null) {
      return Collections.emptyList();
    }
    return Stream.of(list)
        .filter(given -> ((AdBidInfo) given).getSortOrder() == 0
            && ((AdBidInfo) given).getAdState().isLoaded)
        .map(given -> ((AdBidInfo) given).getAdInfo())
        .toList();
  }

  @Override
  public AdStatus getAdStatus() {
    return adStatus;
  }

  public void onDestroyed() {
  }

  /**
   * Does nothing after destroy, when adSlot is null.
   */
  public void markLoadStrategyStage() {
    if (adSlot == null) {
      return;
    }
    StageTracker.Companion.getInstance().markStage(adSlot, AdStage.STAGE_LOAD_STRATEGY.getStageMessage());
  }

  @Override
  public boolean isDestroyed() {
    return destroyed.get();
  }

  /**
   * Called from destroy before the controller and adapters are released.
   */
  public void destroyHandlers() {
    for (AdBridgeContract bridge : cacheItems.values()) {
      bridge.destroy();
    }
    cacheItems.clear();
  }

  /**
   * Sends the failure to the controller's event listener, with event_type set to the current stage
   * message. With no controller (after destroy) or no listener, the failure is dropped.
   */
  public void reportError(AdBidInfo bidInfo, TBVivaError error) {
    AdSlotHandler controller = this.controller;
    if (controller != null) {
      AdEventListener listener = controller.getEventListener();
      if (listener != null) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("event_type", stage.getStageMessage());
        listener.onAdFailed(bidInfo, error, extras);
      }
    }
  }

  @Override
  public void loadAd() {
    loadAdInternal(false);
  }

  /**
   * Builds the request from the request context's slot when there is one; otherwise it logs an
   * error and uses this loader's own slot. byFormat is passed to checkLoadFilters as ignoreCache,
   * which skips the load-interval check and sets the load count to 0.
   */
  public void loadAdInternal(boolean byFormat) {
    AdRequestContext host = getRequestContext();
    IAdSlot source;
    if (host != null && host.getAdSlot() != null) {
      source = host.getAdSlot();
    } else {
      LogFactory.getLogger().e(getTag(), BaseAdLoader::slotMissingMessage);
      source = this.adSlot;
    }
    // The copy carries the current autoRequest and useCacheLoad flags. this.adSlot is replaced by
    // it only when every filter passes.
    IAdSlot requestSlot = source.copy(isAutoRequest(), isUseCacheLoad());
    LogFactory.getLogger().d(getTag(), BaseAdLoader::loadAdMessage, new Object[]{requestSlot});
    FilterCounter.FilterResult result = checkLoadFilters(byFormat, requestSlot);
    // Each rejection calls onFailure with isMain false, so the base onFailure changes no state.
    // Internal codes 130 and 131 match the load events that checkLoadFilters records for an empty
    // placement id and a non-positive feed count.
    switch (result) {
      case WindFilterInit:
        onFailure(controller, TBError.ERROR_TOBID_INIT, false);
        return;
      case WindFilterParameter:
        {
          TBError error = TBError.ERROR_REQUEST_STRATEGY.copy();
          error.setInternalCode(130);
          onFailure(controller, error, false);
          return;
        }
      case WindFilterAdCount:
        {
          TBError error = TBError.ERROR_REQUEST_STRATEGY.copy();
          error.setInternalCode(131);
          onFailure(controller, error, false);
          return;
        }
      case WindFilterGdpr:
        onFailure(controller, TBError.ERROR_GDPR_DENIED, false);
        return;
      case WindFilterLoadingBreak:
        onFailure(controller, TBError.ERROR_LOAD_REPEAT, false);
        return;
      case WindFilterLoadInterval:
        onFailure(controller, TBError.ERROR_LOAD_FREQUENTLY, false);
        return;
      case WindFilterKeepGoing:
        // Adopts the request slot and clears the handler's timeout state before the new load
        // starts.
        this.adSlot = requestSlot;
        controller.getTimeoutStateInstance().reset();
        break;
      default:
        break;
    }
    // Cancels the cached bid info for the placement and clears the previous load's ready and
    // playing ads, readyTime and errors. The status is set to Loading before startLoad, so any
    // loadAd made while this load runs is rejected as a repeat load.
    BidInfoCache.getInstance().cancelPlacement(this.adSlot.getPlacementId());
    this.adStatus = AdStatus.AdStatusLoading;
    readyAd = null;
    playingAd = null;
    readyTime = 0L;
    errors.clear();
    controller.startLoad(this.adSlot);
  }

  /**
   * Filters run in this order: SDK initialised, non-empty placement id, consent, load interval,
   * not already loading, positive ad count for type 5. Each rejection stores a load event with its
   * error code. Every rejection except the init check also raises loadCount and one filter
   * counter.
   */
  public FilterCounter.FilterResult checkLoadFilters(boolean ignoreCache, IAdSlot requestSlot) {
    String adPlacementId;
    if (requestSlot != null) {
      adPlacementId = requestSlot.getPlacementId();
    } else {
      adPlacementId = null;
    }
    // Rejections without a placement id are counted under empty_pld_ followed by the ad type, for
    // example empty_pld_5, or 0 when there is no slot. A null requestSlot always ends at the
    // empty-id check, before requestSlot is dereferenced.
    String dummyPlacementId = "empty_pld_" + (requestSlot != null ? requestSlot.getAdType() : 0);
    if (!SdkImpl.getInstance().isInitialized()) {
      String eventPlacementId = TextUtils.isEmpty(adPlacementId) ? dummyPlacementId : adPlacementId;
      LoadFilterDatabase.getInstance()
          .insertAdLoadEvent(eventPlacementId, TBError.ERROR_TOBID_INIT.getErrorCode());
      return FilterCounter.FilterResult.WindFilterInit;
    }
    FilterCounter dummyCounter = SdkGlobalParams.getInstance().getAdSlot(dummyPlacementId);
    if (TextUtils.isEmpty(adPlacementId)) {
      LoadFilterDatabase.getInstance().insertAdLoadEvent(dummyPlacementId, 130);
      dummyCounter.pldemptyFilters++;
      dummyCounter.loadCount++;
      return FilterCounter.FilterResult.WindFilterParameter;
    }
    FilterCounter counter = SdkGlobalParams.Holder.INSTANCE.getAdSlot(adPlacementId);
    // Rejects when consent is not allowed (GDPR region without consent).
    if (!PrivacyData.isConsentAllowed()) {
      counter.gdprFilters++;
      counter.loadCount++;
      LoadFilterDatabase.getInstance().insertAdLoadEvent(adPlacementId, TBError.ERROR_GDPR_DENIED.getErrorCode());
      return FilterCounter.FilterResult.WindFilterGdpr;
    }
    // Skipped when ignoreCache is true. Example: interval 2000, lastLoadTime 10000 and now 11000
    // give 12000 > 11000, so the load is rejected; at now 12500 it would go on.
    if (!ignoreCache && SdkConfig.Holder.getInstance().getLoadInterval() + counter.lastLoadTime > System.currentTimeMillis()) {
      counter.loadCount++;
      counter.intervalFilters++;
      LoadFilterDatabase.getInstance().insertAdLoadEvent(adPlacementId, TBError.ERROR_LOAD_FREQUENTLY.getErrorCode());
      return FilterCounter.FilterResult.WindFilterLoadInterval;
    }
    if (adStatus == AdStatus.AdStatusLoading) {
      counter.loadCount++;
      counter.loadingFilters++;
      LoadFilterDatabase.getInstance().insertAdLoadEvent(adPlacementId, TBError.ERROR_LOAD_REPEAT.getErrorCode());
      return FilterCounter.FilterResult.WindFilterLoadingBreak;
    }
    if (requestSlot.getAdType() == 5 && requestSlot.getAdCount() <= 0) {
      counter.loadCount++;
      counter.adcountFilters++;
      LoadFilterDatabase.getInstance().insertAdLoadEvent(adPlacementId, 131);
      return FilterCounter.FilterResult.WindFilterAdCount;
    }
    // Counts gathered under the empty-placement key are folded into the first placement that
    // passes all filters. That key is then reset and its stored events cleared.
    if (dummyCounter != null && dummyCounter.loadCount > 0) {
      counter.mergeFrom(dummyCounter);
      dummyCounter.reset();
      LoadFilterDatabase.getInstance().clearAdLoadEvent(dummyPlacementId);
    }
    // A format load sets loadCount to 0 instead of incrementing it.
    if (ignoreCache) {
      counter.loadCount = 0;
    } else {
      counter.loadCount++;
    }
    return FilterCounter.FilterResult.WindFilterKeepGoing;
  }

  public final Activity getActivity() {
    AdRequestContext host = getRequestContext();
    if (host != null) {
      return host.getActivity();
    }
    return null;
  }

  /**
   * Runs the task inline when already on the main thread, so it finishes before the caller
   * continues. From any other thread the task is posted to the main thread.
   */
  public void runOnMain(Runnable runnable) {
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      runnable.run();
      return;
    }
    ThreadPoolFactory.MainThreadRun(runnable);
  }

  /**
   * Wraps readyAd in a new AdInfoImpl on each call. Returns null before any ad is ready, after a
   * new load starts, and after destroy.
   */
  public AdInfo getCurrentAdInfo() {
    AdBidInfo bidInfo = readyAd;
    if (bidInfo != null) {
      return new AdInfoImpl(bidInfo);
    }
    return null;
  }

  /**
   * Takes the first loaded bid in getSortedAds order and only reports call_play for it; nothing is
   * shown here. It needs a live controller.
   */
  public void playFirstAd() {
    List<AdBidInfo> bids = getSortedAds();
    AdBidInfo bidInfo;
    if (bids != null && !bids.isEmpty()) {
      bidInfo = Stream.of(bids)
          .filter(given -> given.getAdState().isLoaded)
          .getFirst();
    } else {
      bidInfo = null;
    }
    if (bidInfo == null) {
      return;
    }
    TrackingReporter.trackEvent("call_play",
        getStage().getStageMessage(),
        bidInfo,
        new TrackingReporter.EventModifier() {
          @Override
          public void apply(Object event) {
            if (event instanceof TrackingEvent) {
              TrackingEvent trackingEvent = (TrackingEvent) event;
              trackingEvent.setLoad_id(adSlot.getLoadId());
              trackingEvent.setSdk_operation_bid_type(String.valueOf(
                  getSlotHandler().getTimeoutStateInstance().bidType));
            }
          }
        });
  }

  public IAutoloadAd getAutoloadAd() {
    return autoloadAd;
  }

  /**
   * Only active after the strategy config enabled preload. onStrategyResponse sets canPreload and
   * onSessionStart clears it.
   */
  public void checkReady() {
    if (!canPreload) {
      return;
    }
    TrackingReporter.trackEvent("ad_isReady",
        null,
        null,
        new ReadyStateFiller(this, isReadyAvailable()));
  }

  /**
   * Returns the Activity when one is held and the bid's channel is not excluded; in every other
   * case it returns the Application.
   */
  public Context getContext(AdBidInfo bidInfo) {
    Activity activity = getActivity();
    if (!isBlockedPlacement(bidInfo.getChannelId()) && activity != null) {
      return activity;
    }
    return SdkGlobalParams.getInstance().getApplication();
  }

  /**
   * Needs a live controller. Reports show_error with the controller's timeout state and its bid
   * type.
   */
  public void reportShowError(AdBidInfo bidInfo, TBVivaError error) {
    int bidType = controller.getTimeoutStateInstance().bidType;
    TrackingReporter.reportLoadCallback(adSlot, "show_error", stage.getStageMessage(),
        String.valueOf(bidType),
        bidInfo,
        controller.getTimeoutStateInstance(), error);
  }

  /**
   * Checks the bid against the request context's ad filter, or against a null filter once the
   * context is gone. Returns the filter's error, or null when the bid passes.
   */
  public TBVivaError filterAd(AdBidInfo bidInfo) {
    AdRequestContext host = getRequestContext();
    TBError error = WaterfallFilterChecker.checkFilters(bidInfo, host != null ? host.getAdFilter() : null);
    if (error != null) {
      return error;
    }
    return null;
  }

  public void setHost(AdRequestContext host) {
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::setHostMessage, new Object[]{host});
    hostRef = new WeakReference<>(host);
  }

  public void setAutoloadAd(IAutoloadAd autoloadAd) {
    this.autoloadAd = autoloadAd;
  }

  /**
   * Ignored after destroy. Header-bidding bids get the adapter's channel info as state extras. C2S
   * bids have their price overridden with the calculated price as a string. Both happen before the
   * source listener is told on the main thread.
   */
  @Override
  public void onAdLoadSuccess(AdSlotHandler host, AdBidInfo bidInfo, Map<String, Object> extras) {
    if (adapterFactory == null) {
      return;
    }
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::loadSuccessMessage, new Object[]{bidInfo});
    AdAdapterWrapper adapter = adapterFactory.getAdapter(bidInfo);
    if (adapter != null && bidInfo.isHbEnabled()) {
      bidInfo.getAdState().setExtras(adapter.getSaasChannelInfo());
    }
    if (bidInfo.isC2s()) {
      bidInfo.setPriceOverride(String.valueOf(bidInfo.getCalculatedPrice()));
    }
    // The request context is read inside the main-thread task, so a context collected by then gets
    // no callback; the other listener callbacks in this class follow the same pattern.
    runOnMain(() -> {
      AdRequestContext requestContext = getRequestContext();
      if (requestContext != null) {
        TBVivaAdSourceStatusListener listener = requestContext.getSourceStatusListener();
        if (listener != null) {
          listener.onAdSourceLoadSuccess(bidInfo.getAdInfo());
        }
      }
    });
  }

  /**
   * Returns a copy of the dispatch strategies sorted with compareAds. When those are empty and the
   * first entry of the first list allows preload, that list is used instead. Otherwise the result
   * can be null or empty. controller must be non-null.
   */
  public List<AdBidInfo> getSortedAds() {
    List<AdBidInfo> currentStrategies = controller.getFirstStrategyList();
    List<AdBidInfo> strategies = controller.getDispatchStrategyList();
    if (currentStrategies != null && !currentStrategies.isEmpty()) {
      AdBidInfo first = currentStrategies.get(0);
      if ((strategies == null || strategies.isEmpty()) && first.isPreloadEnabled()) {
        strategies = currentStrategies;
      }
    }
    if (strategies != null) {
      strategies = new ArrayList<>(strategies);
      Collections.sort(strategies, BaseAdLoader::compareAds);
    }
    return strategies;
  }

  public void setAutoRequest(boolean autoRequest) {
    this.autoRequest = autoRequest;
  }

  /**
   * Reports load start to the source listener, as onAdLoadStart does, but without changing the
   * bid's status or initialising a network.
   */
  @Override
  public void onAdPrepared(AdSlotHandler host, AdBidInfo bidInfo) {
    runOnMain(() -> {
      AdRequestContext requestContext = getRequestContext();
      if (requestContext != null) {
        TBVivaAdSourceStatusListener listener = requestContext.getSourceStatusListener();
        if (listener != null) {
          listener.onAdSourceLoadStart(bidInfo.getAdInfo());
        }
      }
    });
  }

  public String getLoadId() {
    return adSlot.getLoadId();
  }

  public void setUseCacheLoad(boolean useCacheLoad) {
    this.useCacheLoad = useCacheLoad;
  }

  /**
   * Chooses the winner among the header-bidding entries of sortedAds: a candidate replaces bestAd
   * when bestAd.compareTo(candidate) > 0. Each header-bidding entry of currentAds passes its state
   * to the old instance with the same cache key, and that instance is reported in its place.
   */
  @Override
  public void onBatchUpdated(AdSlotHandler host, List<AdBidInfo> oldAds, List<AdBidInfo> sortedAds, List<AdBidInfo> currentAds) {
    Map<String, AdBidInfo> cacheMap = new HashMap<>();
    for (AdBidInfo bidInfo : oldAds) {
      cacheMap.put(bidInfo.getCacheKey(), bidInfo);
    }
    AdBidInfo bestAd = null;
    for (AdBidInfo bidInfo : sortedAds) {
      if (bidInfo.isHeaderBidding()) {
        if (bestAd == null || bestAd.compareTo(bidInfo) > 0) {
          bestAd = bidInfo;
        }
      }
    }
    // Example: sortedAds A then B with A.compareTo(B) > 0 makes B best. currentAds A and B then
    // give won B and lost [A], each as the old instance when one exists.
    List<AdBidInfo> toDisplayList = new ArrayList<>();
    String bestCacheKey = bestAd != null ? bestAd.getCacheKey() : "";
    for (AdBidInfo bidInfo : currentAds) {
      if (!bidInfo.isHeaderBidding()) {
        continue;
      }
      AdBidInfo sortAd = null;
      if (cacheMap.containsKey(bidInfo.getCacheKey())) {
        sortAd = cacheMap.get(bidInfo.getCacheKey());
        if (sortAd != null) {
          sortAd.setAdState(bidInfo.getAdState());
        }
      }
      if (bidInfo.getCacheKey().equals(bestCacheKey)) {
        if (sortAd != null) {
          bestAd = sortAd;
        }
      } else {
        AdBidInfo target = sortAd != null ? sortAd : bidInfo;
        toDisplayList.add(target);
      }
    }
    // onAdBidLost runs even without a winner, and then reports all losers against null.
    if (bestAd != null) {
      onAdBidWon(host, bestAd);
    }
    onAdBidLost(host, bestAd, toDisplayList);
  }

  public void reportRequestStart() {
  }

  @Override
  public void onAdDownload(AdSlotHandler host, AdBidInfo bidInfo) {
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::adDownloadMessage, new Object[]{bidInfo});
  }

  /**
   * Works only while Ready. From the sorted bids it keeps the loaded ones that pass validateAd and
   * stores the first survivor as readyAd. It returns null in every other case.
   */
  public AdBidInfo pickReadyAd(boolean checkAdPlatform) {
    if (controller != null && adStatus == AdStatus.AdStatusReady) {
      List<AdBidInfo> candidates = getSortedAds();
      if (candidates != null) {
        Stream stream = Stream.of(candidates)
            .filter(given -> given.getAdState().isLoaded);
        if (stream != null) {
          List finalList = stream
              .filter(given -> {
                AdBidInfo candidate = (AdBidInfo) given;
                TBVivaError error = validateAd(candidate);
                if (error != null) {
                  // Each failing candidate is reported as an error event with the handler's bid
                  // type, then dropped from the list.
                  int bidType = getSlotHandler().getTimeoutStateInstance().bidType;
                  TrackingReporter.reportError("error",
                      adSlot,
                      getStage().getStageMessage(),
                      String.valueOf(bidType),
                      candidate,
                      error,
                      null);
                }
                return error == null;
              })
              .toList();
          if (!finalList.isEmpty()) {
            readyAd = (AdBidInfo) finalList.get(0);
            return readyAd;
          }
        }
      }
    }
    return null;
  }

  /**
   * The status becomes Reward, which ReadyStateFiller reports as play.
   */
  @Override
  public void onRewardVerified(AdSlotHandler host, TBVivaRewardInfo reward, AdBidInfo bidInfo) {
    adStatus = AdStatus.AdStatusReward;
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::rewardMessage, new Object[]{reward, bidInfo});
  }

  /**
   * The strategy stage becomes 1 on a cache hit and 2 otherwise. The respond_server_order event is
   * sent only when there was no cache hit.
   */
  @Override
  public void onServerOrderResponse(AdSlotHandler host, AdLoadResult result) {
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::waterfallResponseMessage,
        new Object[]{adSlot.getLoadId(), adSlot.getPlacementId()});
    if (host.getTimeoutStateInstance().cacheHit) {
      host.getTimeoutStateInstance().strategyStage = 1;
    } else {
      host.getTimeoutStateInstance().strategyStage = 2;
    }
    if (!host.getTimeoutStateInstance().cacheHit) {
      TrackingReporter.reportEvent("respond_server_order",
          stage.getStageMessage(),
          adSlot,
          result,
          new TrackingReporter.EventModifier() {
            @Override
            public void apply(Object event) {
              if (event instanceof TrackingEvent) {
                TrackingEvent trackingEvent = (TrackingEvent) event;
                trackingEvent.setIs_success("1");
                trackingEvent.setLoad_id(adSlot.getLoadId());
                trackingEvent.setSdk_operation_bid_type(
                    String.valueOf(host.getTimeoutStateInstance().bidType));
                trackingEvent.setStrategy_stage(
                    String.valueOf(host.getTimeoutStateInstance().strategyStage));
                try {
                  CustomInfoHolder customInfoHolder = CustomInfoHolder.Holder.INSTANCE;
                  if (customInfoHolder.getProvider() != null) {
                    String customInfoStr = JSONSerializer.Serialize(adSlot.getCustomGroup());
                    if (!TextUtils.isEmpty(customInfoStr)) {
                      trackingEvent.setCustom_info(customInfoStr);
                    }
                  }
                  HashMap allCustomInfo = new HashMap<>();
                  Map<String, String> customInfo =
                      customInfoHolder.getCustomInfo(adSlot.getPlacementId());
                  if (customInfo != null && !customInfo.isEmpty()) {
                    allCustomInfo.putAll(customInfo);
                  }
                  IAdSlot slot = adSlot;
                  if (slot != null) {
                    Map slotCustomInfo = slot.getCustomGroup();
                    if (slotCustomInfo != null && !slotCustomInfo.isEmpty()) {
                      allCustomInfo.putAll(slotCustomInfo);
                    }
                  }
                  if (!allCustomInfo.isEmpty()) {
                    String allCustomInfoStr = JSONSerializer.Serialize(allCustomInfo);
                    if (!TextUtils.isEmpty(allCustomInfoStr)) {
                      trackingEvent.setAd_position_custom_info(allCustomInfoStr);
                      return;
                    }
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          });
    }
  }

  /**
   * Checks in order: manager present, bid not expired, adapter present, adapter ready, orientation
   * set whenever a source id is set, and finally the request filters. Expiry is checked before a
   * missing adapter. Only a filter rejection sends a show_filter event, with the filter's message
   * as filter_rule.
   */
  public final TBVivaError validateAd(AdBidInfo bidInfo) {
    AdapterManager factory = adapterFactory;
    if (factory == null) {
      return TBError.ERROR_ADAPTER_NOT_FIND;
    }
    AdAdapterWrapper adapter = factory.getAdapter(bidInfo);
    if (bidInfo.isExpired()) {
      return TBError.ERROR_TOBID_EXPIRED;
    }
    if (adapter == null) {
      return TBError.ERROR_ADAPTER_NOT_FIND;
    }
    if (!adapter.isReady()) {
      return TBError.ERROR_ADN_NOT_READY;
    }
    if (!TextUtils.isEmpty(bidInfo.getSourceId()) && TextUtils.isEmpty(bidInfo.getOrientation())) {
      return TBError.ERROR_REWARD_FILTER;
    }
    TBVivaError error = filterAd(bidInfo);
    if (error != null) {
      TrackingReporter.trackEvent("show_filter",
          stage.getStageMessage(),
          bidInfo,
          event -> {
            if (event instanceof TrackingEvent) {
              TrackingEvent trackingEvent = (TrackingEvent) event;
              trackingEvent.setAc_type("665");
              trackingEvent.setLoad_id(bidInfo.getLoadId());
              HashMap<String, String> options = new HashMap<>();
              options.put("filter_rule", error.getMessage());
              trackingEvent.getOptions().putAll(options);
            }
          });
    }
    return error;
  }

  @Override
  public void onStrategyResponse(AdSlotHandler host, AdLoadResult result) {
    LogFactory.getDebugger()
        .d(getTag(), () -> String.format("strategyDidResponse  %s %s",
            adSlot.getLoadId(), adSlot.getPlacementId()));
    // The first item's cache timeout is saved as an int preference under its placement id.
    if (result != null && !result.allItems.isEmpty()) {
      AdBidInfo bidInfo = result.allItems.get(0);
      LogFactory.getDebugger().d("dynamic total timeout", BaseAdLoader::loadTimeoutMessage,
          new Object[]{Integer.valueOf(bidInfo.getCacheTimeoutMs())});
      SdkGlobalParams.getInstance().saveIntPref(bidInfo.getPlacementId(), bidInfo.getCacheTimeoutMs());
    }
    if (result != null) {
      // A missing is_enable_tracking_ready_log counts as false (it turns on the ad_isReady
      // events of checkReady). result.adConfig is expected to be non-null whenever result is.
      canPreload = Wire.get(result.adConfig.is_enable_tracking_ready_log, Boolean.FALSE);
      // A strategy served first and refreshed in the background gives stage 1 if the session
      // started from a request (stageType not 0), else 0. Otherwise the stage is 2 when items were
      // selected and 1 when none were.
      if (result.adConfig.strategy_realtime_refresh) {
        host.getTimeoutStateInstance().strategyStage = host.getTimeoutStateInstance().stageType != 0 ? 1 : 0;
      } else {
        host.getTimeoutStateInstance().strategyStage = !result.selectedItems.isEmpty() ? 2 : 1;
      }
    }
    TrackingReporter.reportEvent("respond_strategy",
        stage.getStageMessage(),
        adSlot,
        result,
        new TrackingReporter.EventModifier() {
          @Override
          public void apply(Object event) {
            if (event instanceof TrackingEvent) {
              TrackingEvent trackingEvent = (TrackingEvent) event;
              trackingEvent.setIs_success("1");
              trackingEvent.setLoad_id(adSlot.getLoadId());
              trackingEvent.setSdk_operation_bid_type(
                  String.valueOf(host.getTimeoutStateInstance().bidType));
              trackingEvent.setStrategy_stage(
                  String.valueOf(host.getTimeoutStateInstance().strategyStage));
              try {
                CustomInfoHolder customInfoHolder = CustomInfoHolder.Holder.INSTANCE;
                if (customInfoHolder.getProvider() != null) {
                  String customInfoStr = JSONSerializer.Serialize(adSlot.getCustomGroup());
                  if (!TextUtils.isEmpty(customInfoStr)) {
                    trackingEvent.setCustom_info(customInfoStr);
                  }
                }
                HashMap allCustomInfo = new HashMap<>();
                Map<String, String> customInfo =
                    customInfoHolder.getCustomInfo(adSlot.getPlacementId());
                if (customInfo != null && !customInfo.isEmpty()) {
                  allCustomInfo.putAll(customInfo);
                }
                IAdSlot slot = adSlot;
                if (slot != null) {
                  Map slotCustomInfo = slot.getCustomGroup();
                  if (slotCustomInfo != null && !slotCustomInfo.isEmpty()) {
                    allCustomInfo.putAll(slotCustomInfo);
                  }
                }
                if (!allCustomInfo.isEmpty()) {
                  String allCustomInfoStr = JSONSerializer.Serialize(allCustomInfo);
                  if (!TextUtils.isEmpty(allCustomInfoStr)) {
                    trackingEvent.setAd_position_custom_info(allCustomInfoStr);
                    return;
                  }
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        });
  }

  /**
   * isLoading's getAndSet makes the win report happen at most once per bid. It also makes
   * onAdBidLost skip this bid as a loser later.
   */
  @Override
  public void onAdBidWon(AdSlotHandler host, AdBidInfo bidInfo) {
    if (bidInfo != null && !bidInfo.getAdState().isLoading.getAndSet(true)) {
      TrackingReporter.reportHbWin(bidInfo, stage.getStageMessage(), String.valueOf(host.getTimeoutStateInstance().bidType));
    }
  }

  /**
   * Fails every bid that is still Loading and not yet marked shown with ERROR_ADN_TIMEOUT. Setting
   * isShown first keeps a later call from failing the same bid again, and onAdBidLost reads the
   * same flag.
   */
  @Override
  public void onAdsLoaded(AdSlotHandler host, List<AdBidInfo> bidInfoList) {
    if (bidInfoList != null) {
      for (AdBidInfo bidInfo : bidInfoList) {
        if (!bidInfo.getAdState().isShown && bidInfo.getAdState().adStatus == AdStatus.AdStatusLoading) {
          bidInfo.getAdState().isShown = true;
          onAdLoadFailedWithExtras(controller, bidInfo, TBError.ERROR_ADN_TIMEOUT, null);
        }
      }
    }
  }

  /**
   * Goes through pickReadyAd, so it can also update readyAd and report failing candidates. It
   * returns true only when the picked ad's adapter reports ready.
   */
  public boolean isReadyAvailable() {
    AdapterManager factory = adapterFactory;
    if (factory == null) {
      return false;
    }
    AdAdapterWrapper adapter = factory.getAdapter(pickReadyAd(false));
    return adapter != null && adapter.isReady();
  }

  @Override
  public boolean isAutoRequest() {
    return this.autoRequest;
  }

  /**
   * Stores the error under appKey-networkPlacementId (for example k1-p9), tells the source
   * listener on the main thread and reports an error event. It needs a live controller.
   */
  @Override
  public void onAdLoadFailedWithExtras(AdSlotHandler host, AdBidInfo bidInfo, TBVivaError error, Map<String, Object> extras) {
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::loadFailMessage, new Object[]{bidInfo, error});
    errors.put(bidInfo.getAppKey() + "-" + bidInfo.getNetworkPlacementId(), error);
    runOnMain(() -> {
      AdRequestContext requestContext = getRequestContext();
      if (requestContext != null) {
        TBVivaAdSourceStatusListener listener = requestContext.getSourceStatusListener();
        if (listener != null) {
          listener.onAdSourceLoadFailed(bidInfo.getAdInfo(), error);
        }
      }
    });
    int bidType = controller.getTimeoutStateInstance().bidType;
    TrackingReporter.reportError("error",
        adSlot,
        stage.getStageMessage(),
        String.valueOf(bidType),
        bidInfo,
        error, null);
  }

  public boolean isUseCacheLoad() {
    return useCacheLoad;
  }

  /**
   * Copies the request context's custom group onto both the context's slot and this loader's slot,
   * and sets stage type 0 for a cached strategy. It then reports the aggregate request.
   */
  @Override
  public void onStrategyCached(AdSlotHandler host, AdLoadResult result) {
    LogFactory.getDebugger().d(getTag(),
        () -> "strategyDidCache " + adSlot.getLoadId() + " " + adSlot.getPlacementId());
    AdRequestContext requestContext = getRequestContext();
    if (requestContext != null) {
      Map<String, String> experiments = requestContext.getCustomGroup();
      requestContext.getAdSlot().setCustomGroup(experiments);
      this.adSlot.setCustomGroup(experiments);
    }
    host.getTimeoutStateInstance().stageType = 0;
    reportRequestAggre(host);
  }

  /**
   * Only an error whose code equals the timeout code records no-token reason 1. The listener is
   * told in every case.
   */
  @Override
  public void onBidFailed(AdSlotHandler host, AdBidInfo bidInfo, TBVivaError error) {
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::bidFailMessage, new Object[]{bidInfo, error});
    if (error != null && error.getErrorCode() == TBError.ERROR_ADN_TIMEOUT.getErrorCode()) {
      reportNoToken(1, bidInfo);
    }
    runOnMain(() -> {
      AdRequestContext requestContext = getRequestContext();
      if (requestContext != null) {
        TBVivaAdSourceStatusListener listener = requestContext.getSourceStatusListener();
        if (listener != null) {
          listener.onAdSourceBiddingFailed(bidInfo.getAdInfo(), error);
        }
      }
    });
  }

  /**
   * Reports request_server_order with the same fields and the same custom-info merge as
   * respondAggre.
   */
  @Override
  public void onWaterfallRequest(AdSlotHandler host, AdLoadResult result) {
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::waterfallRequestMessage,
        new Object[]{adSlot.getLoadId(), adSlot.getPlacementId()});
    TrackingReporter.reportEvent("request_server_order",
        stage.getStageMessage(),
        adSlot,
        result,
        new TrackingReporter.EventModifier() {
          @Override
          public void apply(Object event) {
            if (event instanceof TrackingEvent) {
              TrackingEvent trackingEvent = (TrackingEvent) event;
              trackingEvent.setIs_success("1");
              trackingEvent.setLoad_id(adSlot.getLoadId());
              trackingEvent.setSdk_operation_bid_type(
                  String.valueOf(host.getTimeoutStateInstance().bidType));
              trackingEvent.setStrategy_stage(
                  String.valueOf(host.getTimeoutStateInstance().strategyStage));
              try {
                CustomInfoHolder customInfoHolder = CustomInfoHolder.Holder.INSTANCE;
                if (customInfoHolder.getProvider() != null) {
                  String customInfoStr = JSONSerializer.Serialize(adSlot.getCustomGroup());
                  if (!TextUtils.isEmpty(customInfoStr)) {
                    trackingEvent.setCustom_info(customInfoStr);
                  }
                }
                HashMap allCustomInfo = new HashMap<>();
                Map<String, String> customInfo =
                    customInfoHolder.getCustomInfo(adSlot.getPlacementId());
                if (customInfo != null && !customInfo.isEmpty()) {
                  allCustomInfo.putAll(customInfo);
                }
                IAdSlot slot = adSlot;
                if (slot != null) {
                  Map slotCustomInfo = slot.getCustomGroup();
                  if (slotCustomInfo != null && !slotCustomInfo.isEmpty()) {
                    allCustomInfo.putAll(slotCustomInfo);
                  }
                }
                if (!allCustomInfo.isEmpty()) {
                  String allCustomInfoStr = JSONSerializer.Serialize(allCustomInfo);
                  if (!TextUtils.isEmpty(allCustomInfoStr)) {
                    trackingEvent.setAd_position_custom_info(allCustomInfoStr);
                    return;
                  }
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        });
  }

  /**
   * Does the same custom-group copy as onStrategyCached, but sets stage type 1 and turns off ready
   * tracking until the next strategy response.
   */
  @Override
  public void onSessionStart(AdSlotHandler host) {
    LogFactory.getDebugger().d(getTag(),
        () -> "strategyDidRequest " + adSlot.getLoadId() + " " + adSlot.getPlacementId());
    AdRequestContext requestContext = getRequestContext();
    if (requestContext != null) {
      Map<String, String> experiments = requestContext.getCustomGroup();
      requestContext.getAdSlot().setCustomGroup(experiments);
      this.adSlot.setCustomGroup(experiments);
    }
    canPreload = false;
    host.getTimeoutStateInstance().stageType = 1;
    reportRequestAggre(host);
  }

  @Override
  public void onBidSuccess(AdSlotHandler host, AdBidInfo bidInfo) {
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::bidSuccessMessage, new Object[]{bidInfo});
    runOnMain(() -> {
      AdRequestContext requestContext = getRequestContext();
      if (requestContext != null) {
        TBVivaAdSourceStatusListener listener = requestContext.getSourceStatusListener();
        if (listener != null) {
          listener.onAdSourceBiddingSuccess(bidInfo.getAdInfo());
        }
      }
    });
  }

  /**
   * Initialises the bid's network before any token fetch. Before init, adapters of that network
   * type are removed, so getOrCreateAdapter builds new ones once init completes.
   */
  @Override
  public void onBidTokenFetch(AdSlotHandler host, AdBidInfo bidInfo) {
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::bidTokenMessage, new Object[]{bidInfo});
    BaseAdLoader self = this;
    AdnInitManager.getInstance()
        .initNetwork(SdkGlobalParams.getInstance().getApplication(), bidInfo, new TBVivaNetworkInitListener() {
          @Override
          public void onNetworkInitBefore(int adnId, Object extras) {
            LogFactory.getLogger()
                .d("AdnInitManager", () -> String.format("onNetworkInitBefore  %s", Integer.valueOf(adnId)));
            SdkGlobalParams.getInstance().notifyNetworkInitBefore(adnId, extras);
            AdapterManager factory = self.adapterFactory;
            if (factory != null) {
              factory.removeAdaptersByType(adnId);
            }
          }

          @Override
          public void onNetworkInitSuccess(int adnId) {
            // A throw from getBidParams is recorded as no-token reason 3, and the init success is
            // still broadcast afterwards.
            try {
              self.getBidParams(bidInfo);
            } catch (Throwable e) {
              self.reportNoToken(3, bidInfo);
            }
            SdkGlobalParams.getInstance().notifyNetworkInitSuccess(adnId);
          }

          @Override
          public void onNetworkInitFailed(int adnId, int errorCode, String msg) {
            LogFactory.getLogger()
                .d("AdnInitManager",
                    () -> String.format("onNetworkInitFailed  %s, %s, %s", Integer.valueOf(adnId),
                        Integer.valueOf(errorCode), msg));
            SdkGlobalParams.getInstance().notifyNetworkInitFailed(adnId, errorCode, msg);
            // An init failure goes to the handler's listener as an adapter error carrying the
            // network's code and message. It is recorded as no-token reason 2 even when there is
            // no handler.
            if (host != null) {
              AdEventListener listener = host.getEventListener();
              if (listener != null) {
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("event_type", self.stage.getStageMessage());
                listener.onAdFailed(bidInfo, new TBVivaAdapterError(errorCode, msg), extras);
              }
            }
            self.reportNoToken(2, bidInfo);
          }
        });
  }

  @Override
  public void onSessionEnd(AdSlotHandler host) {
    // The strategy stage is 0 when the stage type is 0 (cached strategy) and 1 otherwise.
    host.getTimeoutStateInstance().strategyStage = host.getTimeoutStateInstance().stageType == 0 ? 0 : 1;
  }

  @Override
  public AdSlotHandler getSlotHandler() {
    return controller;
  }

  /**
   * load_type is 0 for a cache load and 1 otherwise. is_minor is 0 for adults. is_unpersonalized
   * is 1 when personalised advertising is off.
   */
  @Override
  public void reportLoadEvent(AdSlotHandler host, AdBidInfo bidInfo) {
    TrackingReporter.trackEvent("load",
        stage.getStageMessage(),
        bidInfo,
        new TrackingReporter.EventModifier() {
          @Override
          public void apply(Object event) {
            if (event instanceof TrackingEvent) {
              TrackingEvent trackingEvent = (TrackingEvent) event;
              trackingEvent.setSub_category("ad");
              trackingEvent.setEcpm(bidInfo.getEcpm());
              trackingEvent.setSubType(bidInfo.getSubType());
              trackingEvent.setLoad_id(bidInfo.getLoadId());
              boolean cacheLoad = host.getTimeoutStateInstance().cacheLoad;
              String disabled = "0";
              trackingEvent.setLoad_type(cacheLoad ? "0" : "1");
              trackingEvent.setIs_out_sdk("1");
              trackingEvent.setLoad_model(String.valueOf(bidInfo.getMaterialFormat()));
              trackingEvent.setConcurrent_count(String.valueOf(bidInfo.getPlatformType()));
              trackingEvent.setSdk_operation_bid_type(
                  String.valueOf(host.getTimeoutStateInstance().bidType));
              Map options = trackingEvent.getOptions();
              if (options == null) {
                options = new HashMap<>();
                trackingEvent.setOptions(options);
              }
              options.put("is_minor", PrivacyData.getInstance().isAdult() ? "0" : "1");
              options.put("is_unpersonalized",
                  !PrivacyData.getInstance().isPersonalizedAdvertisingOn() ? "1" : disabled);
              options.put("active_id", ActiveIdHolder.Holder.getInstance().getActiveId());
            }
          }
        });
  }

  /**
   * Ignored after destroy. A server-to-server winner gets a win notice that names the next ad. A
   * download-first winner that is C2S or has channel id 16 has its adapter told the win result;
   * the resolved xbid result is used when it is non-null.
   */
  @Override
  public void onBidResultNotice(AdSlotHandler host, AdBidInfo winner, List<AdBidInfo> adBids) {
    if (adapterFactory == null) {
      return;
    }
    if (winner != null) {
      if (winner.isServerToServer()) {
        BidNoticeSender.sendWinS2sNotice(winner, BidResultUtil.findNextAd(winner, adBids));
      } else if (winner.isDownloadFirst() && (winner.isC2s() || winner.getChannelId() == 16)) {
        AdAdapterWrapper winWrapper = adapterFactory.getAdapter(winner);
        if (winWrapper != null) {
          TBVivaBidResult baseWinResult = BidResultUtil.buildWinResult(winner, adBids);
          TBVivaBidResult result =
              BidNoticeSender.resolveXbidBidInfo(winner.getAdInfo(), baseWinResult);
          if (result != null) {
            winWrapper.notifyBidResult(result);
          } else {
            winWrapper.notifyBidResult(baseWinResult);
          }
        }
      }
    }
    // Every non-null bid whose stat key differs from the winner's gets a win notice naming the
    // winner. Eligible ones also have their adapter told the loss result. With no winner, every
    // bid goes through this path; the return only ends the current entry.
    Stream.of(adBids).forEach(entry -> {
      if (entry != null && (winner == null || !entry.getStatKey().equals(winner.getStatKey()))) {
        BidNoticeSender.sendWinNotice(entry, winner);
        if (entry.isDownloadFirst() && (entry.isC2s() || entry.getChannelId() == 16)) {
          AdAdapterWrapper adapterWrapper = adapterFactory.getAdapter(entry);
          if (adapterWrapper != null) {
            TBVivaBidResult baseResult = BidResultUtil.buildLossResult(winner, entry, adBids);
            TBVivaBidResult result =
                BidNoticeSender.resolveXbidBidInfo(entry.getAdInfo(), baseResult);
            if (result != null) {
              adapterWrapper.notifyBidResult(result);
              return;
            }
            adapterWrapper.notifyBidResult(baseResult);
          }
        }
      }
    });
  }

  @Override
  public void onAdPlayEnd(AdSlotHandler host, AdBidInfo bidInfo) {
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::adSkipMessage, new Object[]{bidInfo});
  }

  /**
   * Ignored after teardown. Marks the placement Ready and stamps readyTime for isExpired. Bid info
   * is saved with flag 0, while onAdShown saves with 1.
   */
  @Override
  public void onAdReady(AdSlotHandler host, AdBidInfo bidInfo, Map<String, Object> extras) {
    if (adapterFactory == null) {
      return;
    }
    adStatus = AdStatus.AdStatusReady;
    readyAd = bidInfo;
    // Marks the handler's timeout state ready at the same moment readyTime is stamped.
    host.getTimeoutStateInstance().markReady();
    readyTime = System.currentTimeMillis();
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::readyMessage, new Object[]{bidInfo});
    AdAdapterWrapper adapter = adapterFactory.getAdapter(bidInfo);
    String requestId = adapter != null ? adapter.getRequestId() : null;
    BidInfoCache.getInstance().saveBidInfo(bidInfo, requestId, 0);
    TrackingReporter.trackEvent("callback_ready",
        stage.getStageMessage(),
        bidInfo,
        new TrackingReporter.EventModifier() {
          @Override
          public void apply(Object event) {
            if (event instanceof TrackingEvent) {
              TrackingEvent trackingEvent = (TrackingEvent) event;
              trackingEvent.setLoad_id(bidInfo.getLoadId());
              trackingEvent.setCurrency_coefficient(String.valueOf(bidInfo.getPriceMultiplier()));
              trackingEvent.setExchange_rate(String.valueOf(bidInfo.getRate(bidInfo.getCurrency())));
              trackingEvent.setLoad_model(String.valueOf(bidInfo.getMaterialFormat()));
              trackingEvent.setConcurrent_count(String.valueOf(bidInfo.getPlatformType()));
              Map options = trackingEvent.getOptions();
              // timer_stage carries the handler's load count. It is added only when the event
              // already has an options map.
              if (options != null && host != null) {
                options.put("timer_stage", String.valueOf(host.getTimeoutStateInstance().loadCount));
              }
              if (host != null) {
                trackingEvent.setSdk_operation_bid_type(String.valueOf(host.getTimeoutStateInstance().bidType));
              }
              if (options != null) {
                try {
                  options.put("request_options", new JSONObject(adSlot.getCustomData()).toString());
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          }
        });
  }

  /**
   * Marks the bid Loading, a state that onAdsLoaded later times out, and notifies the source
   * listener. It then initialises the network; the ad load itself starts from onNetworkInitSuccess
   * through showAd.
   */
  @Override
  public void onAdLoadStart(AdSlotHandler host, AdBidInfo bidInfo) {
    bidInfo.getAdState().adStatus = AdStatus.AdStatusLoading;
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::loadMessage, new Object[]{bidInfo});
    BaseAdLoader self = this;
    runOnMain(() -> {
      AdRequestContext requestContext = self.getRequestContext();
      if (requestContext != null) {
        TBVivaAdSourceStatusListener listener = requestContext.getSourceStatusListener();
        if (listener != null) {
          listener.onAdSourceLoadStart(bidInfo.getAdInfo());
        }
      }
    });
    // The stage message is captured now, so the load event reports the stage at load start rather
    // than at init completion.
    String stageMessage = stage.getStageMessage();
    AdnInitManager.getInstance()
        .initNetwork(SdkGlobalParams.getInstance().getApplication(), bidInfo,
            new TBVivaNetworkInitListener() {
              @Override
              public void onNetworkInitBefore(int adnId, Object extras) {
                SdkGlobalParams.getInstance().notifyNetworkInitBefore(adnId, extras);
                LogFactory.getDebugger()
                    .d("AdnInitManager", () -> String.format("onNetworkInitBefore  %s", Integer.valueOf(adnId)));
                AdapterManager factory = self.adapterFactory;
                if (factory != null) {
                  factory.removeAdaptersByType(adnId);
                }
              }

              @Override
              public void onNetworkInitFailed(int adnId, int errorCode, String msg) {
                LogFactory.getLogger()
                    .d("AdnInitManager",
                        () -> String.format("onNetworkInitFailed  %s, %s, %s", Integer.valueOf(adnId),
                            Integer.valueOf(errorCode), msg));
                SdkGlobalParams.getInstance().notifyNetworkInitFailed(adnId, errorCode, msg);
                if (host != null) {
                  AdEventListener listener = host.getEventListener();
                  if (listener != null) {
                    HashMap<String, Object> extras = new HashMap<>();
                    extras.put("event_type", self.stage.getStageMessage());
                    TBError error = new TBError(errorCode, msg);
                    TBError notFound = TBError.ERROR_ADAPTER_NOT_FIND;
                    // An adapter-not-found code becomes a copy of ERROR_ADAPTER_NOT_FIND with
                    // internal code 110. Any other code passes through as a new TBError with the
                    // network's message.
                    if (errorCode == notFound.getErrorCode()) {
                      error = notFound.copy();
                      error.setInternalCode(110);
                    }
                    listener.onAdFailed(bidInfo, error, extras);
                  }
                }
              }

              @Override
              public void onNetworkInitSuccess(int adnId) {
                SdkGlobalParams.getInstance().notifyNetworkInitSuccess(adnId);
                // Server-to-server bids skip the load event. Header-bidding bids are sent with
                // sub-category bid and their timeout cleared.
                if (!bidInfo.isServerToServer()) {
                  TrackingReporter.trackEvent("load",
                      stageMessage,
                      bidInfo,
                      new TrackingReporter.EventModifier() {
                        @Override
                        public void apply(Object event) {
                          if (event instanceof TrackingEvent) {
                            TrackingEvent trackingEvent = (TrackingEvent) event;
                            trackingEvent.setSub_category(
                                bidInfo.isHeaderBidding() ? "bid" : "ad");
                            if ("bid".equals(trackingEvent.getSub_category())) {
                              trackingEvent.setTimeOut(null);
                            }
                            trackingEvent.setEcpm(bidInfo.getEcpm());
                            trackingEvent.setSubType(bidInfo.getSubType());
                            trackingEvent.setLoad_id(bidInfo.getLoadId());
                            boolean cacheLoad = host.getTimeoutStateInstance().cacheLoad;
                            String disabled = "0";
                            trackingEvent.setLoad_type(cacheLoad ? "0" : "1");
                            trackingEvent.setIs_out_sdk("1");
                            trackingEvent.setLoad_model(
                                String.valueOf(bidInfo.getMaterialFormat()));
                            trackingEvent.setConcurrent_count(
                                String.valueOf(bidInfo.getPlatformType()));
                            trackingEvent.setSdk_operation_bid_type(
                                String.valueOf(host.getTimeoutStateInstance().bidType));
                            Map options = trackingEvent.getOptions();
                            if (options == null) {
                              options = new HashMap<>();
                              trackingEvent.setOptions(options);
                            }
                            options.put("is_minor",
                                PrivacyData.getInstance().isAdult() ? "0" : "1");
                            options.put("is_unpersonalized", !PrivacyData.getInstance()
                                .isPersonalizedAdvertisingOn() ? "1" : disabled);
                            options.put("active_id",
                                ActiveIdHolder.Holder.getInstance().getActiveId());
                          }
                        }
                      });
                }
                // Runs for every bid whose network initialised, server-to-server ones included.
                self.showAd(bidInfo);
              }
            });
  }

  @Override
  public void onAdDiscarded(AdSlotHandler host, AdBidInfo bidInfo) {
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::destroyedMessage, new Object[]{bidInfo});
  }

  /**
   * The status becomes Close, which ReadyStateFiller reports as load.
   */
  @Override
  public void onAdClosed(AdSlotHandler host, AdBidInfo bidInfo) {
    adStatus = AdStatus.AdStatusClose;
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::adCloseMessage, new Object[]{bidInfo});
  }

  /**
   * Only a main failure changes state: the status becomes Error, the timeout state is marked, and
   * a callback_error event is sent. For ERROR_ALL_TIMEOUT the first dispatch strategy is attached
   * to the event; otherwise no ad is attached.
   */
  @Override
  public void onFailure(AdSlotHandler host, TBVivaError error, boolean isMain) {
    if (isMain) {
      adStatus = AdStatus.AdStatusError;
      host.getTimeoutStateInstance().markError();
      LogFactory.getDebugger().d(getTag(), BaseAdLoader::errorMessage,
          new Object[]{adSlot.getLoadId(), adSlot.getPlacementId(), error});
      int bidType = controller.getTimeoutStateInstance().bidType;
      AdBidInfo ad = TBError.ERROR_ALL_TIMEOUT.getErrorCode() == error.getErrorCode()
          && controller.getDispatchStrategyList() != null
          && !controller.getDispatchStrategyList().isEmpty() ? controller.getDispatchStrategyList().get(0) : null;
      TrackingReporter.reportLoadCallback(adSlot,
          "callback_error",
          stage.getStageMessage(),
          String.valueOf(bidType),
          ad,
          controller.getTimeoutStateInstance(), error);
    }
  }

  @Override
  public void onStrategiesLoaded(AdSlotHandler host, List<AdBidInfo> bidDataList) {
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::dispatchMessage,
        new Object[]{adSlot.getLoadId(), adSlot.getPlacementId()});
  }

  /**
   * Keeps the best loaded header-bidding bid as winner and lists every other header-bidding bid as
   * a loser, including winners displaced later. Example: A loaded, B loaded and C not loaded, with
   * A.compareTo(B) > 0, give won B and lost [A, C].
   */
  @Override
  public void onAdsReady(AdSlotHandler host, List<AdBidInfo> bidInfoList) {
    if (bidInfoList != null && !bidInfoList.isEmpty()) {
      List<AdBidInfo> rsList = new ArrayList<>();
      AdBidInfo firstAd = null;
      for (AdBidInfo bidInfo : bidInfoList) {
        if (bidInfo.isHeaderBidding()) {
          if (bidInfo.getAdState().isLoaded) {
            if (firstAd == null) {
              firstAd = bidInfo;
              continue;
            }
            if (firstAd.compareTo(bidInfo) > 0) {
              rsList.add(firstAd);
              firstAd = bidInfo;
              continue;
            }
          }
          rsList.add(bidInfo);
        }
      }
      if (firstAd != null) {
        onAdBidWon(host, firstAd);
      }
      onAdBidLost(host, firstAd, rsList);
    }
  }

  /**
   * Skips any bid already reported, through the isLoading flag shared with onAdBidWon. Reasons: a
   * closed bid is time_out; a loaded bid, or a server-to-server bid with positive eCPM, is
   * low_price; a shown bid whose delayed task fired is time_out; anything else is other.
   */
  @Override
  public void onAdBidLost(AdSlotHandler host, AdBidInfo bidInfo, List<AdBidInfo> candidates) {
    for (AdBidInfo candidate : candidates) {
      if (candidate.getAdState().isLoading.getAndSet(true)) {
        continue;
      }
      if (candidate.getAdState().isClose) {
        TrackingReporter.reportHbLose(
            candidate,
            bidInfo,
            stage.getStageMessage(),
            String.valueOf(host.getTimeoutStateInstance().bidType),
            "time_out");
      } else if (candidate.getAdState().isLoaded
          || (candidate.isServerToServer() && NumberUtils.parseInt(candidate.getEcpm()).intValue() > 0)) {
        TrackingReporter.reportHbLose(
            candidate,
            bidInfo,
            stage.getStageMessage(),
            String.valueOf(host.getTimeoutStateInstance().bidType),
            "low_price");
      } else if (candidate.getAdState().isShown && candidate.getAdState().delayedTask != null
          && candidate.getAdState().delayedTask.isFired()) {
        TrackingReporter.reportHbLose(
            candidate,
            bidInfo,
            stage.getStageMessage(),
            String.valueOf(host.getTimeoutStateInstance().bidType),
            "time_out");
      } else {
        TrackingReporter.reportHbLose(
            candidate,
            bidInfo,
            stage.getStageMessage(),
            String.valueOf(host.getTimeoutStateInstance().bidType),
            "other");
      }
    }
  }

  /**
   * Sets the status to Error and reports show_error. It needs a live controller.
   */
  @Override
  public void onAdShowFailed(AdSlotHandler host, AdBidInfo bidInfo, TBVivaError error) {
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::adShowErrorMessage, new Object[]{bidInfo, error});
    adStatus = AdStatus.AdStatusError;
    reportShowError(bidInfo, error);
  }

  @Override
  public void onAdClicked(AdSlotHandler host, AdBidInfo bidInfo) {
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::adClickMessage, new Object[]{bidInfo});
  }

  @Override
  public void onAdCompleted(AdSlotHandler host, AdBidInfo bidInfo) {
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::playFinishMessage, new Object[]{bidInfo});
  }

  /**
   * Looks up an existing adapter without creating one. Returns null after destroy.
   */
  @Override
  public AdAdapterWrapper getStrategyAdapter(AdSlotHandler host, AdBidInfo bidInfo) {
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::strategyAdapterMessage, new Object[]{bidInfo});
    AdapterManager factory = adapterFactory;
    if (factory != null) {
      return factory.getAdapter(bidInfo);
    }
    return null;
  }

  @Override
  public void onBidStart(AdSlotHandler host, AdBidInfo bidInfo) {
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::bidStartMessage, new Object[]{bidInfo});
    runOnMain(() -> {
      AdRequestContext requestContext = getRequestContext();
      if (requestContext != null) {
        TBVivaAdSourceStatusListener listener = requestContext.getSourceStatusListener();
        if (listener != null) {
          listener.onAdSourceBiddingStart(bidInfo.getAdInfo());
        }
      }
    });
  }

  /**
   * Ignored after destroy. Sets the status to Playing and records playingAd, saves the bid with
   * flag 1, and records a frequency entry for the channel, placement and network placement.
   */
  @Override
  public void onAdShown(AdSlotHandler host, AdBidInfo bidInfo) {
    if (adapterFactory == null) {
      return;
    }
    LogFactory.getDebugger().d(getTag(), BaseAdLoader::adShowMessage, new Object[]{bidInfo});
    adStatus = AdStatus.AdStatusPlaying;
    playingAd = bidInfo;
    AdAdapterWrapper adapter = adapterFactory.getAdapter(bidInfo);
    String requestId = adapter != null ? adapter.getRequestId() : null;
    BidInfoCache.getInstance().saveBidInfo(bidInfo, requestId, 1);
    FrequencyManager.getInstance()
        .insertRecord(new ChannelInfo(bidInfo.getChannelId(), adSlot.getPlacementId(),
            bidInfo.getNetworkPlacementId()));
  }

  /**
   * Null when no host was set, after destroy, or once the context has been garbage-collected.
   */
  @Override
  public AdRequestContext getRequestContext() {
    Reference hostRef = this.hostRef;
    if (hostRef != null) {
      return (AdRequestContext) hostRef.get();
    }
    return null;
  }
}
