/*
 * Builds the ad view for template "4012002" as a MixedAdView. createView runs a fixed sequence: it
 * initializes the policy and computes sizes from the screen, inflates the layout into the view's
 * container, and stores the found views in a TemplateViewHolder as the view's ad object. It then
 * attaches components: a view binder, a skip controller, guide text, an optional AdController,
 * sound control, and either a shake animator or hidden shake views. The size fields are shared
 * state written by initScreenSize and read by adjustLayoutSizes, and each setup method fetches the
 * holder back and does nothing if it is missing.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renberix.sdk.common.util.UIUtils;
import com.renberix.sdk.core.widget.RoundImageView;
import com.renberix.sdk.core.widget.TbCircleImageView;
import com.renberix.sdk.core.widget.TbLightingAnimationView;
import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Template4012002Factory extends CustomViewPolicy implements CustomViewProvider {
    public static final String templateId = "4012002";

    @Override
    public String getProviderName() {
        return templateId;
    }

    @Override
    public MixedAdView createView(Context context, ITBVivaCustomViewConfig config, AdRequest request) {


        // The order matters: sizes must be computed before addContentView resizes the layout, and
        // the holder must be stored before the setup methods read it.
        initialize(context, config);

        initScreenSize(context);

        MixedAdView mixedAdView = new MixedAdView(context, config, request);

        addContentView(context, mixedAdView);
        setupInteractions(mixedAdView, config, request);
        setupExtraView(mixedAdView, config);
        setupMediaView(mixedAdView, config, request);

        return mixedAdView;
    }

    /**
     * These fields are overwritten on each createView call, so one factory instance holds the
     * sizes of its most recent view.
     */
    public int screenWidth;
    public int bodyHeight;
    public int adWidth;
    public int adHeight;

    /**
     * 初始化屏幕尺寸和相关的尺寸
     */
    private void initScreenSize(Context context) {
        // Integer division happens before multiplication, so precision is lost. Example for a
        // 1080x2340 screen: bodyHeight = 2340/5*2 = 936, adWidth = 1080/100*80 = 800 (not 864),
        // adHeight = 800/2*3 = 1200.
        screenWidth = UIUtils.getScreenWidthPx(context);
        bodyHeight = UIUtils.getScreenHeightInPx(context) / 5 * 2;
        adWidth = screenWidth / 100 * 80;
        adHeight = adWidth / 2 * 3;
    }


    @Override
    public boolean supports(ITBVivaCustomViewConfig config) {
        // A null config is rejected, an exact template-id match is accepted, and any other config
        // falls back to the policy checks.
        if (config == null) {
            return false;
        }

        if (templateId.equals(config.getTemplateId())) {
            return true;
        }

        return isConfigSupported(config);
    }

    /**
     * 判断配置是否满足本模板的条件
     */
    public final boolean isConfigSupported(ITBVivaCustomViewConfig config) {
        // All four policy conditions must hold, including that the config is not in the 2 series.
        return isCustomCloseEnabled(config) && isTemplate4Series(config) && isSpecialTemplate(config) && !isTemplate2Series(config);
    }

    /**
     * 添加contentView 并且绑定数据.
     */
    private void addContentView(Context context, MixedAdView mixedAdView) {
        ViewGroup viewGroup = mixedAdView.getContainer();
        // The inflated layout fills the container, and the data is bound before the sizes are
        // adjusted.
        View contentView = inflateView(context, ResourceIds.ResourceGroup5.templateLayout);
        viewGroup.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //绑定数据
        bindViews(context, contentView, mixedAdView);


        //调整大小
        adjustLayoutSizes(context, contentView);
    }

    /**
     * 调整视图大小.
     */
    private void adjustLayoutSizes(Context context, View contentView) {
        // The media layout is sized adWidth by adHeight, and the skipContainerLeft layout gets
        // bodyHeight. A view or layout-params object that is missing is skipped without error.
        ViewGroup mediaLayout = contentView.findViewById(ResourceIds.ResourceGroup4.mediaLayout);
        if (mediaLayout != null) {
            ViewGroup.LayoutParams layoutParams = mediaLayout.getLayoutParams();
            if (layoutParams != null) {

                layoutParams.width = adWidth;

                layoutParams.height = adHeight;
                mediaLayout.setLayoutParams(layoutParams);
            }
        }


        RelativeLayout bodyLayout = contentView.findViewById(ResourceIds.ResourceGroup4.skipContainerLeft);
        if (bodyLayout != null) {
            ViewGroup.LayoutParams layoutParams = bodyLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = bodyHeight;

                bodyLayout.setLayoutParams(layoutParams);
            }
        }

    }


    /**
     * 绑定具体的数据
     */
    private void bindViews(Context context, View view, MixedAdView mixedAdView) {
        // Each cast assumes the inflated layout uses these view types; a different type in the
        // layout throws ClassCastException here.
        ViewGroup mediaLayout = (ViewGroup) view.findViewById(ResourceIds.ResourceGroup4.mediaLayout);
        ViewGroup mediaContainer = (ViewGroup) view.findViewById(ResourceIds.ResourceGroup4.mediaContainer);
        RoundImageView iconImageView = (RoundImageView) view.findViewById(ResourceIds.ResourceGroup4.iconImageView);
        LinearLayout adRatingBar = (LinearLayout) view.findViewById(ResourceIds.ResourceGroup4.adRatingBar);
        LinearLayout adBadge = (LinearLayout) view.findViewById(ResourceIds.ResourceGroup4.adBadge);
        View ksBadge = view.findViewById(ResourceIds.ResourceGroup4.ksBadge);
        TextView ksBadgeTextView = (TextView) view.findViewById(ResourceIds.ResourceGroup4.ksBadgeTextView);
        ImageView soundButton = (ImageView) view.findViewById(ResourceIds.ResourceGroup4.soundButton);
        FrameLayout tiktokDislike = (FrameLayout) view.findViewById(ResourceIds.ResourceGroup4.tiktokDislike);
        ImageView adLogo = (ImageView) view.findViewById(ResourceIds.ResourceGroup4.adLogo);
        View privacyContainer = view.findViewById(ResourceIds.ResourceGroup4.privacyContainer);
        TbCircleImageView privacyIconImageView = (TbCircleImageView) view.findViewById(ResourceIds.ResourceGroup4.privacyIconImageView);
        TextView privacyTextView = (TextView) view.findViewById(ResourceIds.ResourceGroup4.privacyTextView);
        TextView headline = (TextView) view.findViewById(ResourceIds.ResourceGroup4.headline);
        TextView description = (TextView) view.findViewById(ResourceIds.ResourceGroup4.description);
        TbLightingAnimationView ctaButton = (TbLightingAnimationView) view.findViewById(ResourceIds.ResourceGroup4.ctaButton);
        LinearLayout skipContainer = (LinearLayout) view.findViewById(ResourceIds.ResourceGroup4.skipContainer);
        RelativeLayout skipContainerLeft = (RelativeLayout) view.findViewById(ResourceIds.ResourceGroup4.skipContainerLeft);
        TextView skipText = (TextView) view.findViewById(ResourceIds.ResourceGroup4.skipText);
        ImageView skipIcon = (ImageView) view.findViewById(ResourceIds.ResourceGroup4.skipIcon);
        RelativeLayout strategyIconRevive = (RelativeLayout) view.findViewById(ResourceIds.ResourceGroup4.strategyIconRevive);
        RelativeLayout strategyIconEvoke = (RelativeLayout) view.findViewById(ResourceIds.ResourceGroup4.strategyIconEvoke);
        ImageView strategyImage = (ImageView) view.findViewById(ResourceIds.ResourceGroup4.strategyImage);
        TextView strategyText = (TextView) view.findViewById(ResourceIds.ResourceGroup4.strategyText);
        TextView strategyTextRevive = (TextView) view.findViewById(ResourceIds.ResourceGroup4.strategyTextRevive);
        RelativeLayout strategyContainer = (RelativeLayout) view.findViewById(ResourceIds.ResourceGroup4.strategyContainer);


        TemplateViewHolder holder = new TemplateViewHolder(view, mediaLayout, mediaContainer, iconImageView, adRatingBar, adBadge, ksBadge, ksBadgeTextView, soundButton, tiktokDislike, adLogo, privacyContainer, privacyIconImageView, privacyTextView, headline, description, ctaButton, skipContainer, skipContainerLeft, skipText, skipIcon, strategyIconRevive, strategyIconEvoke, strategyImage, strategyText, iconImageView, strategyTextRevive, strategyContainer);

        // Stored on the view so that getViewHolder can retrieve it in the later setup methods.
        mixedAdView.setAdObject(holder);
    }

    /**
     * Returns null when the view is null or its ad object is not a TemplateViewHolder, which makes
     * every setup method return early.
     */
    private TemplateViewHolder getViewHolder(MixedAdView mixedAdView) {
        if (mixedAdView != null) {
            Object adObject = mixedAdView.getAdObject();
            if (adObject instanceof TemplateViewHolder) {
                return (TemplateViewHolder) adObject;
            }
        }
        return null;
    }

    /**
     * 设置特殊组件相关的view
     *
     * @param mixedAdView 广告容器
     * @param config      配置
     */
    private void setupExtraView(MixedAdView mixedAdView, ITBVivaCustomViewConfig config) {
        TemplateViewHolder holder = getViewHolder(mixedAdView);
        if (holder == null) {
            return;
        }

        mixedAdView.addComponent(new SoundControlComponent(new SoundControlComponent.SoundButtonHolder(holder.soundButton)));
    }

    /**
     * 设置摇一摇相关的view
     *
     * @param mixedAdView 广告容器
     * @param config      配置
     * @param request     请求对象
     */
    private void setupMediaView(MixedAdView mixedAdView, ITBVivaCustomViewConfig config, AdRequest request) {
        TemplateViewHolder holder = getViewHolder(mixedAdView);
        if (holder == null) {
            return;
        }
        // When shaking is allowed, the animator receives the request's layout mode. Otherwise both
        // shake containers are hidden so they take no space.
        if (isShakeAllowed(config)) {
            ViewGroup shakeContainer = holder.strategyIconEvoke;
            ShakeAnimator shakeAnimator = new ShakeAnimator(new ShakeAnimator.ShakeViews(holder.strategyIconRevive, shakeContainer, holder.strategyImage, holder.strategyText, holder.strategyIconRound, holder.adRatingBar));
            shakeAnimator.layoutMode = request.getLayoutMode();
            mixedAdView.addComponent(shakeAnimator);
        } else {
            View shakeView = holder.strategyIconRevive;
            if (shakeView != null) {
                shakeView.setVisibility(View.GONE);
            }
            View shakeContainer = holder.strategyIconEvoke;
            if (shakeContainer != null) {
                shakeContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 设置交互效果相关的内容. 主要是点击和排除一些按钮的点击.
     *
     * @param mixedAdView 广告容器
     * @param config      配置
     * @param request     请求对象
     */
    private void setupInteractions(MixedAdView mixedAdView, ITBVivaCustomViewConfig config, AdRequest request) {
        TemplateViewHolder holder = getViewHolder(mixedAdView);
        if (holder == null) {
            return;
        }

        // 收集所有点击视图
        List<View> clickViews = new ArrayList<>(Collections.singletonList(holder.description));
        // In full-screen mode the whole media layout is clickable and the privacy container is
        // hidden. Otherwise only the media container is clickable, and the privacy container is
        // shown with an empty listener.
        if (config.isFullScreenClickEnabled()) {
            clickViews.add(holder.mediaLayout);
            holder.privacyContainer.setVisibility(View.GONE);
        } else {
            clickViews.add(holder.mediaContainer);
            holder.privacyContainer.setVisibility(View.VISIBLE);
            // 拦截点击, 不做处理
            holder.privacyContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Both click and interaction lists start with the description view.
        List<View> interactionViews = new ArrayList<>(Collections.singletonList(holder.description));

        // 达到阈值时显示并加入交互视图, 否则隐藏
        if (request.getCloseRate() >= randomValue) {
            holder.ksBadge.setVisibility(View.VISIBLE);
            interactionViews.add(holder.ksBadge);
        } else {
            holder.ksBadge.setVisibility(View.GONE);
        }
        NativeAdViewBinder strategyAdViewBinder = new NativeAdViewBinder(new NativeAdViewBinder.ViewHolder(holder.rootView, holder.privacyTextView, holder.headline, holder.description, holder.ctaButton, holder.privacyIconImageView, holder.badgeView, holder.skipIcon, holder.tiktokDislike, holder.adLogo, clickViews, interactionViews, null, holder.iconImageView, holder.ksBadge));
        mixedAdView.addComponent(strategyAdViewBinder);


        // 添加跳过view
        SkipButtonController.SkipViews skipViews = new SkipButtonController.SkipViews(holder.adBadge, holder.ksBadgeTextView, holder.ksBadge, holder.adRatingBar, holder.iconImageView);
        final SkipButtonController skipButtonController = new SkipButtonController(skipViews, request.getCloseRate() >= randomValue);
        // onSkip closes the ad, and onClose relabels the title through the captured final
        // controller.
        skipButtonController.listener = new SkipButtonController.SkipListener() {
            @Override
            public void onSkip() {
                if (mixedAdView != null) {
                    mixedAdView.closeAd();
                }
            }

            @Override
            public void onClose() {
                // 标题改为关闭
                skipButtonController.setTitleText("关闭");
            }
        };
        mixedAdView.addComponent(skipButtonController);
        // 添加引导文案
        RewardGuideTextComponent rewardGuideTextComponent = new RewardGuideTextComponent(new RewardGuideTextComponent.ViewHolder(holder.strategyTextRevive, holder.strategyContainer), skipViews, null);
        mixedAdView.addComponent(rewardGuideTextComponent);


        // 根据配置决定是否添加该组件
        if (hasPrivacyUrl(config)) {
            AdController adController = new AdController(new AdController.ContainerPair(holder.skipContainer, null));
            mixedAdView.addComponent(adController);
            skipButtonController.registerCallbacks(adController);
        }

    }

}
