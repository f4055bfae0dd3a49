package com.renberix.sdk.core;

import android.view.View;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.base.TBError;
import com.renberix.sdk.base.TBVivaAdapterError;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.models.BidPrice;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.List;
import java.util.Map;

/**
 * 用于广告事件的转发处理类，继承自 {@link BaseAd}，实现了 {@link AdListener} 与 {@link AdStateListener} 接口。
 * 此类的主要职责是接收广告相关的生命周期事件，并根据需要将其转发给外部注入的监听器。
 * 通过该类，可以灵活地对广告事件进行转发、拦截或自定义处理。
 */
public class ForwardingAdListener extends BaseAd implements AdListener, AdStateListener {

    /*主链路的监听转发器*/
    public AdListener listener;

    /**
     * 构造函数，创建 ForwardingAdListener 实例。
     *
     * @param adRequest 广告请求数据，包含广告的基本信息
     * @param adOption  广告加载模式，表示广告的加载方式
     * @param listener  广告监听器，用于监听广告的各个阶段事件
     */
    public ForwardingAdListener(IAdSlot adRequest, AdEventListener adOption, AdListener listener) {
        super(adRequest, adOption);
        this.listener = listener;
    }

    /**
     * 检查广告是否已销毁。
     * 此方法结合了父类的销毁标记和当前实例中是否持有广告监听器。
     * 如果父类已标记为销毁，或者广告监听器为空，则认为广告已销毁。
     *
     * @return 如果广告已销毁或监听器为空，返回 true；否则返回 false。
     */
    @Override
    public boolean isDestroyed() {
        // Once destroy() clears listener, this is true whatever the base flag says. It is also
        // true for an instance built with a null listener.
        return destroyed.get() || listener == null;
    }

    /**
     * 当原生广告关闭时回调。
     * 通过此方法通知外部广告已关闭，并转发事件。
     */
    @Override
    public void onNativeAdClose(AdBidInfo strategy) {
        if (listener != null) {
            listener.onAdClosed2(strategy);  // 通知外部广告关闭
        }
    }

    /**
     * 当广告开始播放时回调（视频广告专用）。
     *
     * @param strategy  广告策略信息
     * @param duration  视频总时长
     * @param playTime  当前播放时长
     * @param instance  广告实例 ID
     * @param extra     扩展信息
     */
    @Override
    public void onVideoStart(AdBidInfo strategy, long duration, long playTime, String instance, String extra) {
        // 当前方法为空实现，可根据需要自定义事件处理
    }

    /**
     * 当广告显示时回调。
     *
     * @param strategy 广告策略信息
     */
    @Override
    public void onAdShown(AdBidInfo strategy) {
        // 当前方法为空实现，可根据需要自定义广告展示事件处理
    }

    /**
     * 当原生广告被点击时回调。
     * 通过监听器转发广告点击事件。
     *
     * @param strategy 广告策略信息
     */
    @Override
    public void onNativeAdClick(AdBidInfo strategy) {
        if (listener != null) {
            listener.onAdClicked(strategy);  // 通知外部广告点击
        }
    }

    /**
     * 当视频广告下载时回调。
     *
     * @param strategy 广告策略信息
     */
    @Override
    public void onVideoAdDownload(AdBidInfo strategy) {
        // 当前方法为空实现，可根据需要自定义广告下载事件处理
    }

    /**
     * 当原生广告渲染成功时回调。
     * 通过加载器转发广告渲染成功事件。
     *
     * @param strategy 广告策略信息
     * @param view     渲染出的视图
     * @param x        视图宽度
     * @param y        视图高度
     */
    @Override
    public void onNativeAdRenderSuccess(AdBidInfo strategy, View view, float x, float y) {
        AdEventListener loader = getEventListener();
        if (loader != null) {
            // A render success goes to the loader, not the listener. A null loader ignores it.
            loader.onAdRenderSuccess(strategy,null);  // 通知外部广告渲染成功
        }
    }

    /**
     * 当广告下载时回调。
     *
     * @param strategy 广告策略信息
     * @param url      广告资源的下载链接
     * @param type     下载类型
     */
    @Override
    public void onAdDownload(AdBidInfo strategy, String url, String type) {
        // 当前方法为空实现，可根据需要自定义广告下载事件处理
    }

    /**
     * 当原生广告落地页展示时回调。
     */
    @Override
    public void onNativeAdLandingPageShow(AdBidInfo adInfo) {
        AdEventListener loader = getEventListener();
        if (loader != null) {
            loader.onAdLandingPageShow(adInfo,null);
        }
    }

    /**
     * 当广告恢复时回调。
     *
     * @param strategy 广告策略信息
     */
    @Override
    public void onAdResumed(AdBidInfo strategy) {
        // 当前方法为空实现，可根据需要自定义广告恢复事件处理
    }

    /**
     * 当广告关闭时回调。
     *
     * @param strategy 广告策略信息
     */
    @Override
    public void onAdClosed(AdBidInfo strategy) {
        // 当前方法为空实现，可根据需要自定义广告关闭事件处理
    }

    /**
     * 当广告被点击时回调。
     *
     * @param strategy 广告策略信息
     */
    @Override
    public void onAdClicked(AdBidInfo strategy) {
        // 当前方法为空实现，可根据需要自定义广告点击事件处理
    }

    @Override
    public void onBidSucceeded(AdAdapterWrapper adInstance, BidPrice bidPrice) {
        if (listener != null) {
            // The bid result is passed on unchanged.
            listener.onBidSucceeded(adInstance, bidPrice);  // 转发竞价成功
        }
    }


    /**
     * 当广告关闭时回调。
     *
     * @param strategy 广告策略信息
     */
    @Override
    public void onAdClosed2(AdBidInfo strategy) {
        // 当前方法为空实现，可根据需要自定义广告关闭事件处理
    }

    /**
     * 当视频广告播放完成时回调。
     *
     * @param strategy 广告策略信息
     */
    @Override
    public void onVideoAdPlayComplete(AdBidInfo strategy) {
        // 当前方法为空实现，可根据需要自定义广告播放完成事件处理
    }

    @Override
    public void onAdDismissed(AdBidInfo adInfo) {

    }

    /**
     * 当广告展示错误时回调。
     *
     * @param strategy 广告策略信息
     * @param error    广告展示错误信息
     */
    @Override
    public void onAdShowError(AdBidInfo strategy, TBVivaAdapterError error) {
        if (listener != null) {
            // The listener receives the show error first. The loader then receives the same error
            // as a load failure.
            listener.onShowFailed(strategy, error);   // 此处错误码透传
        }

        // 获取广告加载器，并通知广告加载失败
        AdEventListener loader = getEventListener();
        if (loader != null) {
            loader.onAdShowFailed(strategy, error,null);
        }
    }

    /**
     * 当广告加载错误时回调。
     *
     * @param strategy 广告策略信息
     * @param error    广告加载错误信息
     */
    @Override
    public void onAdLoadError(AdBidInfo strategy, TBVivaAdapterError error) {
        // 当前方法为空实现，可根据需要自定义广告加载错误事件处理
    }

    /**
     * 当广告带数据发放奖励时回调。
     *
     * @param instance 广告实例
     * @param success  奖励是否发放成功
     * @param info     附加信息
     */
    @Override
    public void onAdRewardedWithData(AdAdapterWrapper instance, boolean success, Map<String, Object> info) {
        // 当前方法为空实现，可根据需要自定义广告奖励事件处理
    }

    /**
     * 当广告过期时回调。
     *
     * @param strategy 广告策略信息
     */
    @Override
    public void onAdExpired(AdBidInfo strategy) {
        // 当前方法为空实现，可根据需要自定义广告过期事件处理
    }

    /**
     * 当广告被跳过时回调。
     *
     * @param strategy 广告策略信息
     */
    @Override
    public void onAdSkipped2(AdBidInfo strategy) {
        // 当前方法为空实现，可根据需要自定义广告跳过事件处理
    }

    /**
     * 当广告播放完成时回调。
     *
     * @param strategy 广告策略信息
     */
    @Override
    public void onAdCompleted(AdBidInfo strategy) {
        // 当前方法为空实现，可根据需要自定义广告播放完成事件处理
    }

    @Override
    public void onNativeAdBindView(AdBidInfo adInfo) {

    }

    @Override
    public void onNativeAdShow(AdBidInfo adInfo) {
        if (listener != null) {
            listener.onAdImpression2(adInfo);
        }
    }

    @Override
    public void onAdRewarded2(AdBidInfo adInfo) {

    }

    @Override
    public void onAdImpression2(AdBidInfo adInfo) {

    }

    /**
     * 当广告视频播放结束时回调。
     *
     * @param strategy  广告策略信息
     * @param duration  播放总时长
     * @param playTime  当前播放时间
     * @param placement 广告版位 ID
     * @param reason    播放结束原因
     */
    @Override
    public void onVideoEnd(AdBidInfo strategy, long duration, long playTime, String placement, String reason) {
        // 当前方法为空实现，可根据需要自定义广告视频播放结束事件处理
    }

    /**
     * 当广告视频播放错误时回调。
     *
     * @param strategy   广告策略信息
     * @param errorCode  错误代码
     * @param message    错误信息
     * @param subMessage 错误子信息
     */
    @Override
    public void onAdVideoError(AdBidInfo strategy, long errorCode, String message, String subMessage) {
        // 当前方法为空实现，可根据需要自定义广告视频播放错误事件处理
    }

    /**
     * 当广告视频播放进度回调。
     *
     * @param strategy 广告策略信息
     * @param duration 播放总时长
     * @param playTime 当前播放时间
     */
    @Override
    public void onAdPlayProgress(AdBidInfo strategy, long duration, long playTime) {
    }

    /**
     * 当广告加载成功时回调。
     *
     * @param adInstance 广告实例
     */
    @Override
    public void onLoadSuccess(AdAdapterWrapper adInstance) {
        // 仅放行自渲染（非模板）原生广告，其余按混合错误回调
        if (adInstance instanceof CustomNativeAdBridge) {
            CustomNativeAdBridge nativeAd = (CustomNativeAdBridge) adInstance;
            List<TBVivaNativeData> nativeDataList = nativeAd.getNativeDatas();
            if (nativeDataList != null && !nativeAd.getNativeDatas().isEmpty()) {
                // Only the first item decides. Later items of another kind are not checked.
                if (!nativeDataList.get(0).isExpressAd()) {
                    if (listener != null) {
                        listener.onLoadSuccess(adInstance);
                    }
                    return;
                }
            }
        }
        // Non-native instances, null or empty data, and express ads all end here. They are
        // reported as load failures with ERROR_NATIVE_MIX.
        if (listener != null) {
            listener.onLoadFailed(adInstance, TBError.ERROR_NATIVE_MIX);  // 失败逻辑
        }
    }

    /**
     * 当广告加载失败时回调，转发给外部监听器。
     *
     * @param adInstance 广告实例
     * @param error      错误信息
     */
    @Override
    public void onLoadFailed(AdAdapterWrapper adInstance, TBVivaError error) {
        if (listener != null) {
            // The error is passed through unchanged.
            listener.onLoadFailed(adInstance, error);
        }
    }

    @Override
    public void onShowFailed(AdBidInfo adInfo, TBVivaError error) {

    }

    /**
     * 销毁当前广告相关的资源，确保不再处理广告回调。
     */
    @Override
    public void destroy() {
        super.destroy();    // 调用父类销毁方法
        // Clearing listener stops all listener forwarding and makes isDestroyed return true.
        listener = null;   // 清理监听器引用
    }
}
