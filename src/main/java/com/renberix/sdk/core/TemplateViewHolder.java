package com.renberix.sdk.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one template, in the same 28 places for every template (see TemplateRenderer's
 * numbered comments). Each template reads a place under its own names, so a place carries all of
 * them. Places a template does not have are null.
 */
public class TemplateViewHolder {
    public final View rootView;
    /** Whole-ad click area, used when full-screen click is on. */
    public final View rootLayout, fullScreenClickView, mediaLayout, clickContainer;
    /** Media container, the click area otherwise. */
    public final ViewGroup contentContainer, clickArea, mediaContainer, mediaView;
    /** Background image (blurred). */
    public final ImageView backgroundImage, iconImageView, backgroundView;
    /** Box of the skip area and the close button. */
    public final LinearLayout infoLayout, contentView, adRatingBar, bottomContainer, interactionContainer1;
    public final LinearLayout counterLayout, skipArea, adBadge, countdownLayout, interactionContainer2;
    public final View closeButton, ksBadge, skipView, interactionContainer3, adChoicesView;
    public final TextView counterText, skipText, ksBadgeTextView, countdownText, adTitleTextView;
    public final ImageView soundButton, adCloseVolumeBtn;
    /** Video frame inside the media container. */
    public final FrameLayout adFrameLayout, imageView, tiktokDislike, coverImage, videoGuideView;
    /** Main image inside the media container. */
    public final ImageView mainImage, adLogo, adLogoView, videoCloseImg;
    /** Overlay on the media container; it takes the taps there unless full-screen click is on. */
    public final View actionButton, privacyContainer, clickGuideView, clickView, adButton, overlayView;
    public final ImageView iconImage, iconView, privacyIconImageView, logoImage;
    public final TextView titleText, titleView, privacyTextView, iconText, appNameView;
    public final TextView descriptionText, headline, descriptionView, noButtonText;
    /** Call-to-action text. */
    public final TextView actionText, ctaView, description, videoCloseTitle, descView;
    /** Light sweep over the call-to-action (shown for button style 1). */
    public final View lightingView, extraView, ctaButton, videoCloseLogo;
    /** Container of the privacy link. */
    public final ViewGroup controllerContainer, primaryContainer, skipContainer, remind;
    public final View privacyView;
    public final TextView sourceText, badgeView, appTerms;
    public final ImageView logoView, skipIcon, sourceView, appDeveloper, closeView;
    /** Shake widget: root, body, icon, title. */
    public final ViewGroup shakeLayout, rootContainer, strategyIconRevive, rlShake;
    public final ViewGroup shakeContentLayout, bodyContainer, strategyIconEvoke, shakeTipLayout, rlShakeVideo;
    public final ImageView shakeIcon, shakeIconView, strategyImage, ivShakeLogo;
    public final TextView shakeText, shakeTitleView, strategyText, shakeTitle, tvShakeVideo;
    /** Anchor of the skip box and the shake widget. */
    public final View footerView, anchorView, strategyIconRound, shakeDescription, shakeContent;
    /** Reward guide prompt and its root. */
    public final TextView guideText, promptView, strategyTextRevive, rewardTipLayout, cardFollow;
    public final RelativeLayout guideContainer, guideRootView, strategyContainer, rewardTipText, retryIndicator;

    public TemplateViewHolder(View v1, View v2, ViewGroup v3, ImageView v4, LinearLayout v5, LinearLayout v6,
                              View v7, TextView v8, ImageView v9, FrameLayout v10, ImageView v11, View v12,
                              ImageView v13, TextView v14, TextView v15, TextView v16, View v17, ViewGroup v18,
                              View v19, TextView v20, ImageView v21, ViewGroup v22, ViewGroup v23, ImageView v24,
                              TextView v25, View v26, TextView v27, RelativeLayout v28) {
        rootView = v1;
        rootLayout = fullScreenClickView = mediaLayout = clickContainer = v2;
        contentContainer = clickArea = mediaContainer = mediaView = v3;
        backgroundImage = iconImageView = backgroundView = v4;
        infoLayout = contentView = adRatingBar = bottomContainer = interactionContainer1 = v5;
        counterLayout = skipArea = adBadge = countdownLayout = interactionContainer2 = v6;
        closeButton = ksBadge = skipView = interactionContainer3 = adChoicesView = v7;
        counterText = skipText = ksBadgeTextView = countdownText = adTitleTextView = v8;
        soundButton = adCloseVolumeBtn = v9;
        adFrameLayout = imageView = tiktokDislike = coverImage = videoGuideView = v10;
        mainImage = adLogo = adLogoView = videoCloseImg = v11;
        actionButton = privacyContainer = clickGuideView = clickView = adButton = overlayView = v12;
        iconImage = iconView = privacyIconImageView = logoImage = v13;
        titleText = titleView = privacyTextView = iconText = appNameView = v14;
        descriptionText = headline = descriptionView = noButtonText = v15;
        actionText = ctaView = description = videoCloseTitle = descView = v16;
        lightingView = extraView = ctaButton = videoCloseLogo = v17;
        controllerContainer = primaryContainer = skipContainer = remind = v18;
        privacyView = v19;
        sourceText = badgeView = appTerms = v20;
        logoView = skipIcon = sourceView = appDeveloper = closeView = v21;
        shakeLayout = rootContainer = strategyIconRevive = rlShake = v22;
        shakeContentLayout = bodyContainer = strategyIconEvoke = shakeTipLayout = rlShakeVideo = v23;
        shakeIcon = shakeIconView = strategyImage = ivShakeLogo = v24;
        shakeText = shakeTitleView = strategyText = shakeTitle = tvShakeVideo = v25;
        footerView = anchorView = strategyIconRound = shakeDescription = shakeContent = v26;
        guideText = promptView = strategyTextRevive = rewardTipLayout = cardFollow = v27;
        guideContainer = guideRootView = strategyContainer = rewardTipText = retryIndicator = v28;
    }
}
