/*
 * Adapts a custom native ad source to the SDK listener. Load failures and bid results pass
 * straight through, with channel 22 prices adjusted first. A successful load turns each returned
 * ad into a NativeAdWrapper paired with its own AdBidInfo through buildAdBridge, then fills the
 * parent state's material type, title and description and reports success. buildAdBridge needs a
 * listener to be set; without one, or when wrapping throws, that ad is dropped. isReady reads the
 * same list that callLoadSuccess fills, so it only turns true after a load that wrapped at least
 * one ad.
 */
package com.renberix.sdk.core;

import android.content.Context;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.feed.ITBVivaCustomNativeAdData;
import com.renberix.sdk.core.api.ad.feed.TBVivaNativeInnerData;
import com.renberix.sdk.core.api.event.ITBVivaCustomNativeEvent;
import com.renberix.sdk.models.BidPrice;
import com.renberix.sdk.models.TBVivaBidResult;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Event bridge for custom native ads. It wraps each loaded ad in a NativeAdWrapper with its own
 * AdBidInfo and forwards load and bid results to the listener.
 */
public class CustomNativeAdBridge extends AdAdapterWrapper implements ITBVivaCustomNativeEvent {
    /**
     * Both lists hold the latest successful load in the same order, one entry per ad that
     * buildAdBridge managed to wrap; callLoadSuccess clears and refills them together.
     */
    public List<ResultPair> adBridges = new ArrayList<>();
    public List<TBVivaNativeData> nativeDatas = new ArrayList<>();

    /**
     * Registers itself as the event receiver and stores the listener; every callback reads the
     * listener again through getListener, so with a null listener the results are dropped.
     */
    public CustomNativeAdBridge(AdBidInfo adInfo, AdListener listener) throws ClassNotFoundException, InvocationTargetException, IllegalAccessException, InstantiationException, NoSuchMethodException {
        super(adInfo);
        setEvent(this);
        setListener(listener);
    }

    /**
     * For example pattern 1 or 2 gives HORIZONTAL_IMAGE, 3 gives GROUP_IMAGE and 4 gives
     * HORIZONTAL_VIDEO, while a null ad or any other value, such as 0, gives OTHER.
     */
    public static TBVivaBidResult.MaterialType materialTypeOf(TBVivaNativeData nativeData) {
        TBVivaBidResult.MaterialType materialType = TBVivaBidResult.MaterialType.OTHER;
        if (nativeData != null) {
            switch (nativeData.getAdPatternType()) {
                case 1:
                case 2: {
                    materialType = TBVivaBidResult.MaterialType.HORIZONTAL_IMAGE;
                    break;
                }
                case 4: { //video
                    materialType = TBVivaBidResult.MaterialType.HORIZONTAL_VIDEO;
                    break;
                }
                case 3: { //group image
                    materialType = TBVivaBidResult.MaterialType.GROUP_IMAGE;
                    break;
                }
            }
        }
        return materialType;
    }

    /**
     * Builds one per-ad pair: a new AdBidInfo made from this bridge's adData but priced at the
     * ad's own eCPM, an event holder bound to the listener, and the NativeAdWrapper, which is also
     * stored in that AdBidInfo's state. Returns null when no listener is set or any step from
     * binding to wrapping throws.
     */
    public final ResultPair buildAdBridge(ITBVivaCustomNativeAdData data) {
        TBVivaNativeInnerData vivaAdInner = data.getInnerData();

        AdBidInfo adSubInfo = new AdBidInfo(adData);
        // Each ad gets its own AdBidInfo priced at its own eCPM, so ads from one load can differ in
        // price.
        adSubInfo.priceOverride = vivaAdInner.getEcpm();

        // Channel extras are copied only when isHbEnabled holds and the media extras carry a Map
        // under saas_channel_info; a failure while storing them is logged and the ad is still
        // built.
        if (adSubInfo.isHbEnabled()) {
            Map<String, Object> extras = data.getMediaExtraOption();
            if (extras != null) {
                Object saasInfo = extras.get("saas_channel_info");
                if(saasInfo instanceof Map) {
                    try {
                        adSubInfo.adState.setExtras((Map<String, String>) saasInfo);
                    } catch (Throwable t) {
                        LogFactory.getLogger().e(()-> ExceptionMessageAppender.appendMessage(t, new StringBuilder("saas info errror ")));
                    }
                }

            }
        }
        NativeAdHolder adEventHolder = new NativeAdHolder(adSubInfo);
        AdListener listener = this.getListener();
        if (listener != null) {
            AdStateListener callbackListener = null;
            // When the listener is not an AdStateListener the cast throws, callbackListener stays
            // null, and the listener is wrapped in an AdEventForwarder instead.
            try {
                callbackListener = (AdStateListener) listener;
            } catch (Throwable ignore) {
            }
            try {
                adEventHolder.bindingListener = callbackListener != null ? callbackListener : new AdEventForwarder(listener);
                data.setEvent(adEventHolder);
                data.setName(AdapterFactory.getChannelName(adSubInfo.getChannelId(), false));
                NativeAdWrapper nativeData = new NativeAdWrapper(data, adEventHolder);
                adSubInfo.adState.setNativeData(nativeData);
                return new ResultPair(nativeData, adSubInfo);
            } catch (Throwable t) {
                LogFactory.getLogger().e("adapter", () -> "error native data" + t);
                return null;
            }
        } else {
            return null;
        }
    }

    public List<TBVivaNativeData> getNativeDatas() {
        return nativeDatas;
    }

    public List<ResultPair> getAdBridges() {
        return adBridges;
    }

    @Override
    public void callLoadBiddingSuccess(BidPrice price) {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callLoadBiddingSuccess %s", adData));
        AdListener listener = getListener();
        if (listener != null) {
            AdBidInfo subAdData = getAdData();
            // channel 22 needs a C2S price update
            if (subAdData != null && subAdData.getChannelId() == 22) {
                price = GroC2sPriceUpdateUtil.updateC2sPrice(this,subAdData,price);
            }
            listener.onBidSucceeded(this, price);
        }
    }

    @Override
    public void callLoadFail(TBVivaError error) {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callLoadFail error %s %s", error, adData));
        AdListener listener = getListener();
        if (listener != null) {
            listener.onLoadFailed(this, error);
        }
    }

    @Override
    public void callLoadSuccess(List<? extends ITBVivaCustomNativeAdData> vivaAdData) {
        LogFactory.getDebugger().d("AdBridge", () -> String.format("callLoadSuccess %s", adData));
        AdListener listener = getListener();
        // The load time is stamped even when no listener is set and the results are then dropped.
        adData.getAdState().loadTime = System.currentTimeMillis();
        if (listener != null) {
            // Clearing first makes each load replace the previous ads instead of adding to them.
            adBridges.clear();
            nativeDatas.clear();
            AtomicBoolean updateAdFlag = new AtomicBoolean(false);
            for (ITBVivaCustomNativeAdData data : vivaAdData) {
                ResultPair slot = buildAdBridge(data);
                // Ads that could not be wrapped are skipped, so the lists can be shorter than the
                // input or empty; onLoadSuccess is still called then, while isReady reports false.
                if (slot == null) {
                    continue;
                }
                NativeAdWrapper nativeData = slot.slot;
                adBridges.add(slot);
                nativeDatas.add(nativeData);
                // These fields are filled from the first wrapped ad while the state still reads
                // NONE and are left alone after that.
                if (adData.getAdState().materialType == TBVivaBidResult.MaterialType.NONE) {
                    adData.getAdState().materialType = materialTypeOf(nativeData);
                    adData.getAdState().title = nativeData.getTitle();
                    adData.getAdState().description = nativeData.getDesc();
                }
                // only the first ad updates the ad data
                if(updateAdFlag.getAndSet(true)) {
                    continue;
                }
                updateAdData(slot.config);
            }
            listener.onLoadSuccess(this);
        }
    }

    @Override
    public Map<String, String> getSaasChannelInfo() {
        // Returns the extras on this bridge's own adData state, not those on the per-ad AdBidInfo
        // objects, and an empty map when adData is null or isHbEnabled is false.
        if (adData != null && adData.isHbEnabled()) {
            return adData.getAdState().getExtras();
        }
        return Collections.emptyMap();
    }

    @Override
    public boolean isReady() {
        return nativeDatas != null && !nativeDatas.isEmpty();
    }

    @Override
    public void loadAd(Context context, AdBidInfo adData, Map<String, Object> localExtras) {
        LogFactory.getLogger().d("adapter", () -> String.format("loadAd %s", adData));
        // The event is set again before the base load runs, as the constructor does.
        setEvent(this);
        super.loadAd(context, adData, localExtras);
    }

}
