/*
 * Gives a LoadEventDispatcher that subclasses can extend by overriding only the load, bid, show,
 * reward and failure events they need. Status, loading, teardown, the destroyed flag and the error
 * description must still come from the subclass. The class keeps no state of its own. Its
 * dispatcher getters answer null, and nothing here calls the abstract methods, so the subclass and
 * its callers decide when loading and teardown happen.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.reward.TBVivaRewardInfo;

import java.util.List;
import java.util.Map;

/**
 * 广告事件分发类
 */
public abstract class AbstractAdListener implements LoadEventDispatcher {


    /**
     * Subclasses supply the ad status, loading, teardown and its state. Every event callback below
     * does nothing by default.
     */
    public abstract AdStatus getAdStatus();

    /**
     * Abstract entry point for starting a load. Nothing in this class calls it, so each subclass
     * defines what a load does and when event callbacks follow.
     */
    public abstract void loadAd();

    /**
     * Tears the loader down (BaseAdLoader: only the first call does work); isDestroyed tells whether
     * that has happened.
     */
    public abstract void destroy();

    public abstract boolean isDestroyed();

    /**
     * Text form of the errors gathered by the subclass. This class neither stores nor builds it.
     */
    public abstract String getErrorsDescription();

    /**
     * 获取广告位处理器
     */
    @Override
    public AdSlotHandler getSlotHandler() {
        // With no override, the handler is null. Any caller that dereferences it must either check
        // for null or rely on a subclass that returns a real handler.
        return null;
    }

    /**
     * 获取广告请求上下文
     */
    @Override
    public AdRequestContext getRequestContext() {
        // Null unless overridden, like the slot handler. A subclass that needs request data must
        // supply its own context.
        return null;
    }

    /**
     * 获取广告阶段
     */
    @Override
    public AdStage getStage() {
        // Always null here, even after setStage has been called, because no stage is stored.
        return null;
    }

    /**
     * The stage is dropped, so getStage still returns null unless both methods are overridden.
     */
    @Override
    public void setStage(AdStage config) {
    }

    /**
     * Empty hook. A subclass overrides it only if it must react when a bid succeeds for the given
     * slot and strategy.
     */
    @Override
    public void onBidSuccess(AdSlotHandler listener, AdBidInfo strategy) {
    }

    /**
     * 广告竞胜结果
     */
    @Override
    public void onAdBidWon(AdSlotHandler listener, AdBidInfo strategy) {
    }

    /**
     * 竞胜瀑布流广告位列表加载完成
     */
    @Override
    public void onAdsReady(AdSlotHandler listener, List<AdBidInfo> slots) {


    }

    /**
     * 广告被关闭
     */
    @Override
    public void onAdClosed(AdSlotHandler listener, AdBidInfo strategy) {
    }

    /**
     * 广告完成播放
     */
    @Override
    public void onAdCompleted(AdSlotHandler listener, AdBidInfo strategy) {

    }

    /**
     * 广告准备完成
     */
    @Override
    public void onAdPrepared(AdSlotHandler listener, AdBidInfo strategy) {

    }

    /**
     * 广告被点击
     */
    @Override
    public void onAdClicked(AdSlotHandler listener, AdBidInfo strategy) {

    }

    /**
     * 广告下载
     */
    @Override
    public void onAdDownload(AdSlotHandler listener, AdBidInfo strategy) {

    }

    /**
     * 广告被丢弃
     */
    @Override
    public void onAdDiscarded(AdSlotHandler listener, AdBidInfo strategy) {

    }

    /**
     * 广告展示
     */
    @Override
    public void onAdShown(AdSlotHandler listener, AdBidInfo strategy) {

    }

    /**
     * 广告展示失败
     */
    @Override
    public void onAdShowFailed(AdSlotHandler listener, AdBidInfo strategy, TBVivaError error) {

    }

    /**
     * 开始处理响应
     */
    @Override
    public void onResponseReceived(AdSlotHandler listener, AdLoadResult result) {

    }

    /**
     * 策略响应成功
     */
    @Override
    public void onStrategyResponse(AdSlotHandler listener, AdLoadResult result) {

    }

    /**
     * 响应处理失败
     */
    @Override
    public void onServerOrderResponse(AdSlotHandler listener, AdLoadResult result) {

    }

    /**
     * 发生错误
     */
    @Override
    public void onBidFailed(AdSlotHandler listener, AdBidInfo adSlot, TBVivaError error) {


    }

    /**
     * 请求瀑布流
     */
    @Override
    public void onWaterfallRequest(AdSlotHandler listener, AdLoadResult result) {

    }

    /**
     * 响应加载完成
     */
    @Override
    public void onStrategyCached(AdSlotHandler listener, AdLoadResult result) {

    }

    /**
     * 竞胜广告位加载完成
     */
    @Override
    public void onStrategiesLoaded(AdSlotHandler listener, List<AdBidInfo> strategies) {


    }

    /**
     * Receives the loaded strategy list for the handler. It is ignored unless overridden.
     */
    @Override
    public void onAdsLoaded(AdSlotHandler listener, List<AdBidInfo> strategies) {

    }

    @Override
    public void onAdLoadStart(AdSlotHandler listener, AdBidInfo strategy) {

    }

    /**
     * Passes the strategy being replaced together with the list that replaces it. It is empty by
     * default.
     */
    @Override
    public void onBidResultNotice(AdSlotHandler listener, AdBidInfo oldStrategy, List<AdBidInfo> newStrategies) {
    }

    @Override
    public void onBidStart(AdSlotHandler listener, AdBidInfo strategy) {
    }

    @Override
    public void onSessionStart(AdSlotHandler listener) {
    }

    @Override
    public void onSessionEnd(AdSlotHandler listener) {
    }

    @Override
    public void onAdLoadSuccess(AdSlotHandler listener, AdBidInfo strategy, Map<String, Object> info) {
    }

    @Override
    public void onAdReady(AdSlotHandler listener, AdBidInfo strategy, Map<String, Object> adInfo) {
    }

    /**
     * Receives the losing strategy and the new strategy list. It is ignored unless overridden.
     */
    @Override
    public void onAdBidLost(AdSlotHandler listener, AdBidInfo strategy, List<AdBidInfo> newStrategies) {
    }

    /**
     * Carries an error plus an extra info map for a failed load. The default drops both.
     */
    @Override
    public void onAdLoadFailedWithExtras(AdSlotHandler listener, AdBidInfo strategy, TBVivaError error, Map<String, Object> info) {
    }

    @Override
    public void onBidTokenFetch(AdSlotHandler listener, AdBidInfo strategy) {
    }

    @Override
    public void reportLoadEvent(AdSlotHandler listener, AdBidInfo strategy) {
    }

    /**
     * Delivers three related strategy lists in one call. The default ignores all of them.
     */
    @Override
    public void onBatchUpdated(AdSlotHandler listener, List<AdBidInfo> strategies, List<AdBidInfo> operators, List<AdBidInfo> winners) {
    }

    @Override
    public void onAdPlayEnd(AdSlotHandler listener, AdBidInfo strategy) {
    }

    /**
     * Returns no adapter by default. A caller that needs an adapter for a strategy gets null
     * unless a subclass overrides this.
     */
    @Override
    public AdAdapterWrapper getStrategyAdapter(AdSlotHandler listener, AdBidInfo strategy) {
        return null;
    }

    @Override
    public void onRewardVerified(AdSlotHandler listener, TBVivaRewardInfo rewards, AdBidInfo strategy) {
    }

    /**
     * The isMain flag is passed to overrides only. The default implementation neither records nor
     * acts on the failure.
     */
    @Override
    public void onFailure(AdSlotHandler host, TBVivaError error, boolean isMain) {
    }
}
