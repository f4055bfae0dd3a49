/*
 * Builds the full screen native ad view for template 4012003 and decides whether a config can use
 * it. render computes pixel sizes into the fields, inflates the layout into the MixedAdView
 * container, binds the found views into a TemplateViewHolder stored as the view's ad object, and
 * sizes the media and image areas. setupClickArea and setupSideViews then read that holder back
 * and attach click, skip, reward guide, privacy, sound, blur and shake components. isSupported
 * accepts an exact template id match or, failing that, a config that passes every check in
 * isTemplateEligible. The inherited randomValue decides whether the skip view and countdown are
 * shown.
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

/**
 * 模板视图实现类（Template ID: 4012003）
 * <p>
 * 负责渲染全屏原生广告模板，处理各种交互效果和功能。
 * </p>
 */
public class FullScreenTemplateView extends BaseNativeTemplate implements NativeTemplate {
    /**
     * isSupported compares config.getTemplateId() to this value with equals, so the match is exact
     * and case sensitive.
     */
    public static final String TEMPLATE_ID = "4012003";

    // 渲染尺寸
    public int screenWidth;
    /**
     * All sizes are in pixels and are rewritten by computeSizes on each render; adjustLayoutSize
     * reads mediaWidth, mediaHeight and coverHeight, so they hold the latest render's values.
     */
    public int coverHeight;
    public int mediaWidth;
    public int mediaHeight;

    /**
     * 判断是否需要额外功能配置
     */
    public final boolean hasExtraFeatures(ITBVivaCustomViewConfig config) {
        // Any one of blur background, sound control, shake or isSpecialTemplate is enough; this is
        // the last condition isTemplateEligible requires.
        return config.isBlurBackgroundEnabled() || config.isSoundControlEnabled()
                || config.isShakeEnabled() || isSpecialTemplate(config);
    }

    /**
     * 判断是否需要计时器
     */
    public final boolean needsProgressBar(ITBVivaCustomViewConfig config) {
        // The time test is strict: a total time of 10 gives false unless blur background or sound
        // control is on, while 11 gives true.
        return config.getNativeTotalTime() > 10
                || config.isBlurBackgroundEnabled()
                || config.isSoundControlEnabled();
    }

    // ============ 实现 NativeTemplate 接口 ============

    @Override
    public String getTemplateId() {
        return TEMPLATE_ID;
    }

    /**
     * The order matters: computeSizes fills the fields adjustLayoutSize uses, and addTemplateView
     * stores the holder that the two setup calls read back; without it they add nothing.
     */
    @Override
    public MixedAdView render(Context context, ITBVivaCustomViewConfig config, AdRequest request) {
        // 第一步：初始化和计算尺寸
        initialize(context, config);
        computeSizes(context);

        // 第二步：创建 MixedAdView
        MixedAdView aView = new MixedAdView(context, config, request);

        // 第三步：添加模板视图
        addTemplateView(context, aView);

        // 第四步：获取 ViewHolder 并设置各交互组件
        setupClickArea(aView, config, request);
        setupSideViews(aView, config, request);

        return aView;
    }

    @Override
    public boolean isSupported(ITBVivaCustomViewConfig config) {
        // A null config is refused here rather than passed to the checks below, which call methods
        // on it.
        if (config == null) {
            return false;
        }

        // 直接命中：模板 ID 完全匹配
        if (TEMPLATE_ID.equals(config.getTemplateId())) {
            return true;
        }

        // 兜底匹配：所有自定义条件都满足
        return isTemplateEligible(config);
    }

    /**
     * 设置各个视图组件
     */
    public final void setupSideViews(MixedAdView aView, ITBVivaCustomViewConfig config, AdRequest request) {
        // With no holder on the view, no component is added and the shake views keep their layout
        // visibility.
        TemplateViewHolder viewHolder = getViewHolder(aView);

        if (viewHolder != null) {
            // The sound control component is added whenever a holder exists, whatever the config
            // says.
            aView.addComponent(new SoundControlComponent(new SoundControlComponent.SoundButtonHolder(viewHolder.soundButton)));

            if (shouldBlurBackground(config)) {
                aView.addComponent(new BlurBackgroundLayer(new BlurBackgroundLayer.ImageHolder(viewHolder.backgroundImage)));
            }

            if (isShakeAllowed(config)) {
                ShakeAnimator shakeAnimator = new ShakeAnimator(new ShakeAnimator.ShakeViews(viewHolder.shakeLayout, viewHolder.shakeTipLayout, viewHolder.shakeIcon, viewHolder.shakeTitle, viewHolder.shakeDescription, viewHolder.bottomContainer));
                shakeAnimator.layoutMode = request.getLayoutMode();
                aView.addComponent(shakeAnimator);
            } else {
                // When shake is not allowed, both shake layouts are hidden, each only if it was
                // found.
                if (viewHolder.shakeLayout != null) {
                    viewHolder.shakeLayout.setVisibility(View.GONE);
                }
                if (viewHolder.shakeTipLayout != null) {
                    viewHolder.shakeTipLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 计算渲染所需的各项尺寸参数
     */
    private void computeSizes(Context context) {
        // 获取屏幕尺寸
        screenWidth = UIUtils.getScreenWidthPx(context);
        int screenHeight = UIUtils.getScreenHeightInPx(context);

        // 计算屏幕宽度的 80%
        mediaWidth = screenWidth / 100 * 80;
        // 图片区域高度为屏幕高度的 2/5
        coverHeight = screenHeight / 5 * 2;

        // Each size divides before it multiplies, so integer division truncates first: a 1080 by
        // 2340 screen gives mediaWidth 1080/100*80 = 800, coverHeight 2340/5*2 = 936 and
        // mediaHeight 800/9*16 = 88*16 = 1408, a tall 9 by 16 box.
        mediaHeight = mediaWidth / 9 * 16;
    }

    /**
     * 添加模板视图到容器中
     */
    private void addTemplateView(Context context, MixedAdView aView) {
        ViewGroup container = aView.getContainer();
        View fullScreenView = createView(context, ResourceIds.ResourceGroup5.FULL_SCREEN_TEMPLATE_LAYOUT);
        container.addView(fullScreenView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // bindViews has to run before anything reads the holder, because it is what stores the
        // holder on aView.
        bindViews(context, fullScreenView, aView);
        adjustLayoutSize(context, fullScreenView);
    }

    /**
     * 绑定所有视图组件到 ViewHolder
     */
    private void bindViews(Context context, View rootView, MixedAdView aView) {
        // 获取主要容器视图
        ViewGroup mediaContainer = rootView.findViewById(ResourceIds.ResourceGroup4.MEDIA_CONTAINER);
        ViewGroup contentContainer = rootView.findViewById(ResourceIds.ResourceGroup4.CONTENT_CONTAINER);
        RoundImageView coverImage = rootView.findViewById(ResourceIds.ResourceGroup4.COVER_IMAGE);

        LinearLayout infoLayout = rootView.findViewById(ResourceIds.ResourceGroup4.INFO_LAYOUT);
        LinearLayout countdownLayout = rootView.findViewById(ResourceIds.ResourceGroup4.COUNTDOWN_LAYOUT);

        View countdownDivider = rootView.findViewById(ResourceIds.ResourceGroup4.COUNTDOWN_DIVIDER);

        TextView countdownText = rootView.findViewById(ResourceIds.ResourceGroup4.COUNTDOWN_TEXT);
        ImageView soundButton = rootView.findViewById(ResourceIds.ResourceGroup4.SOUND_BUTTON);

        FrameLayout closeLayout = rootView.findViewById(ResourceIds.ResourceGroup4.CLOSE_LAYOUT);

        ImageView mImgClose = rootView.findViewById(ResourceIds.ResourceGroup4.CLOSE_IMAGE);
        View clickMask = rootView.findViewById(ResourceIds.ResourceGroup4.CLICK_MASK);

        // 获取广告内容视图
        TbCircleImageView iconImage = rootView.findViewById(ResourceIds.ResourceGroup4.ICON_IMAGE);
        TextView titleText = rootView.findViewById(ResourceIds.ResourceGroup4.TITLE_TEXT);
        TextView descriptionText = rootView.findViewById(ResourceIds.ResourceGroup4.DESCRIPTION_TEXT);

        TextView actionText = rootView.findViewById(ResourceIds.ResourceGroup4.ACTION_TEXT);

        TbLightingAnimationView tbLightingAnimationView = rootView.findViewById(ResourceIds.ResourceGroup4.LIGHTING_VIEW);
        if (tbLightingAnimationView != null) {
            // The lighting view is hidden at bind time whenever it is found.
            tbLightingAnimationView.setVisibility(View.GONE);
        }

        // 创建完整的 ViewHolder
        TemplateViewHolder viewHolder = new TemplateViewHolder(
                rootView,
                mediaContainer,
                contentContainer,
                coverImage,
                infoLayout,
                countdownLayout,
                countdownDivider,
                countdownText,
                soundButton,
                closeLayout,
                mImgClose,
                clickMask,
                iconImage,
                titleText,
                descriptionText,
                actionText,
                tbLightingAnimationView,
                rootView.findViewById(ResourceIds.ResourceGroup4.REWARD_TIP_LAYOUT),
                rootView.findViewById(ResourceIds.ResourceGroup4.IMAGE_LAYOUT),
                rootView.findViewById(ResourceIds.ResourceGroup4.REWARD_TIP_TEXT),
                rootView.findViewById(ResourceIds.ResourceGroup4.AD_LOGO),
                rootView.findViewById(ResourceIds.ResourceGroup4.SHAKE_LAYOUT),
                rootView.findViewById(ResourceIds.ResourceGroup4.SHAKE_TIP_LAYOUT),
                rootView.findViewById(ResourceIds.ResourceGroup4.SHAKE_ICON),
                rootView.findViewById(ResourceIds.ResourceGroup4.SHAKE_TEXT),
                coverImage,
                rootView.findViewById(ResourceIds.ResourceGroup4.SOURCE_TEXT),
                rootView.findViewById(ResourceIds.ResourceGroup4.CONTROLLER_CONTAINER)
        );

        // Storing the holder as the view's ad object is how getViewHolder finds it later;
        // coverImage fills two constructor positions, so those two holder fields refer to the same
        // view.
        aView.setAdObject(viewHolder);
    }

    private void adjustLayoutSize(Context context, View rootView) {
        // 调整视频模式的 MediaView 尺寸
        ViewGroup templateMediaViewContainer = rootView.findViewById(ResourceIds.ResourceGroup4.MEDIA_CONTAINER);
        // The media container gets both width and height; a missing container or missing layout
        // params leaves its size as the layout set it.
        if (templateMediaViewContainer != null) {
            ViewGroup.LayoutParams params = templateMediaViewContainer.getLayoutParams();
            if (params != null) {
                params.width = mediaWidth;
                params.height = mediaHeight;
                templateMediaViewContainer.setLayoutParams(params);
            }
        }

        // 调整图片模式的容器尺寸
        RelativeLayout templateImageLayout = rootView.findViewById(ResourceIds.ResourceGroup4.IMAGE_LAYOUT);
        // The image layout gets only its height, coverHeight, and keeps the width from its layout.
        if (templateImageLayout != null) {
            ViewGroup.LayoutParams params = templateImageLayout.getLayoutParams();
            if (params != null) {
                params.height = coverHeight;
                templateImageLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * 获取 ViewHolder 对象
     */
    private TemplateViewHolder getViewHolder(MixedAdView aView) {
        if (aView == null) return null;
        Object adObject = aView.getAdObject();
        // Any ad object that is not a TemplateViewHolder, including null, yields null, which makes
        // callers skip their setup.
        if (adObject instanceof TemplateViewHolder) {
            return (TemplateViewHolder) adObject;
        }
        return null;
    }

    /**
     * 设置点击区域
     */
    private void setupClickArea(MixedAdView aView, ITBVivaCustomViewConfig config, AdRequest request) {
        TemplateViewHolder viewHolder = getViewHolder(aView);

        if (viewHolder != null) {
            // 设置广告点击区域
            ArrayList<View> clickViewList = new ArrayList<>(Collections.singletonList(viewHolder.actionText));
            // The action text is always clickable; full screen click adds the whole screen view
            // and hides the click guide, otherwise only the click area is added and the guide is
            // shown.
            if (config.isFullScreenClickEnabled()) {
                clickViewList.add(viewHolder.fullScreenClickView);
                viewHolder.clickGuideView.setVisibility(View.GONE);

            } else {
                clickViewList.add(viewHolder.clickArea);
                viewHolder.clickGuideView.setVisibility(View.VISIBLE);
                viewHolder.clickGuideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            ArrayList<View> skipClickViewList = new ArrayList<>(Collections.singletonList(viewHolder.actionText));
            // The skip view shows only when the show duration reaches randomValue.
            // showCountdown below repeats this test, so keep the two in step.
            if (request.getShowDuration() >= randomValue) {
                viewHolder.skipView.setVisibility(View.VISIBLE);
                skipClickViewList.add(viewHolder.skipView);
            } else {
                viewHolder.skipView.setVisibility(View.GONE);
            }
            // The binder gets both lists: the ad click list and the skip click list, which holds
            // the skip view only when it was made visible above.
            NativeAdViewBinder aViewInfo = new NativeAdViewBinder(new NativeAdViewBinder.ViewHolder(viewHolder.rootView, viewHolder.titleView, viewHolder.descriptionView, viewHolder.actionText, viewHolder.extraView, viewHolder.iconView, viewHolder.sourceText, viewHolder.sourceView, viewHolder.coverImage, viewHolder.mainImage, clickViewList, skipClickViewList, null, viewHolder.backgroundImage, viewHolder.skipView));
            aView.addComponent(aViewInfo);


            // This SkipViews object is shared by the skip controller and the reward guide
            // component below.
            SkipButtonController.SkipViews bid = new SkipButtonController.SkipViews(viewHolder.countdownLayout, viewHolder.countdownText
                    , viewHolder.skipView, viewHolder.bottomContainer, viewHolder.backgroundImage);
            boolean showCountdown = request.getShowDuration() >= randomValue;
            // The one element array gives the anonymous listener a reference to the controller it
            // is attached to.
            final SkipButtonController[] skipButtonControllerRef = new SkipButtonController[1];
            SkipButtonController skipButtonController = new SkipButtonController(bid, showCountdown);
            skipButtonControllerRef[0] = skipButtonController;
            skipButtonController.listener = new SkipButtonController.SkipListener() {
                @Override
                public void onSkip() {
                    MixedAdView mixedAdView = aView;
                    if (mixedAdView != null) {
                        // Skipping closes the ad through the view this template built.
                        mixedAdView.closeAd();
                    }
                }

                @Override
                public void onClose() {
                    // 倒计时结束后按钮文字改为“关闭”
                    SkipButtonController controller = skipButtonControllerRef[0];
                    if (controller != null) {
                        controller.setTitleText("关闭");
                    }
                }
            };
            aView.addComponent(skipButtonController);

            // The reward guide component gets the reward tip layout and text and the shared
            // SkipViews, with null as its third argument.
            aView.addComponent(new RewardGuideTextComponent(new RewardGuideTextComponent.ViewHolder(viewHolder.rewardTipLayout, viewHolder.rewardTipText), bid, null));
            AdController closeView = null;
            // The AdController exists only when the config has a privacy url, and only then is it
            // registered with the skip controller.
            if (hasPrivacyUrl(config)) {
                closeView = new AdController(new AdController.ContainerPair(viewHolder.controllerContainer, null));
                aView.addComponent(closeView);
                skipButtonController.registerCallbacks(closeView);
            }
        }
    }

    /**
     * 判断是否满足模板查询条件
     *
     * @param adSourceConfig 广告源配置
     * @return true 表示满足条件，false 表示不满足
     */
    public final boolean isTemplateEligible(ITBVivaCustomViewConfig adSourceConfig) {
        // isCustomCloseEnabled and isTemplate4Series must be true, isTemplate2Series false and
        // hasExtraFeatures true; && stops at the first failing check, so later checks may not run.
        return isCustomCloseEnabled(adSourceConfig) && isTemplate4Series(adSourceConfig)
                && !isTemplate2Series(adSourceConfig) && hasExtraFeatures(adSourceConfig);
    }


}
