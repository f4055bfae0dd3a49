/*
 * Builds the view for native template 4012001. createView sizes the template from the screen and
 * inflates the layout into a new MixedAdView. It stores the found subviews in a TemplateViewHolder
 * as the view's ad object, then attaches components for ad binding, skipping, reward text,
 * privacy, sound, blur and shake. The order matters: computeSizes fills the size fields that
 * adjustSizes reads, and every later step reads the holder back through getViewHolder and does
 * nothing if it is missing. supports decides whether this provider handles a config, either by
 * template id or by layout flags.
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
import com.renberix.sdk.core.TemplateResources.ResourceGroup4;
import com.renberix.sdk.core.TemplateResources.ResourceGroup5;
import com.renberix.sdk.core.widget.RoundImageView;
import com.renberix.sdk.core.widget.TbCircleImageView;
import com.renberix.sdk.core.widget.TbLightingAnimationView;
import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 原生自定义模板 view提供者
 */
public class Template4012001Factory extends CustomViewPolicy implements CustomViewProvider {

    /**
     * Pixel sizes filled by computeSizes and read by adjustSizes; screenHeight holds two fifths of
     * the display height, not the full height.
     */
    public int screenWidth;
    public int screenHeight;
    public int contentWidth;
    public int contentHeight;

    /**
     * Looks up each subview by id and stores them all in one TemplateViewHolder set as the ad
     * object; backgroundImage fills two constructor slots.
     */
    private void bindViews(Context context, View rootView, MixedAdView mixedAdView) {
        ViewGroup bannerContainer = rootView.findViewById(ResourceGroup4.bannerContainer);
        ViewGroup bodyContainer = rootView.findViewById(ResourceGroup4.bodyContainer);
        RoundImageView backgroundImage = rootView.findViewById(ResourceGroup4.backgroundImage);
        FrameLayout iconContainer = rootView.findViewById(ResourceGroup4.iconContainer);
        ImageView iconView = rootView.findViewById(ResourceGroup4.iconView);
        View anchorView = rootView.findViewById(ResourceGroup4.anchorView);

        mixedAdView.setAdObject(new TemplateViewHolder(
                rootView, bannerContainer, bodyContainer, backgroundImage, (LinearLayout) rootView.findViewById(ResourceGroup4.contentLayout),
                (LinearLayout) rootView.findViewById(ResourceGroup4.skipArea), rootView.findViewById(ResourceGroup4.closeButton),
                (TextView) rootView.findViewById(ResourceGroup4.skipText), (ImageView) rootView.findViewById(ResourceGroup4.soundButton),
                iconContainer, iconView, anchorView, (TbCircleImageView) rootView.findViewById(ResourceGroup4.appIcon),
                (TextView) rootView.findViewById(ResourceGroup4.title), (TextView) rootView.findViewById(ResourceGroup4.description),
                (TextView) rootView.findViewById(ResourceGroup4.ctaButton), (TbLightingAnimationView) rootView.findViewById(ResourceGroup4.lightingView),
                (LinearLayout) rootView.findViewById(ResourceGroup4.primaryContainer), (RelativeLayout) rootView.findViewById(ResourceGroup4.guideRoot),
                (TextView) rootView.findViewById(ResourceGroup4.badgeText), (ImageView) rootView.findViewById(ResourceGroup4.logo),
                (RelativeLayout) rootView.findViewById(ResourceGroup4.shakeRootContainer), (RelativeLayout) rootView.findViewById(ResourceGroup4.shakeBodyContainer),
                (ImageView) rootView.findViewById(ResourceGroup4.shakeIcon), (TextView) rootView.findViewById(ResourceGroup4.shakeTitle),
                backgroundImage, (TextView) rootView.findViewById(ResourceGroup4.promptText), (RelativeLayout) rootView.findViewById(ResourceGroup4.guideContainer)
        ));
    }

    /**
     * Returns null when the ad object is absent or of another type, which makes each setup step
     * return early.
     */
    private TemplateViewHolder getViewHolder(MixedAdView adView) {
        Object obj = adView.getAdObject();
        return obj instanceof TemplateViewHolder ? (TemplateViewHolder) obj : null;
    }

    /**
     * Inflates the layout and adds it to the ad view's container at match-parent size, then binds
     * the subviews and applies the computed sizes.
     */
    private void inflateTemplate(Context context, MixedAdView adView) {
        ViewGroup container = adView.getContainer();
        View rootView = inflateView(context, ResourceGroup5.resId2);
        container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindViews(context, rootView, adView);
        adjustSizes(context, rootView);
    }

    @Override
    public String getProviderName() {
        return templateId;
    }

    @Override
    public MixedAdView createView(Context context, ITBVivaCustomViewConfig config, AdRequest request) {
        // computeSizes must run before inflateTemplate because adjustSizes reads the fields it
        // sets; the component steps after inflation rely on the holder that inflation stores.
        initialize(context, config);
        computeSizes(context);

        MixedAdView adView = new MixedAdView(context, config, request);
        inflateTemplate(context, adView);
        bindComponents(adView, config, request);
        setupBlurBackground(adView, config);
        setupSecondaryViews(adView, config, request);

        return adView;
    }

    @Override
    public boolean supports(ITBVivaCustomViewConfig config) {
        // A null config is never supported; otherwise an exact template id match or
        // isSupportedLayout accepts it.
        if (config == null) {
            return false;
        }
        return templateId.equals(config.getTemplateId()) || isSupportedLayout(config);
    }

    /**
     * Serves as the provider name and as the id that supports compares with
     * config.getTemplateId().
     */
    public static final String templateId = "4012001";

    public final void setupSecondaryViews(MixedAdView adView, ITBVivaCustomViewConfig config, AdRequest request) {
        TemplateViewHolder viewHolder = getViewHolder(adView);
        if (viewHolder == null) {
            return;
        }
        // When shake is not allowed, both shake containers are hidden and no ShakeAnimator is
        // added.
        if (!isShakeAllowed(config)) {
            View view = viewHolder.rootContainer;
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            View bodyContainer = viewHolder.bodyContainer;
            if (bodyContainer != null) {
                bodyContainer.setVisibility(View.GONE);
            }
            return;
        }

        ViewGroup bodyContainer = viewHolder.bodyContainer;
        ShakeAnimator animator = new ShakeAnimator(
                new ShakeAnimator.ShakeViews(
                        viewHolder.rootContainer,
                        bodyContainer,
                        viewHolder.shakeIconView,
                        viewHolder.shakeTitleView,
                        viewHolder.anchorView,
                        viewHolder.contentView
                )
        );
        animator.layoutMode = request.getLayoutMode();
        adView.addComponent(animator);
    }

    private void bindComponents(MixedAdView adView, ITBVivaCustomViewConfig config, AdRequest request) {
        final TemplateViewHolder viewHolder = getViewHolder(adView);
        if (viewHolder == null) {
            return;
        }

        // The CTA is always clickable. Full-screen mode adds the full-screen click view and hides
        // the click guide; otherwise the click area is added and the guide is shown.
        ArrayList<View> clickViews = new ArrayList<>(Collections.singletonList(viewHolder.ctaView));
        if (config.isFullScreenClickEnabled()) {
            clickViews.add(viewHolder.fullScreenClickView);
            viewHolder.clickGuideView.setVisibility(View.GONE);
        } else {
            clickViews.add(viewHolder.clickArea);
            viewHolder.clickGuideView.setVisibility(View.VISIBLE);
            // The empty listener makes the guide clickable, so taps on it are consumed without any
            // action instead of reaching the views beneath.
            viewHolder.clickGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        ArrayList<View> interactionViews = new ArrayList<>(Collections.singletonList(viewHolder.ctaView));
        // The close button is shown and joins the interaction views only when the request's random
        // bucket is at least randomValue; for example, bucket 30 with randomValue 50 hides it.
        if (request.getRandomBucket() >= randomValue) {
            viewHolder.closeButton.setVisibility(View.VISIBLE);
            interactionViews.add(viewHolder.closeButton);
        } else {
            viewHolder.closeButton.setVisibility(View.GONE);
        }

        NativeAdViewBinder.ViewHolder nativeHolder = new NativeAdViewBinder.ViewHolder(
                viewHolder.rootView,
                viewHolder.titleView,
                viewHolder.descriptionText,
                viewHolder.ctaView,
                viewHolder.extraView,
                viewHolder.iconView,
                viewHolder.badgeView,
                viewHolder.logoView,
                viewHolder.imageView,
                viewHolder.mainImage,
                clickViews,
                interactionViews,
                null,
                viewHolder.backgroundImage,
                viewHolder.closeButton
        );
        adView.addComponent(new NativeAdViewBinder(nativeHolder));

        SkipButtonController.SkipViews skipViews = new SkipButtonController.SkipViews(
                viewHolder.skipArea,
                viewHolder.skipText,
                viewHolder.closeButton,
                viewHolder.contentView,
                viewHolder.backgroundImage
        );
        // Repeats the comparison above, so the skip controller's flag agrees with the close
        // button's visibility.
        boolean showCloseButton = request.getRandomBucket() >= randomValue;
        SkipButtonController controller = new SkipButtonController(skipViews, showCloseButton);
        // onSkip closes the ad, and onClose replaces the controller's title text with a fixed
        // string. The listener refers to controller, which is already assigned when either
        // callback runs.
        controller.listener = new SkipButtonController.SkipListener() {
            @Override
            public void onSkip() {
                if (adView != null) {
                    adView.closeAd();
                }
            }

            @Override
            public void onClose() {
                controller.setTitleText("\u5173\u95ed");
            }
        };
        adView.addComponent(controller);

        RewardGuideTextComponent rewardComponent = new RewardGuideTextComponent(
                new RewardGuideTextComponent.ViewHolder(viewHolder.promptView, viewHolder.guideRootView),
                skipViews,
                null
        );
        adView.addComponent(rewardComponent);

        // The privacy component is added only when the config has a privacy URL, and the skip
        // controller then registers its callbacks with it.
        if (hasPrivacyUrl(config)) {
            PrivacyComponent privacyComponent = new PrivacyComponent(
                    new PrivacyComponent.ContainerPair(viewHolder.primaryContainer, null)
            );
            adView.addComponent(privacyComponent);
            controller.registerCallbacks(privacyComponent);
        }
    }

    public final void setupBlurBackground(MixedAdView adView, ITBVivaCustomViewConfig config) {
        TemplateViewHolder viewHolder = getViewHolder(adView);
        if (viewHolder == null) {
            return;
        }
        // Sound control is always attached; the blur layer over the background image is added only
        // when the config enables it.
        adView.addComponent(new SoundControlComponent(
                new SoundControlComponent.SoundButtonHolder(viewHolder.soundButton)
        ));
        if (config.isBlurBackgroundEnabled()) {
            adView.addComponent(new BlurBackgroundLayer(
                    new BlurBackgroundLayer.ImageHolder(viewHolder.backgroundImage)
            ));
        }
    }

    public final boolean isSupportedLayout(ITBVivaCustomViewConfig config) {
        // Accepts a config only when custom close is enabled, isTemplate2Series is false and
        // isTemplate4Series is true.
        return isCustomCloseEnabled(config) && !isTemplate2Series(config) && isTemplate4Series(config);
    }

    /**
     * Applies the computed sizes. The banner container gets width contentWidth, the background
     * image gets height contentHeight, the body container and anchor become squares of side
     * contentHeight, and the guide root gets height screenHeight. A missing view or missing layout
     * params leaves that view unchanged.
     */
    public final void adjustSizes(Context context, View rootView) {
        ViewGroup bannerContainer = rootView.findViewById(ResourceGroup4.bannerContainer);
        if (bannerContainer != null) {
            ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
            if (params != null) {
                params.width = contentWidth;
                bannerContainer.setLayoutParams(params);
            }
        }

        RoundImageView backgroundImage = rootView.findViewById(ResourceGroup4.backgroundImage);
        if (backgroundImage != null) {
            ViewGroup.LayoutParams params = backgroundImage.getLayoutParams();
            if (params != null) {
                params.height = contentHeight;
                backgroundImage.setLayoutParams(params);
            }
        }

        ViewGroup bodyContainer = rootView.findViewById(ResourceGroup4.bodyContainer);
        if (bodyContainer != null) {
            ViewGroup.LayoutParams params = bodyContainer.getLayoutParams();
            if (params != null) {
                params.width = contentHeight;
                params.height = contentHeight;
                bodyContainer.setLayoutParams(params);
            }
        }

        View anchorView = rootView.findViewById(ResourceGroup4.anchorView);
        if (anchorView != null) {
            ViewGroup.LayoutParams params = anchorView.getLayoutParams();
            if (params != null) {
                params.width = contentHeight;
                params.height = contentHeight;
                anchorView.setLayoutParams(params);
            }
        }

        RelativeLayout guideRoot = rootView.findViewById(ResourceGroup4.guideRoot);
        if (guideRoot != null) {
            ViewGroup.LayoutParams params = guideRoot.getLayoutParams();
            if (params != null) {
                params.height = screenHeight;
                guideRoot.setLayoutParams(params);
            }
        }
    }

    public final void computeSizes(Context context) {
        screenWidth = UIUtils.getScreenWidthPx(context);
        // Integer division truncates before multiplying. A 1080×2340 px screen gives screenHeight
        // 936 and contentWidth 864, and if dp2px(16) returns 48, contentHeight is 816.
        screenHeight = (UIUtils.getScreenHeightInPx(context) / 5) * 2;
        contentWidth = (screenWidth / 5) * 4;
        contentHeight = contentWidth - UIUtils.dp2px(context, 16.0f);
    }
}
