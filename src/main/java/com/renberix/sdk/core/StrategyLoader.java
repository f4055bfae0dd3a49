/*
 * Fetches an ad slot's strategy (waterfall) and reports each outcome to the listener that the host
 * exposes. load() tries a pre-fetched strategy first, then an unexpired cache entry whose code is
 * 0, and otherwise sends a network request. On that network path the response may be
 * zlib-inflated, is decoded into a WaterfallResponse, parsed on a background thread and cached
 * before onLoadSuccess fires. After header bidding, onHeaderBidding either reranks the host's
 * first strategy list on the client or sends a second, server-side waterfall request. The host is
 * held only weakly, so each path looks up the listener again and sends nothing once it is null.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;
import android.util.Pair;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.egrows.sdk.sdk.common.models.HeaderBidding;
import com.egrows.sdk.sdk.common.utils.AESUtil;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.common.function.Stream;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.core.api.ad.base.IAdSlot;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Implementing HeaderBiddingCallback lets the header bidding stage hand its results back through
 * onHeaderBidding.
 */
public class StrategyLoader implements HeaderBiddingCallback {

    private static final String TAG = "StrategyLoader";

    // 宿主容器的弱引用
    public WeakReference<AdSlotHandler> hostRef;
    /**
     * Holds the slot from the latest load() call; destroy() clears it, and buildBiddingRequest
     * reads it only for logging.
     */
    public IAdSlot currentSlot;

    /**
     * Keeping only a weak reference means this loader does not keep the host alive.
     */
    public StrategyLoader(AdSlotHandler host) {
        this.hostRef = new WeakReference<>(host);
    }

    /**
     * Logs the placement id, or the text "null" when no slot was loaded, and then drops the slot.
     * Requests already in flight are not cancelled; their callbacks still run and reach a listener
     * only if the host is still reachable.
     */
    public void destroy() {
        String slotId = "null";
        if (currentSlot != null) {
            slotId = currentSlot.getPlacementId();
        }
        // The copy is needed because the lambda can only capture an effectively final variable,
        // and slotId is reassigned above.
        String finalSlotId = slotId;
        LogFactory.getDebugger().d(TAG, () -> "destroy " + finalSlotId);
        currentSlot = null;
    }

    /*
     *  获取宿主
     */
    public AdSlotHandler getHost() {
        // Returns null once the host has been garbage collected, or if the public hostRef field
        // was set to null.
        return hostRef != null ? hostRef.get() : null;
    }

    /*
     *  获取监听, 从宿主上获取
     */
    public AdResultListener getListener() {
        AdSlotHandler host = getHost();
        return host != null ? host.getResultListener() : null;
    }

    /*
     *  加载策略
     */
    public void load(IAdSlot slot) {
        // The slot is stored before any branch, so destroy() and buildBiddingRequest see it even
        // if this load fails.
        currentSlot = slot;
        LogFactory.getLogger()
                .d(
                        TAG,
                        () -> "loadAd %s",
                        new Object[]{slot}
                );

        // 判断是否存在超前策略
        WaterfallResponse waterfallResponse = ProStrategyLoader.StrategyHolder.getInstance().loadProStrategy(slot.getPlacementId());
        // A pre-fetched strategy takes precedence over both the cache and the network; its parse
        // result goes to the listener without touching the cache.
        if (waterfallResponse != null) {
            ThreadedObservable observable = StrategyParser.parseAsync(waterfallResponse, slot);
            // The thread mode is set before subscribe(), the same order used at every parseAsync
            // call in this class.
            observable.threadMode = ThreadedObservable.ThreadMode.BACKGROUND;
            observable.subscribe(result -> {
                        AdLoadResult adLoadResult = (AdLoadResult) result;
                        AdResultListener listener = getListener();
                        // Only code 0 counts as success. It is reported through onStrategyCached, not
                        // onLoadSuccess, and this path does not write the cache.
                        if (adLoadResult.code == 0) {
                            if (listener != null) {
                                listener.onStrategyCached(StrategyLoader.this, adLoadResult);
                            }
                        } else {
                            // Any non-zero code becomes an SSP response error with internal code
                            // 106; for example, code 3 with message "x" yields "<base message>: 3,
                            // x".
                            if (listener != null) {
                                TBError copy = TBError.ERROR_SSP_RESPONSE.copy();
                                copy.setInternalCode(106);
                                copy.setMessage(String.format("%s: %d, %s", copy.getMessage(), Integer.valueOf(adLoadResult.code), adLoadResult.message));
                                listener.onLoadFailed(StrategyLoader.this, copy, null);
                            }
                        }
                    },
                    e -> {
                        AdResultListener listener = getListener();
                        // Only AdLoadException failures are reported; any other throwable is
                        // dropped without a callback.
                        if (listener != null && e instanceof AdLoadException) {
                            AdLoadException exception = (AdLoadException) e;
                            listener.onLoadFailed(StrategyLoader.this, new TBVivaAdapterError(exception.errorCode, exception.errorMessage), exception);
                        }
                    });

            Waterfall waterfall = waterfallResponse.waterfall;
            // When the strategy asks for realtime refresh, a fresh copy is fetched with the stored
            // sign. That result only updates or removes the cache for the next load and does not
            // affect this one.
            if (waterfall != null && waterfall.strategy_realtime_refresh) {
                requestStrategyWithUnit(slot, waterfallResponse.sign);
            }
            // The strategy's timeout is stored for this placement even though the current load is
            // served locally.
            applyDynamicTimeout(slot.getPlacementId(), waterfallResponse);
            return;
        }

        // In the pair, the first element is the expired flag and the second is the cached
        // response; a null pair or a null part falls through to the network.
        Pair<Boolean, WaterfallResponse> cacheResult = WaterfallCacheManager.InstanceHolder.getInstance().getCache(slot.getPlacementId());
        if (cacheResult != null && cacheResult.first != null && cacheResult.second != null) {
            boolean expire = cacheResult.first;
            // 判断是否存在可用缓存
            if (!expire && cacheResult.second.code.intValue() == 0) {
                ThreadedObservable observable = StrategyParser.parseAsync(cacheResult.second, slot);
                observable.threadMode = ThreadedObservable.ThreadMode.BACKGROUND;
                observable.subscribe(result -> {
                            AdResultListener listener = getListener();
                            if (listener != null) {
                                listener.onStrategyCached(StrategyLoader.this, (AdLoadResult) result);
                            }
                        },
                        e -> {
                            AdResultListener listener = getListener();
                            if (listener != null && e instanceof AdLoadException) {
                                AdLoadException exception = (AdLoadException) e;
                                listener.onLoadFailed(StrategyLoader.this, new TBVivaAdapterError(exception.errorCode, exception.errorMessage), exception);
                            }
                        });

                Waterfall waterfall = cacheResult.second.waterfall;
                if (waterfall != null && waterfall.strategy_realtime_refresh) {
                    requestStrategyWithUnit(slot, cacheResult.second.sign);
                }
                applyDynamicTimeout(slot.getPlacementId(), cacheResult.second);
                return;
            }
        }

        // onLoadStart is sent only on the network path; pre-fetched and cached strategies skip it.
        AdResultListener listener = getListener();
        if (listener != null) {
            listener.onLoadStart(StrategyLoader.this);
        }

        // 异步加载
        Promise.executeAsync(
                        (resolve, reject) ->
                                buildLoadRequest(slot)
                                        .then(
                                                (Object r) -> {
                                                    // The raw request is expected to yield a Volley
                                                    // NetworkResponse; anything else is rejected as a
                                                    // null response.
                                                    if (r instanceof NetworkResponse) {
                                                        NetworkResponse response = (NetworkResponse) r;
                                                        if (response.data == null) {
                                                            reject.accept(new VolleyError(new ParseError(response)));
                                                        } else {
                                                            byte[] data = response.data;
                                                            // 响应头 cp=1 表示数据已压缩
                                                            if (response.headers.containsKey("cp") && "1".equals(response.headers.get("cp"))) {
                                                                data = ZlibCodec.decompress(response.data);
                                                            }
                                                            // Decode failures are wrapped in a VolleyError, so
                                                            // they reach the same error branch as transport
                                                            // errors and are reported as ERROR_NETWORK, not as
                                                            // an SSP error.
                                                            try {
                                                                WaterfallResponse adResponse = WaterfallResponse.ADAPTER.decode(data);
                                                                resolve.accept(adResponse);
                                                            } catch (IOException parseError) {
                                                                reject.accept(new VolleyError(parseError));
                                                            }
                                                        }
                                                    } else {
                                                        reject.accept(new VolleyError("response data is null"));
                                                    }
                                                },
                                                e -> reject.accept(e)
                                        )
                )
                .then(
                        r -> {
                            handleStrategyResponse(StrategyLoader.this, slot, listener, r);
                        },
                        e -> {
                            // Transport and decode failures both become ERROR_NETWORK with
                            // internal code 106. Any Volley message is appended inside full-width
                            // corner brackets.
                            if (listener != null) {
                                TBError error = TBError.ERROR_NETWORK.copy();
                                error.setInternalCode(106);
                                if (e instanceof VolleyError) {
                                    error.setMessage(String.format("%s\u3010%s\u3011", error.getMessage(), ((VolleyError) e).getMessage()));
                                }
                                listener.onLoadFailed(
                                        StrategyLoader.this,
                                        error,
                                        null
                                );
                            }
                        }
                );
    }

    /**
     * This is the entry point after header bidding. When the waterfall's client_bidding_switch is
     * on, ranking happens locally, and that path can still fall back to the server. Otherwise, or
     * when the config has no waterfall, the server waterfall is requested.
     */
    @Override
    public void onHeaderBidding(List<HeaderBidding> headers, AdRequestConfig unitConfig, AdLoadResult biddingResult) {
        LogFactory.getDebugger().d(TAG, () -> String.format("onHeaderBiddingCompleted list size %d", Integer.valueOf(headers.size())));
        Waterfall adSource = unitConfig.getWaterfall();
        if (adSource != null && adSource.client_bidding_switch) {
            rankAndNotify(headers, unitConfig, biddingResult);
            return;
        }
        requestWaterfall(headers, unitConfig, biddingResult);
    }

    /*
     *  开始请求策略
     */
    public final Promise<Object> buildLoadRequest(IAdSlot slot) {
        LogFactory.getLogger().d(TAG, () -> "loadStrategy %s", new Object[]{slot});
        // The shared long request queue is attached before the request is turned into a promise,
        // the same order used by every request builder in this class.
        ThreadedRequestQueue queue = NetworkHelper.longRequestQueue;
        PromiseRequest<Object> request = BidRequestBuilder.createAdRequest(slot);
        request.requestQueue = queue;
        return request.toPromise();
    }

    /*
     *  请求瀑布流
     */
    public final void requestWaterfall(List<HeaderBidding> headers, AdRequestConfig unitConfig, AdLoadResult headerBiddingResult) {
        // Reports the header bidding result, moves the mediator to the ranking stage, then asks
        // the server for a waterfall; the decoded response goes to handleBiddingResponse.
        AdSlotHandler host = getHost();
        AdResultListener listener = getListener();
        if (listener != null && host != null) {
            // The header bidding result is reported before the waterfall request goes out.
            // Nothing happens at all when the host or listener is gone.
            listener.onWaterfallRequest(StrategyLoader.this, headerBiddingResult);

            // The mediator may be absent, in which case the stage is simply not recorded.
            if (host.getMediator() != null) {
                host.getMediator().setStage(AdStage.STAGE_RANKING);
            }
            // 异步加载
            Promise.executeAsync(
                            (resolve, reject) ->
                                    buildBiddingRequest(unitConfig)
                                            .then(
                                                    (Object r) -> {
                                                        if (r instanceof NetworkResponse) {
                                                            NetworkResponse response = (NetworkResponse) r;
                                                            if (response.data == null) {
                                                                reject.accept(new VolleyError(new ParseError(response)));
                                                            } else {
                                                                byte[] data = response.data;
                                                                // 响应头 cp=1 表示数据已压缩
                                                                if (response.headers.containsKey("cp") && "1".equals(response.headers.get("cp"))) {
                                                                    data = ZlibCodec.decompress(response.data);
                                                                }
                                                                // Decoding works as in load(), but failures here end
                                                                // in onBidFailed with internal code 101 instead of
                                                                // onLoadFailed with 106.
                                                                try {
                                                                    WaterfallResponse adResponse = WaterfallResponse.ADAPTER.decode(data);
                                                                    resolve.accept(adResponse);
                                                                } catch (IOException parseError) {
                                                                    reject.accept(new VolleyError(parseError));
                                                                }
                                                            }
                                                        } else {
                                                            reject.accept(new VolleyError("response data is null"));
                                                        }
                                                    },
                                                    e -> reject.accept(e)
                                            )
                    )
                    .then(
                            r -> {
                                // The host and listener captured at the start are used here rather
                                // than looked up again, so the lambdas keep them strongly
                                // reachable until the request completes.
                                handleBiddingResponse(StrategyLoader.this, unitConfig, host, listener, headerBiddingResult, r);
                            },
                            e -> {
                                // A network or decode failure is reported to onBidFailed as
                                // ERROR_NETWORK with internal code 101.
                                if (listener != null) {
                                    TBError error = TBError.ERROR_NETWORK.copy();
                                    error.setInternalCode(101);
                                    if (e instanceof VolleyError) {
                                        error.setMessage(String.format("%s\u3010%s\u3011", error.getMessage(), ((VolleyError) e).getMessage()));
                                    }
                                    listener.onBidFailed(
                                            StrategyLoader.this,
                                            error,
                                            null
                                    );
                                }
                            }
                    );
        }
    }

    public final Promise<Object> buildBiddingRequest(AdRequestConfig unitConfig) {
        // currentSlot is only logged; the request itself is built from unitConfig alone.
        LogFactory.getLogger().d(TAG, () -> "loadSWaterfall %s", new Object[]{currentSlot});
        ThreadedRequestQueue queue = NetworkHelper.longRequestQueue;
        PromiseRequest<Object> request = BidRequestBuilder.createHeaderBiddingRequest(unitConfig);
        request.requestQueue = queue;
        return request.toPromise();
    }

    /*
     *  竞价结果与本地的比较，重新排序，再进行通知
     */
    public final void rankAndNotify(List<HeaderBidding> headers, AdRequestConfig unitConfig, AdLoadResult headerBiddingResult) {
        AdSlotHandler host = getHost();
        AdResultListener listener = getListener();
        // Without a host or listener nothing is reported, not even a failure.
        if (listener == null || host == null) {
            return;
        }
        if (host.getMediator() != null) {
            host.getMediator().setStage(AdStage.STAGE_RANKING);
        }
        // A missing or empty first strategy list returns silently, so the bid stage gets no
        // callback at all.
        List<AdBidInfo> adInfos = host.getFirstStrategyList();
        if (adInfos == null || adInfos.isEmpty()) {
            return;
        }
        // Working on a copy keeps the sorting and removals below from reordering the host's list.
        // The AdBidInfo objects themselves are shared, though, so their price override and sort
        // order change in place.
        List<AdBidInfo> cachedAdInfos = new ArrayList<>(adInfos);
        // The first entry before re-sorting supplies the bid response, params and ad type of the
        // final result, and its exchange rates decide the fallback below.
        AdBidInfo defaultAd = cachedAdInfos.get(0);
        Stream<AdBidInfo> adInfoStream = Stream.of(cachedAdInfos);

        Stream<AdBidInfo> s2s = adInfoStream.filter(AdBidInfo::isServerToServer);
        if ((s2s != null && s2s.count() > 0) || (defaultAd.getExchangeRates().isEmpty())) {
            // 存在服务端竞价广告或无汇率信息时，走服务端瀑布流
            requestWaterfall(headers, unitConfig, headerBiddingResult);
            return;
        }
        if (host.getTimeoutStateInstance() != null) {
            // 客户端参与排序
            host.getTimeoutStateInstance().clientRanking = true;
        }
        // 计算所有C2S广告的最新价格
        adInfoStream.forEach(
                adInfo -> {
                    // Each C2S entry gets its computed price as a string override and sort order
                    // 1; only the winner chosen below is later lowered to 0.
                    if (adInfo.isC2s()) {
                        // 对于C2S广告， 计算最新价格，给到优先级，排序
                        String price = String.valueOf(adInfo.getCalculatedPrice());
                        adInfo.setPriceOverride(price);
                        adInfo.setSortOrder(1);
                    }
                }
        );

        // 重新排序
        Collections.sort(cachedAdInfos, (first, second) -> first.compareWithPriority(second, true));

        // A separate C2S-only list is sorted by the entries' natural order to pick a single
        // winner.
        Stream<AdBidInfo> c2sAdInfos = Stream.of(cachedAdInfos).filter(AdBidInfo::isC2s);
        if (c2sAdInfos != null && c2sAdInfos.count() > 0) {
            List<AdBidInfo> sortedAdInfos = c2sAdInfos.toList();
            Collections.sort(
                    sortedAdInfos,
                    new Comparator<AdBidInfo>() {
                        @Override
                        public int compare(AdBidInfo left, AdBidInfo right) {
                            return left.compareTo(right);
                        }
                    }
            );
            if (!sortedAdInfos.isEmpty()) {

                AdBidInfo adInfo = sortedAdInfos.get(0);

                // A null from checkPriceFilter() counts as passing. If the top C2S entry fails the
                // filter, it keeps sort order 1 and no other entry is tried.
                if (adInfo != null && adInfo.checkPriceFilter() == null) {
                    // C2S中排在首位且未被价格过滤的广告前置
                    adInfo.setSortOrder(0);
                }
            }

        }

        // 移除已被标记的广告
        Iterator<AdBidInfo> iter = cachedAdInfos.iterator();
        // Removing through the iterator lets the list shrink while it is walked; calling remove on
        // the list inside a for-each loop would throw ConcurrentModificationException.
        while (iter.hasNext()) {
            AdBidInfo next = iter.next();
            AdData adState = next.getAdState();
            if (adState.isClose) {
                iter.remove();
            }
        }

        // The result is reported with code 0 and an empty message, and the remaining entries keep
        // their sorted order. If every entry was closed, the list can be empty and is still
        // reported.
        listener.onBidResult(StrategyLoader.this, new AdLoadResult(null, cachedAdInfos, defaultAd.getBidResponse(), defaultAd.getParams(), defaultAd.getAdType(), 0, ""), headerBiddingResult);
    }

    /*
     *  实时刷新策略缓存
     */
    public final void requestStrategyWithUnit(IAdSlot slot, String sign) {
        // Sends the slot request with the given sign and an extra value of 1. The decoded response
        // goes to updateSplashStrategy and any failure to onSplashStrategyError; no listener is
        // called on this path.
        LogFactory.getLogger().d(TAG, () -> "updateStrategyCache %s ", new Object[]{slot});
        ThreadedRequestQueue queue = NetworkHelper.longRequestQueue;
        PromiseRequest<Object> request = BidRequestBuilder.createAdRequestWithExtra(slot, sign, 1);
        request.requestQueue = queue;
        // The request promise is created before executeAsync and is only chained inside it.
        Promise<Object> promise = request.toPromise();
        // 异步加载
        Promise.executeAsync(
                        (resolve, reject) -> {
                            promise.then(
                                    (Object r) -> {
                                        if (r instanceof NetworkResponse) {
                                            NetworkResponse response = (NetworkResponse) r;
                                            if (response.data == null) {
                                                reject.accept(new VolleyError(new ParseError(response)));
                                            } else {
                                                byte[] data = response.data;
                                                // 响应头 cp=1 表示数据已压缩
                                                if (response.headers.containsKey("cp") && "1".equals(response.headers.get("cp"))) {
                                                    data = ZlibCodec.decompress(response.data);
                                                }
                                                try {
                                                    WaterfallResponse adResponse = WaterfallResponse.ADAPTER.decode(data);
                                                    resolve.accept(adResponse);
                                                } catch (IOException parseError) {
                                                    reject.accept(new VolleyError(parseError));
                                                }
                                            }
                                        } else {
                                            reject.accept(new VolleyError("response data is null"));
                                        }
                                    },
                                    e -> reject.accept(e)
                            );
                        }
                )
                .then(
                        r -> {
                            updateSplashStrategy(slot, r);
                        },
                        e -> {
                            onSplashStrategyError(slot, e);
                        }
                );
    }

    /*
     *  1. 解析
     *  2. 缓存
     *  3. 回调
     */
    private static void handleStrategyResponse(StrategyLoader loader, IAdSlot slot, AdResultListener listener, Object result) {
        // Anything that is not a WaterfallResponse is treated as an Exception so its message can
        // be read.
        if (result instanceof WaterfallResponse) {
            WaterfallResponse response = (WaterfallResponse) result;
            // The uid is decrypted and stored before the code check, so it is updated even when
            // the response reports an error. A failed decrypt is logged and does not stop the
            // load.
            try {
                String uid = AESUtil.DecryptStringServer(response.uid, NetworkHelper.decodeKey());
                ClientMetadata.getInstance().setUid(uid);
            } catch (Exception e) {
                e.printStackTrace();
                LogFactory.getLogger()
                        .e(
                                () ->
                                        ExceptionMessageBuilder.appendExceptionMessage(
                                                e,
                                                new StringBuilder("strategy error ")
                                        )
                        );
            }
            // Only code 0 is parsed; a successful parse both writes the cache and fires
            // onLoadSuccess.
            if (response.code.intValue() == 0) {
                // 解析
                ThreadedObservable observable = StrategyParser.parseAsync(response, slot);
                observable.threadMode = ThreadedObservable.ThreadMode.BACKGROUND;
                observable.subscribe(adLoadResult -> {
                            cacheAndNotifySuccess(loader, response, slot, listener, (AdLoadResult) adLoadResult);
                        },
                        e -> {
                            // A parse failure skips caching, and only an AdLoadException reaches
                            // onLoadFailed.
                            if (listener != null && e instanceof AdLoadException) {
                                AdLoadException exception = (AdLoadException) e;
                                listener.onLoadFailed(
                                        loader,
                                        new TBVivaAdapterError(exception.errorCode, exception.errorMessage),
                                        exception
                                );
                            }
                        });
            } else {
                // A non-zero code becomes ERROR_SSP_RESPONSE with internal code 106 and the
                // message "<base>: <code>, <errorMessage>".
                if (listener != null) {
                    TBError error = TBError.ERROR_SSP_RESPONSE.copy();
                    error.setInternalCode(106);
                    error.setMessage(String.format("%s: %d, %s",
                            error.getMessage(),
                            response.code,
                            response.errorMessage));
                    listener.onLoadFailed(
                            loader,
                            error,
                            null
                    );
                }
            }
        } else {
            String message = null;
            try {
                // The cast sits inside the try, so a result that is not an Exception is caught as
                // a ClassCastException, the message stays null and the plain SSP error is sent.
                message = ((Exception) result).getMessage();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (listener != null) {
                TBError error = TBError.ERROR_SSP_RESPONSE.copy();
                error.setInternalCode(106);
                if (!TextUtils.isEmpty(message)) {
                    error.setMessage(String.format("%s\u3010%s\u3011", error.getMessage(), message));
                }
                listener.onLoadFailed(
                        loader,
                        error,
                        null
                );
            }
        }
    }

    private static void cacheAndNotifySuccess(StrategyLoader loader, WaterfallResponse response, IAdSlot slot, AdResultListener listener, AdLoadResult adLoadResult) {
        // The cache is written before the success callback, so a listener that loads again right
        // away can already hit the cache.
        cacheStrategyResult(response, slot, adLoadResult);

        if (listener != null) {
            listener.onLoadSuccess(
                    loader,
                    adLoadResult
            );
        }
    }

    private static void handleBiddingResponse(StrategyLoader loader, AdRequestConfig unitConfig, AdSlotHandler host, AdResultListener listener, AdLoadResult lastBiddingResult, Object result) {
        // Works like handleStrategyResponse for the waterfall path, but reports through
        // onBidResult and onBidFailed with internal code 101. It neither checks response.code nor
        // caches anything.
        if (!(result instanceof WaterfallResponse)) {
            String message = null;
            try {
                message = ((Exception) result).getMessage();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (listener != null) {
                TBError error = TBError.ERROR_SSP_RESPONSE.copy();
                error.setInternalCode(101);
                if (!TextUtils.isEmpty(message)) {
                    error.setMessage(String.format("%s\u3010%s\u3011", error.getMessage(), message));
                }
                listener.onBidFailed(
                        loader,
                        error,
                        null
                );
            }
        } else {
            WaterfallResponse response = (WaterfallResponse) result;
            // The uid is decrypted and stored here as well; a failure is only logged and parsing
            // still proceeds.
            try {
                String uid = AESUtil.DecryptStringServer(response.uid, NetworkHelper.decodeKey());
                ClientMetadata.getInstance().setUid(uid);
            } catch (Exception e) {
                e.printStackTrace();
                LogFactory.getDebugger()
                        .e(
                                () ->
                                        ExceptionMessageBuilder.appendExceptionMessage(
                                                e,
                                                new StringBuilder("strategry error ")
                                        )
                        );
            }

            // 解析
            ThreadedObservable observable = StrategyParser.parseAsync(response, unitConfig.getAdSlot());
            observable.threadMode = ThreadedObservable.ThreadMode.BACKGROUND;
            observable.subscribe(adLoadResult -> {
                        // Assumes the host has a timeout state. A bid result that arrives after
                        // that state has finished is dropped without any callback.
                        if (!host.getTimeoutStateInstance().isFinished()) {
                            if (listener != null) {
                                listener.onBidResult(loader, (AdLoadResult) adLoadResult, lastBiddingResult);
                            }
                        }
                    },
                    e -> {
                        // Only AdLoadException parse failures reach onBidFailed, carrying the
                        // exception's own code and with no cause attached.
                        if (e instanceof AdLoadException) {
                            AdLoadException exception = (AdLoadException) e;
                            TBVivaAdapterError error = new TBVivaAdapterError(exception.errorCode, exception.errorMessage);
                            if (listener != null) {
                                listener.onBidFailed(loader, error, null);
                            }
                        }
                    });
        }
    }

    /*
     *  缓存策略
     */
    private static void cacheStrategyResult(WaterfallResponse waterfallResponse, IAdSlot slot, AdLoadResult loadResult) {
        // 缓存处理
        WaterfallCacheManager.InstanceHolder.getInstance().saveCache(waterfallResponse, slot.getPlacementId());
    }

    /**
     * Refreshes the cache after a realtime refresh. A code of 0 leads to a re-parse and save; a
     * non-zero code, or a result that is not a WaterfallResponse, removes the placement's cache
     * entry.
     */
    private static void updateSplashStrategy(IAdSlot slot, Object result) {
        if (result instanceof WaterfallResponse) {
            WaterfallResponse response = (WaterfallResponse) result;
            try {
                String uid = AESUtil.DecryptStringServer(response.uid, NetworkHelper.decodeKey());
                ClientMetadata.getInstance().setUid(uid);
            } catch (Exception e) {
                e.printStackTrace();
                LogFactory.getDebugger()
                        .e(
                                () ->
                                        ExceptionMessageBuilder.appendExceptionMessage(
                                                e,
                                                new StringBuilder("updateStrategyForSplash error: ")
                                        )
                        );
            }
            if (response.code.intValue() == 0) {
                // 解析
                ThreadedObservable observable = StrategyParser.parseAsync(response, slot);
                observable.threadMode = ThreadedObservable.ThreadMode.BACKGROUND;
                // The cache is written only after parsing succeeds; a parse failure is logged and
                // leaves the old entry in place.
                observable.subscribe(adLoadResult -> {
                            // 缓存
                            cacheStrategyResult(response, slot, (AdLoadResult) adLoadResult);

                        },
                        e -> {
                            LogFactory.getDebugger()
                                    .e(() -> ExceptionMessageAppender.appendMessage((Throwable) e,
                                            new StringBuilder("updateStrategyForSplash error: ")));
                        });
                // Returning here means the removal below runs only for failed responses.
                return;
            }
            LogFactory.getDebugger().e(
                    () -> "updateStrategyForSplash error code: " + response.code
            );
        }
        // Dropping the entry makes the next load() go to the network instead of reusing a strategy
        // that the refresh did not confirm.
        WaterfallCacheManager.InstanceHolder.getInstance().removeCache(slot.getPlacementId());
    }

    /**
     * A transport or decode failure during refresh also drops the placement's cache entry.
     */
    private static void onSplashStrategyError(IAdSlot slot, Exception e) {
        LogFactory.getDebugger().e(
                () -> ExceptionMessageBuilder.appendExceptionMessage(
                        e,
                        new StringBuilder("updateStrategyForSplash error: ")
                )
        );
        WaterfallCacheManager.InstanceHolder.getInstance().removeCache(slot.getPlacementId());
    }

    /**
     * Stores a total load timeout in milliseconds, keyed by the placement id. A missing waterfall
     * or strategy, or a load_timeout of 0 or less, leaves the stored value unchanged.
     */
    public final void applyDynamicTimeout(String slotKey, WaterfallResponse response) {
        // 设置请求总超时时长
        if (response.waterfall != null && response.waterfall.strategy_waterfall != null && response.waterfall.strategy_waterfall.load_timeout.intValue() > 0) {
            int timeout = response.waterfall.strategy_waterfall.load_timeout;

            // 时间单位为秒时转换为毫秒
            if (response.waterfall.time_type.intValue() == 0) {
                // A time_type of 0 means seconds, so a load_timeout of 3 becomes 3000; any other
                // time_type keeps the value as it is.
                timeout = timeout * 1000;
            }
            // 单位毫秒
            int curTimeout = timeout;
            LogFactory.getDebugger().d("dynamic total timeout", () -> "update cache (cache/pre) timeOut to file\uff0c useCacheLoadTimeout loadTimeout %d", new Object[]{Integer.valueOf(curTimeout)});
            // The converted value is what gets saved, so later reads always get milliseconds
            // whatever the time_type was.
            SdkGlobalParams.getInstance().saveIntPref(slotKey, timeout);
        }
    }

}
