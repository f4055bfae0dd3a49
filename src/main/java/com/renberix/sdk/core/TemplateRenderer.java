/*
 * Builds the view for template 4102001. createView inflates the layout into a MixedAdView, gathers
 * its child views into a TemplateViewHolder stored as the ad object, then attaches click, skip,
 * reward text, privacy, sound, blur and shake components chosen from the config and request. Each
 * bind step reads the holder back through getViewBinding, so inflateTemplate must run before them;
 * when the holder is missing they return without adding anything. supports accepts this template
 * id, or any config that passes the template-series checks in isCustomSupported.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renberix.sdk.core.widget.RoundImageView;
import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TemplateRenderer extends CustomViewPolicy implements CustomViewProvider {

    public static final String TEMPLATE_ID = "4102001";

    /**
     * Builds the two click lists handed to NativeAdViewBinder, both starting with videoCloseTitle,
     * then adds the skip controller, the reward guide text and, when allowed, the privacy
     * component.
     */
    private void bindActions(MixedAdView adView, ITBVivaCustomViewConfig config, AdRequest request) {
        TemplateViewHolder holder = getViewBinding(adView);
        if(holder == null) return;
        List<View> allClicks = new ArrayList<>(Collections.singletonList(holder.videoCloseTitle));
        // Full-screen click adds the whole clickContainer and hides adButton; otherwise only
        // mediaContainer joins the list and adButton is shown with a no-op listener, which makes
        // the button clickable so its taps are consumed there.
        if (config.isFullScreenClickEnabled()) {
            allClicks.add(holder.clickContainer);
            holder.adButton.setVisibility(View.GONE);
        } else {
            allClicks.add(holder.mediaContainer);
            holder.adButton.setVisibility(View.VISIBLE);
            holder.adButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //donothing
                }
            });
        }
        List<View> mediaClicks = new ArrayList<>(Collections.singletonList(holder.videoCloseTitle));
        // Same test as countdownEnabled below: with a countdown value of 5 against randomValue 3,
        // interactionContainer3 is shown, added to mediaClicks and the countdown is enabled; with
        // 2 it is hidden and the countdown disabled.
        if(request.getCountdownValue() >= randomValue){
            holder.interactionContainer3.setVisibility(View.VISIBLE);
            mediaClicks.add(holder.interactionContainer3);
        }else {
            holder.interactionContainer3.setVisibility(View.GONE);
        }
        adView.addComponent(new NativeAdViewBinder(new NativeAdViewBinder.ViewHolder(holder.rootView, holder.iconText, holder.noButtonText, holder.videoCloseTitle, holder.videoCloseLogo, holder.logoImage, holder.appTerms, holder.appDeveloper, holder.videoGuideView, holder.videoCloseImg, allClicks, mediaClicks,
                null, holder.backgroundView, holder.interactionContainer3)));
        // add close
        SkipButtonController.SkipViews skipButtonEntityTemplate = new SkipButtonController.SkipViews(holder.interactionContainer2, holder.adTitleTextView, holder.interactionContainer3, holder.interactionContainer1, holder.logoImage);
        // Recomputed with the same comparison as above, so the skip controller's countdown and
        // interactionContainer3's visibility always agree.
        boolean countdownEnabled = request.getCountdownValue() >= randomValue;
        SkipButtonController skipController = new SkipButtonController(skipButtonEntityTemplate, countdownEnabled);
        // onSkip closes the ad view; onClose sets the skip title text.
        skipController.listener = new SkipButtonController.SkipListener() {

            @Override
            public void onSkip() {
                if (adView != null) adView.closeAd();
            }

            @Override
            public void onClose() {
                skipController.setTitleText("关闭");
            }

        };

        adView.addComponent(skipController);
        // Receives the same SkipViews instance as the skip controller, so both components act on
        // the same views.
        adView.addComponent(new RewardGuideTextComponent(new RewardGuideTextComponent.ViewHolder(holder.cardFollow, holder.retryIndicator), skipButtonEntityTemplate, holder.adCloseVolumeBtn));
        // The privacy component is only created when hasPrivacyUrl allows it, and only then
        // does the skip controller get its callbacks.
        if (hasPrivacyUrl(config)) {
            PrivacyComponent privacyComponent = new PrivacyComponent(new PrivacyComponent.ContainerPair(holder.remind, null));
            adView.addComponent(privacyComponent);
            skipController.registerCallbacks(privacyComponent);
        }


    }

    /**
     * With shake allowed, ShakeAnimator gets the shake views and the request's layout mode;
     * otherwise both shake containers are hidden, each null-checked because findViewById returns
     * null for ids the layout lacks.
     */
    private void bindMediaSection(MixedAdView adView, ITBVivaCustomViewConfig config, AdRequest request) {
        TemplateViewHolder holder = getViewBinding(adView);
        if(holder == null) return;
        if (isShakeAllowed(config)) {
            ShakeAnimator shakeAnimator = new ShakeAnimator(
                    new ShakeAnimator.ShakeViews(holder.rlShake, holder.rlShakeVideo, holder.ivShakeLogo, holder.tvShakeVideo, holder.shakeContent, holder.interactionContainer1)
            );
            shakeAnimator.layoutMode = request.getLayoutMode();
            adView.addComponent(shakeAnimator);
        } else {
            if (holder.rlShake != null) {
                holder.rlShake.setVisibility(View.GONE);
            }
            if (holder.rlShakeVideo != null) {
                holder.rlShakeVideo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up each child by id once and stores the holder as the ad object, which later
     * getViewBinding calls read; ids missing from the layout come back null.
     */
    private void bindViews(final Context context, View view, MixedAdView adView) {
        RoundImageView bgRoundImageView = view.findViewById(TemplateRes.id.background_view);
        LinearLayout interactionContainer1 = view.findViewById(TemplateRes.id.interaction_container_1);
        LinearLayout interactionContainer2 = view.findViewById(TemplateRes.id.interaction_container_2);
        View interactionContainer3 = view.findViewById(TemplateRes.id.interaction_container_3);
        // Arguments are positional, as the index comments mark; backgroundView and shakeContent
        // are the same RoundImageView, and mediaView is passed as null.
        TemplateViewHolder holder = new TemplateViewHolder(
                /*0      view;*/
                view,
                /*1      clickContainer;*/
                view.findViewById(TemplateRes.id.click_container),
                /*2      mediaContainer;*/
                view.findViewById(TemplateRes.id.media_container),
                /*3      backgroundView;*/
                bgRoundImageView,
                /*4      interactionContainer1;*/
                interactionContainer1,
                /*5      interactionContainer2;*/
                interactionContainer2,
                /*6      interactionContainer3;*/
                interactionContainer3,
                /*7      adTitleTextView;*/
                view.findViewById(TemplateRes.id.ad_title),
                /*8      adCloseVolumeBtn;*/
                view.findViewById(TemplateRes.id.ad_close_volume_btn),
                /*9      videoGuideView;*/
                view.findViewById(TemplateRes.id.video_guide_view),
                /*10     videoCloseImg;*/
                view.findViewById(TemplateRes.id.video_close_img),
                /*11     adButton;*/
                view.findViewById(TemplateRes.id.ad_button),
                /*12     logoImage;*/
                view.findViewById(TemplateRes.id.logo_image),
                /*13     iconText;*/
                view.findViewById(TemplateRes.id.icon_text),
                /*14     noButtonText;*/
                view.findViewById(TemplateRes.id.no_button_text),
                /*15     videoCloseTitle;*/
                view.findViewById(TemplateRes.id.video_close_title),
                /*16     videoCloseLogo;*/
                view.findViewById(TemplateRes.id.video_close_logo),
                /*17     remind*/
                view.findViewById(TemplateRes.id.remind),
                /*18     mediaView*/
                null,
                /*19     appTerms*/
                view.findViewById(TemplateRes.id.app_terms),
                /*20     appDeveloper*/
                view.findViewById(TemplateRes.id.app_developer),
                /*21     rl_shake;*/
                view.findViewById(TemplateRes.id.rl_shake),
                /*22     rl_shake_video;*/
                view.findViewById(TemplateRes.id.rl_shake_video),
                /*23     iv_shake_logo;*/
                view.findViewById(TemplateRes.id.iv_shake_logo),
                /*24     tv_shake_video;*/
                view.findViewById(TemplateRes.id.tv_shake_video),
                /*25     shakeContent;*/
                bgRoundImageView,
                /*26     card_follow; 卡片，关注，以及app信息*/
                view.findViewById(TemplateRes.id.card_follow),
                /*27重试指示器*/
                view.findViewById(TemplateRes.id.retry_indicator)
        );
        adView.setAdObject(holder);
    }

    /**
     * Returns null when adView is null or its ad object is not a TemplateViewHolder, which every
     * caller treats as nothing to bind.
     */
    private TemplateViewHolder getViewBinding(MixedAdView adView) {
        if (adView != null) {
            Object adObject = adView.getAdObject();
            if (adObject instanceof TemplateViewHolder) {
                return (TemplateViewHolder) adObject;
            }
        }
        return null;
    }


    /**
     * Adds the template at the full width and height of the ad view's container, then binds
     * children of the inflated view, not of the container.
     */
    private void inflateTemplate(Context context, MixedAdView adView) {
        ViewGroup container = adView.getContainer();
        View templateView = inflateLayout(context, TemplateRes.layout.template_view);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        container.addView(templateView, layoutParams);
        bindViews(context, templateView, adView);
    }

    public final void applyExtras(Context context, TemplateViewHolder holder, View templateView, ITBVivaCustomViewConfig config) {

    }

    /**
     * Rounds dp times screen density: e.g. 10 dp at density 2.75 is 27.5, rounded to 28 px, and 12
     * dp at 1.5 is 18 px.
     */
    public final int dpToPx(Context ctx, int dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    @Override
    public String getProviderName() {
        return TEMPLATE_ID;
    }

    @Override
    public MixedAdView createView(Context context, ITBVivaCustomViewConfig config, AdRequest request) {
        initialize(context, config);
        MixedAdView adView = new MixedAdView(context, config, request);
        inflateTemplate(context, adView);
        bindActions(adView, config, request);
        bindBackground(adView, config);
        bindMediaSection(adView, config, request);
        return adView;
    }

    @Override
    public boolean supports(ITBVivaCustomViewConfig config) {
        if (config == null) {
            return false;
        }
        if (TEMPLATE_ID.equals(config.getTemplateId())) {
            return true;
        }
        return isCustomSupported(config);
    }

    /**
     * Sound control is always attached to adCloseVolumeBtn; the blur layer over backgroundView
     * only when the config enables it.
     */
    public final void bindBackground(MixedAdView adView, ITBVivaCustomViewConfig config) {
        TemplateViewHolder holder = getViewBinding(adView);
        if(holder == null) return;
        adView.addComponent(new SoundControlComponent(new SoundControlComponent.SoundButtonHolder(holder.adCloseVolumeBtn)));
        if (config.isBlurBackgroundEnabled()) {
            adView.addComponent(new BlurBackgroundLayer(new BlurBackgroundLayer.ImageHolder(holder.backgroundView)));
        }
    }

    /**
     * True only when the config is in the template-4 series and not in the template-2 series, as
     * the inherited checks report.
     */
    public final boolean isCustomSupported(ITBVivaCustomViewConfig config) {
        return !isTemplate2Series(config) && isTemplate4Series(config);
    }
}
