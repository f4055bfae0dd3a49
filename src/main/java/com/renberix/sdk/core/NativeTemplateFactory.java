/*
 * Builds a native ad template view and attaches its behaviour as components on a MixedAdView.
 * createView calls initialize, creates the MixedAdView and adds the template view to its
 * container. It then collects the template's child views into a TemplateViewHolder and stores it
 * as the view's ad object. bindInteractions and bindMediaViews read that holder back through
 * getHolder and attach a view binder, a skip controller, reward guide text, an optional
 * AdController, a blur background, sound control and an optional shake animation. supports checks
 * the template id first and then matchesTiming.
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

import com.renberix.sdk.core.widget.RoundImageView;
import com.renberix.sdk.core.widget.TbLightingAnimationView;
import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeTemplateFactory extends CustomViewPolicy implements CustomViewProvider {

    /**
     * Serves both as the provider name and as the template id that supports accepts for any
     * non-null config.
     */
    public static final String TEMPLATE_ID = "2002001";

    @Override
    public MixedAdView createView(Context context, ITBVivaCustomViewConfig customViewConfig, AdRequest adRequest) {
        initialize(context, customViewConfig);
        MixedAdView adView = new MixedAdView(context, customViewConfig, adRequest);
        // Order matters: addTemplateView stores the holder on adView, and both bind methods read
        // it back. Called before it, they would find no holder and return without binding
        // anything.
        addTemplateView(context, adView);

        bindInteractions(adView, customViewConfig, adRequest);
        bindMediaViews(adView, customViewConfig, adRequest);
        return adView;
    }

    @Override
    public boolean supports(ITBVivaCustomViewConfig customViewConfig) {
        // A null config is never supported. Otherwise a matching template id wins, and only then
        // do the timing checks decide.
        if (customViewConfig == null) {
            return false;
        }
        // Template ID 2002001 always supported
        if (TEMPLATE_ID.equals(customViewConfig.getTemplateId())) {
            return true;
        }
        return matchesTiming(customViewConfig);
    }

    public final void bindInteractions(MixedAdView adView,
                                       ITBVivaCustomViewConfig customViewConfig,
                                       AdRequest adRequest) {
        // Returns early when no holder was stored, leaving the view unbound. customViewConfig and
        // adRequest are dereferenced after this point, so they must be non-null.
        TemplateViewHolder holder = getHolder(adView);
        if (holder == null) {
            return;
        }

        // actionText is always clickable. Full-screen mode adds the whole root layout, and
        // otherwise only the content container is added.
        List<View> clickableViews = new ArrayList<>(Collections.singletonList(holder.actionText));
        if(customViewConfig.isFullScreenClickEnabled()){
            clickableViews.add(holder.rootLayout);
            holder.actionButton.setVisibility(View.GONE); // Hide button when full screen click is enabled
        }else{
            clickableViews.add(holder.contentContainer);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Consumes the click without any action
                }
            });
        }
        List<View> creativeViews = new ArrayList<>(Collections.singletonList(holder.actionText));
        // This is the same comparison as isImageAdCreative below, so the close button's visibility
        // and the skip controller's mode always agree. Example: with randomValue 50, a request
        // value of 50 shows the button and 49 hides it.
        if (adRequest.getRandomValue() >= randomValue) { // Show close button and allow creativeViews
            holder.closeButton.setVisibility(View.VISIBLE); 
            creativeViews.add(holder.closeButton);
        } else {
            holder.closeButton.setVisibility(View.GONE); 
        }

        // Arguments are positional and must follow the ViewHolder constructor's parameter order.
        // Swapping two views of the same type would still compile but bind the wrong widgets.
        NativeAdViewBinder binder = new NativeAdViewBinder(
                new NativeAdViewBinder.ViewHolder(
                        holder.rootView,
                        holder.titleText,
                        holder.descriptionText,
                        holder.actionText,
                        holder.lightingView,
                        holder.iconImage,
                        holder.sourceText,
                        holder.logoView,
                        holder.adFrameLayout,
                        holder.mainImage,
                        clickableViews,
                        creativeViews,
                        null,
                        holder.backgroundImage,
                        holder.closeButton
                )
        );

        adView.addComponent(binder);

        SkipButtonController.SkipViews skipViews = new SkipButtonController.SkipViews(
                holder.counterLayout,
                holder.counterText,
                holder.closeButton,
                holder.infoLayout,
                holder.footerView
        );

        boolean isImageAdCreative = adRequest.getRandomValue() >= randomValue;
        SkipButtonController skipController = new SkipButtonController(skipViews, isImageAdCreative);
        // Skip and close end the ad the same way, by calling closeAd on this ad view.
        skipController.listener = new SkipButtonController.SkipListener() {
            @Override
            public void onSkip() {
                if (adView != null) {
                    adView.closeAd();
                }
            }

            @Override
            public void onClose() {
                if (adView != null) {
                    adView.closeAd();
                }
            }
        };
        adView.addComponent(skipController);

        // Add reward guide text component
        RewardGuideTextComponent.ViewHolder guideHolder = new RewardGuideTextComponent.ViewHolder(
                holder.guideText,
                holder.guideContainer
        );
        // Shares skipViews with the skip controller, so both components act on the same counter
        // and close views.
        adView.addComponent(new RewardGuideTextComponent(guideHolder, skipViews, null));

        // The controller is added and linked to the skip controller only when the config has a
        // privacy URL. Otherwise controllerContainer gets no component.
        if (hasPrivacyUrl(customViewConfig)) {
            AdController controller = new AdController(
                    new AdController.ContainerPair(holder.controllerContainer, null)
            );
            adView.addComponent(controller);
            skipController.registerCallbacks(controller);
        }
    }

    public final void bindMediaViews(MixedAdView adView,
                                     ITBVivaCustomViewConfig customViewConfig,
                                     AdRequest adRequest) {
        TemplateViewHolder holder = getHolder(adView);
        if (holder == null) {
            return;
        }

        // Blur background; the check's result is not used here
        shouldBlurBackground(customViewConfig);
        // The blur layer is added every time, whatever the blur check returned.
        BlurBackgroundLayer layer = new BlurBackgroundLayer(
            new BlurBackgroundLayer.ImageHolder(holder.backgroundImage)
        );
        adView.addComponent(layer);

        // Sound control
        SoundControlComponent soundController = new SoundControlComponent(
                new SoundControlComponent.SoundButtonHolder(holder.soundButton)
        );
        adView.addComponent(soundController);

        // Shake animation
        if (isShakeAllowed(customViewConfig)) {
            ShakeAnimator shakeAnimator = new ShakeAnimator(
                    new ShakeAnimator.ShakeViews(
                            holder.shakeLayout,
                            holder.shakeContentLayout,
                            holder.shakeIcon,
                            holder.shakeText,
                            holder.footerView,
                            holder.infoLayout
                    )
            );
            // The layout mode comes from the request, so adRequest must be non-null here.
            shakeAnimator.layoutMode = adRequest.getLayoutMode();
            adView.addComponent(shakeAnimator);
        } else {
            // If shake is not allowed, hide the shake views
            if (holder.shakeLayout != null) {
                holder.shakeLayout.setVisibility(View.GONE);
            }
            if (holder.shakeContentLayout != null) {
                holder.shakeContentLayout.setVisibility(View.GONE);
            }
        }
    }



    public final void bindViews(Context context, View view, MixedAdView adView) {
        // The template's root view must be a RelativeLayout, or this cast throws
        // ClassCastException.
        RelativeLayout rootLayout = (RelativeLayout) view;
        
        // Find views
        ViewGroup contentContainer = view.findViewById(ResourceIds.ResourceGroup4.contentContainer);
        ImageView backgroundImage = view.findViewById(ResourceIds.ResourceGroup4.backgroundImage);
        LinearLayout infoLayout = view.findViewById(ResourceIds.ResourceGroup4.infoLayout);
        LinearLayout counterLayout = view.findViewById(ResourceIds.ResourceGroup4.counterLayout);
        View closeButton = view.findViewById(ResourceIds.ResourceGroup4.closeButton);
        TextView counterText = view.findViewById(ResourceIds.ResourceGroup4.counterText);
        ImageView soundButton = view.findViewById(ResourceIds.ResourceGroup4.soundButton);
        FrameLayout mediaContainer = view.findViewById(ResourceIds.ResourceGroup4.mediaContainer);
        ImageView mainImage = view.findViewById(ResourceIds.ResourceGroup4.mainImage);
        View actionButton = view.findViewById(ResourceIds.ResourceGroup4.actionButton);
        View footerView = view.findViewById(ResourceIds.ResourceGroup4.footerView);
        RoundImageView iconImage = view.findViewById(ResourceIds.ResourceGroup4.iconImage);
        TextView titleText = view.findViewById(ResourceIds.ResourceGroup4.titleText);
        TextView descriptionText = view.findViewById(ResourceIds.ResourceGroup4.descriptionText);
        TextView actionText = view.findViewById(ResourceIds.ResourceGroup4.actionText);
        TbLightingAnimationView lightingView = view.findViewById(ResourceIds.ResourceGroup4.lightingView);
        LinearLayout controllerContainer = view.findViewById(ResourceIds.ResourceGroup4.controllerContainer);
        TextView sourceText = view.findViewById(ResourceIds.ResourceGroup4.sourceText);
        ImageView logoImage = view.findViewById(ResourceIds.ResourceGroup4.logoImage);
        RelativeLayout shakeLayout = view.findViewById(ResourceIds.ResourceGroup4.shakeLayout);
        RelativeLayout shakeContentLayout = view.findViewById(ResourceIds.ResourceGroup4.shakeContentLayout);
        ImageView shakeIcon = view.findViewById(ResourceIds.ResourceGroup4.shakeIcon);
        TextView shakeText = view.findViewById(ResourceIds.ResourceGroup4.shakeText);

        // Create ViewHolder with all fields
        TemplateViewHolder holder = new TemplateViewHolder(
                view, rootLayout, contentContainer, backgroundImage, infoLayout, counterLayout, closeButton,
                counterText, soundButton, mediaContainer, mainImage, actionButton, iconImage, titleText,
                descriptionText, actionText, lightingView, controllerContainer, null, sourceText, logoImage,
                shakeLayout, shakeContentLayout, shakeIcon, shakeText, footerView, null, null
        );

        // Storing the holder as the ad object is what getHolder later reads back.
        adView.setAdObject(holder);
    }

    public final TemplateViewHolder getHolder(MixedAdView adView) {
        // Returns null for a null ad view or for an ad object that is not a TemplateViewHolder.
        // The bind methods treat this as nothing to bind.
        Object adObject = adView == null ? null : adView.getAdObject();
        return adObject instanceof TemplateViewHolder ? (TemplateViewHolder) adObject : null;
    }

    public final boolean matchesTiming(ITBVivaCustomViewConfig config) {
        // Any one check is enough. For example, a total time of 5 passes through isTimeInRange
        // even if the other two checks fail.
        return isTemplate2Series(config)|| isEnabledDefault(config) || isTimeInRange(config);
    }

    public final boolean isEnabled() {
        return true;
    }

    public final boolean hasCountdown(ITBVivaCustomViewConfig config) {
        // A countdown exists for any positive total time, or whenever isTemplate2Series holds,
        // even with a total time of 0.
        return config.getNativeTotalTime() > 0 || isTemplate2Series(config);
    }

 
    /**
     * The range is inclusive: 3 and 10 pass, while 2 and 11 fail.
     */
    public final boolean isTimeInRange(ITBVivaCustomViewConfig config) {
        int totalTime = config.getNativeTotalTime();
        return totalTime >= 3 && totalTime <= 10;

    }

    /**
     * The comparison is strict: 3 returns false and 4 returns true.
     */
    public final boolean isLongTime(ITBVivaCustomViewConfig config) {
        int totalTime = config.getNativeTotalTime();
        return totalTime > 3;
    }
 
    /**
     * The template view fills the container in both directions. It is added before bindViews looks
     * up its children, and the container must be non-null.
     */
    public final void addTemplateView(Context context, MixedAdView adView) {
        ViewGroup container = adView.getContainer();
        View templateView = createView(context, ResourceIds.ResourceGroup5.resId7);
        container.addView(templateView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bindViews(context, templateView, adView);
    }

    @Override
    public String getProviderName() {
        // Returns the template id, so the provider is identified by the same string that supports
        // checks.
        return TEMPLATE_ID;
    }

}
