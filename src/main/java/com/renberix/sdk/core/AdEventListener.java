package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.reward.TBVivaRewardInfo;

import java.util.Map;

/**
 * 广告事件监听器接口
 * <p>
 * 定义广告生命周期中各种事件的回调方法。
 * 各回调方法通过 AdBidInfo 参数传入对应的广告策略。
 * </p>
 */
public interface AdEventListener {

    /**
     * 广告渲染成功
     *
     * @param ad  广告对象
     * @param extra 附加参数
     */
    void onAdRenderSuccess(AdBidInfo ad, Map<String, Object> extra);

    /**
     * 广告位已点击
     *
     * @param ad  广告对象
     * @param extra 附加参数
     */
    void onAdClicked(AdBidInfo ad, Map<String, Object> extra);

    /**
     * 播放结束
     *
     * @param ad  广告对象
     * @param extra 附加参数
     */
    void onAdPlayEnd(AdBidInfo ad, Map<String, Object> extra);

    /**
     * 视频播放完成
     *
     * @param ad  广告对象
     * @param extra 附加参数
     */
    void onAdVideoComplete(AdBidInfo ad, Map<String, Object> extra);

    /**
     * 广告位已关闭
     *
     * @param ad  广告对象
     * @param extra 附加参数
     */
    void onAdDismissed(AdBidInfo ad, Map<String, Object> extra);

    /**
     * 广告开始请求
     *
     * @param ad  广告对象
     * @param extra 附加参数
     */
    void onAdRequested(AdBidInfo ad, Map<String, Object> extra);

    /**
     * 落地页已展示
     *
     * @param ad  广告对象
     * @param extra 附加参数
     */
    void onAdLandingPageShow(AdBidInfo ad, Map<String, Object> extra);

    /**
     * 广告加载失败
     *
     * @param ad      广告对象
     * @param error   失败原因
     * @param extra  附加数据
     */
    void onAdFailed(AdBidInfo ad, TBVivaError error, Map<String, Object> extra);

    /**
     * 广告加载被拒绝
     *
     * @param ad      广告对象
     * @param error   失败原因
     */
    void onAdLoadDenied(AdBidInfo ad, TBVivaError error);

    /**
     * 视频播放结束
     *
     * @param ad  广告对象
     * @param extra 附加参数
     */
    void onAdVideoFinished(AdBidInfo ad, Map<String, Object> extra);

    /**
     * 广告竞价失败
     *
     * @param ad        广告对象
     * @param error    失败原因
     * @param extra    附加数据
     */
    void onAdBidFailed(AdBidInfo ad, TBVivaError error, Map<String, Object> extra);

    /**
     * 广告开始展示
     *
     * @param ad  广告对象
     * @param extra 附加参数
     */
    void onAdShown(AdBidInfo ad, Map<String, Object> extra);

    /**
     * 广告加载成功且等待展示
     *
     * @param ad  广告对象
     * @param extra 附加参数
     */
    void onAdReady(AdBidInfo ad, Map<String, Object> extra);

    /**
     * 用户满足奖励条件
     *
     * @param ad  广告对象
     * @param reward 奖励信息
     * @param extra 附加参数
     */
    void onRewardEarned(AdBidInfo ad, TBVivaRewardInfo reward, Map<String, Object> extra);

    /**
     * 对外销毁对象后触发
     */
    void destroy();


    /**
     * 广告打开（vopen）
     * @param strategy 广告策略
     * @param extra    附加数据
     */
    void onAdVOpen(AdBidInfo strategy, Map<String, String> extra);

    /**
     * 广告播放失败
     * @param ad   广告对象
     * @param error 失败原因
     * @param extra  附加数据
     */
    void onAdPlayFailed(AdBidInfo ad, TBVivaError error, Map<String, Object> extra);

    /**
     * 广告竞价成功
     *
     * @param ad  广告对象
     * @param extra  附加数据
     */
    void onAdBidSuccess(AdBidInfo ad, Map<String, Object> extra);

    /**
     * 广告展示失败
     *
     * @param ad    广告对象
     * @param error 失败原因
     * @param extra 附加数据
     */
    void onAdShowFailed(AdBidInfo ad, TBVivaError error, Map<String, Object> extra);

    /**
     * 广告发生错误
     *
     * @param ad    广告对象
     * @param error 失败原因
     * @param extra 附加数据
     */
    void onAdError(AdBidInfo ad, TBVivaError error, Map<String, Object> extra);
}
