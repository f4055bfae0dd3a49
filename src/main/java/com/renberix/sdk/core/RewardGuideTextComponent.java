/*
 * Shows a reward-guide prompt, with the app icon drawn before the text, next to an ad's skip area.
 * onRender runs only when the views and config are present. It reads the prompt and template id,
 * picks a layout mode from templateSetting, sets the text size, positions the view, then sets the
 * text. Start and default modes register a layout listener on the skip area, and that listener
 * sets margins and shows the prompt whenever the skip area lays out. Center and end modes use
 * fixed margins and show the prompt at once. releaseResources detaches the listener.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renberix.sdk.common.util.UIUtils;
import com.renberix.sdk.core.SkipButtonController.SkipViews;
import com.renberix.sdk.natives.TBVivaNativeData;

public class RewardGuideTextComponent extends BaseAdViewComponent {
    /**
     * Value returned by getAdUnitId to identify this component.
     */
    public static final String REWARD_GUIDE_TEXT_COMPONENT = "reward_guid_text_component";
    public static final int MODE_DEFAULT = 0;
    /**
     * MODE_CENTER and MODE_END take the same branch in applyLayout. Any mode other than start,
     * center or end falls back to default.
     */
    public static final int MODE_START = 1;
    public static final int MODE_CENTER = 2;
    public static final int MODE_END = 3;

    public final ViewHolder viewHolder;
    public final View guideView;
    /**
     * Created on the first attach and reused afterwards, so later attaches keep the first params,
     * alignment and template id.
     */
    public RewardGuideLayoutListener listener;
    public final SkipViews adContainer;

    public RewardGuideTextComponent(ViewHolder viewHolder, SkipViews sharedViewData, View guideView) {
        this.viewHolder = viewHolder;
        this.adContainer = sharedViewData;
        this.guideView = guideView;
    }

    /**
     * For this template id, onRender forces default mode and the listener places the prompt from
     * anchorView's width instead of the skip content width.
     */
    private static final String TEMPLATE_FRAMES_SIMPLE = "4102001";

    @Override
    public String getAdUnitId() {
        return REWARD_GUIDE_TEXT_COMPONENT;
    }

    @Override
    public void onInitialize() throws Exception {
    }

    @Override
    public void onRender(TBVivaNativeData nativeData) throws Exception {
        // Checked first because isMissingViews also covers a null config, which is read on the
        // next lines.
        if (isMissingViews()) {
            return;
        }
        final String rewardGuidePrompt = config.getRewardGuidePrompt();
        final String templateId = config.getTemplateId();
        // An empty prompt or template id leaves the prompt view untouched, including its
        // visibility.
        if (TextUtils.isEmpty(rewardGuidePrompt) || TextUtils.isEmpty(templateId)) {
            return;
        }

        // init mode
        int mode = templateSetting.getGuideLayoutMode();
        // force mode
        if (TEMPLATE_FRAMES_SIMPLE.equals(templateId)) {
            // Default mode passes alignStart false, but for this template the listener sets only
            // leftMargin.
            mode = MODE_DEFAULT;
        }

        updateTextSize();
        applyLayout(mode, (RelativeLayout.LayoutParams) viewHolder.rootView.getLayoutParams(), rewardGuidePrompt, templateId);
    }


    public final void updateTextSize() {
        // A null templateSetting counts as mode 0. Modes map 0 to 10sp, 1 to 12sp and 2 to 8sp,
        // and any other value keeps 10sp.
        int mode = templateSetting == null ? 0 : templateSetting.getGuideTextSizeMode();
        float size = 10;
        switch (mode) {
            case 0:
                size = 10;
                break;
            case 1:
                size = 12;
                break;
            case 2:
                size = 8;
                break;
            default:
                break;
        }
        viewHolder.promptView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public final void applyLayout(int mode, RelativeLayout.LayoutParams params, String rewardGuidePrompt, String templateId) {
        switch (mode) {
            case MODE_START:
                applyStartMode(params, templateId);
                break;
            case MODE_CENTER:
            case MODE_END:
                applyEndMode(params);
                break;
            case MODE_DEFAULT:
            default:
                applyDefaultMode(params, templateId);
                break;
        }

        // Text is set after positioning in every mode, including the listener modes, where the
        // view becomes visible only on a later layout pass.
        setPromptText(rewardGuidePrompt);
    }

    /**
     * Text is set only when an app icon is found. Otherwise, or on any exception, promptView keeps
     * whatever text it had before.
     */
    public final void setPromptText(String text) {
        try {
            Drawable appIconDrawable = getAppIcon(viewHolder.promptView.getContext());
            if (appIconDrawable != null) {
                int dp = UIUtils.dp2px(viewHolder.rootView.getContext(), 10);
                appIconDrawable.setBounds(0, 0, dp, dp);
                // The leading space in the string is a placeholder: the image span covers
                // character 0 to 1, so the icon is drawn in its place, centred on the text.
                ImageSpan imageSpan = new ImageSpan(appIconDrawable, DynamicDrawableSpan.ALIGN_CENTER);
                SpannableString spannableString = new SpannableString(" " + text);
                spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.promptView.setText(spannableString);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null for a null context or when the package manager lookup fails.
     */
    public Drawable getAppIcon(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationIcon(context.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * True when any view the layout needs, or the config, is missing. onRender then does nothing.
     */
    public final boolean isMissingViews() {
        return viewHolder == null
                || config == null
                || viewHolder.promptView == null
                || viewHolder.rootView == null
                || adContainer.skipArea == null
                || adContainer.skipText == null;
    }


    private void applyDefaultMode(RelativeLayout.LayoutParams params, String templateId) {
        attachLayoutListener(params, false, templateId);
    }

    private void applyStartMode(RelativeLayout.LayoutParams params, String templateId) {
        attachLayoutListener(params, true, templateId);
    }

    /**
     * Applies equal 10dp side margins and shows the prompt right away, without waiting for a
     * layout pass.
     */
    private void applyEndMode(RelativeLayout.LayoutParams params) {
        int marginValue = UIUtils.dp2px(viewHolder.rootView.getContext(), 10);
        params.leftMargin = marginValue;
        params.rightMargin = marginValue;
        viewHolder.rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Silently does nothing when the skip area or skip text is missing. Positioning then happens
     * only in the listener, on each layout change of the skip area.
     */
    public final void attachLayoutListener(RelativeLayout.LayoutParams mLayoutParams, boolean alignStart, String templateId) {
        View targetView = adContainer.skipArea;
        if (targetView == null) {
            return;
        }
        if (adContainer.skipText == null) {
            return;
        }
        if (listener == null) {
            listener = new RewardGuideLayoutListener(adContainer, viewHolder, mLayoutParams, guideView, alignStart, templateId);
        }

        targetView.addOnLayoutChangeListener(listener);
    }


    @Override
    public void releaseResources() throws Exception {
        // If no listener was ever attached, there is nothing to remove.
        if (listener == null || adContainer == null) {
            return;
        }
        View targetView = adContainer.skipArea;
        if (targetView != null) {
            targetView.removeOnLayoutChangeListener(listener);
        }
    }

    public static class ViewHolder {
        public final TextView promptView;
        public final RelativeLayout rootView;

        public ViewHolder(TextView promptView, RelativeLayout rootView) {
            this.promptView = promptView;
            this.rootView = rootView;
        }
    }

    /**
     * Recomputes the prompt's margins and vertical alignment against the skip content view on
     * every layout change of the skip area, writing into the prompt root's own LayoutParams.
     */
    public static class RewardGuideLayoutListener implements View.OnLayoutChangeListener {
        public final SkipViews container;
        public final ViewHolder holder;
        public final RelativeLayout.LayoutParams params;
        public final View anchorView;
        public int iconMargin = 0;
        /**
         * The widest skip content width applied so far. It stops a shrinking skip area from
         * pulling the prompt back.
         */
        public int lastWidth = 0;
        public final boolean alignStart;
        public final String templateId;

        public RewardGuideLayoutListener(SkipViews container, ViewHolder holder, RelativeLayout.LayoutParams params, View anchorView, boolean alignStart, String templateId) {
            this.container = container;
            this.holder = holder;
            this.params = params;
            this.anchorView = anchorView;
            this.alignStart = alignStart;
            this.templateId = templateId;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            try {
                // Zero means the margin has not been computed yet. 10dp is converted to pixels
                // once, on the first callback.
                if (iconMargin == 0) {
                    iconMargin = UIUtils.dp2px(holder.rootView.getContext(), 10);
                }

                int width = container.contentView.getWidth();
                // While the prompt is visible, a narrower width is ignored. For example, with
                // lastWidth 120 and a new width of 100, the method returns and the margins stay
                // based on 120. An equal or wider width is applied.
                if (holder.rootView.getVisibility() == View.VISIBLE && width < lastWidth) {
                    return;
                }

                lastWidth = width;
                // Aligns the prompt's top and bottom with the skip content view so they stay
                // vertically level.
                params.addRule(RelativeLayout.ALIGN_TOP, container.contentView.getId());
                params.addRule(RelativeLayout.ALIGN_BOTTOM, container.contentView.getId());
                if (TEMPLATE_FRAMES_SIMPLE.equals(templateId)) {
                    if (anchorView == null || anchorView.getVisibility() != View.VISIBLE) {
                        params.leftMargin = iconMargin * 2;
                    } else {
                        // The prompt sits past the visible anchor. For example, anchor width 90,
                        // left padding 6 and iconMargin 30 give leftMargin 126. A hidden or absent
                        // anchor gives 2 × iconMargin instead.
                        params.leftMargin = anchorView.getWidth() + anchorView.getPaddingLeft() + iconMargin;
                    }
                } else {
                    // The margin includes the skip content width plus one icon gap. For example,
                    // width 120 and iconMargin 30 pass 150 to applyMargin.
                    applyMargin(width + iconMargin);
                }
                // The prompt becomes visible only after its margins have been set, which also
                // enables the shrink check above.
                holder.rootView.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
        }

        public final void applyMargin(int width) {
            if (alignStart) {
                // Start alignment offsets from the left by the content view's left padding. For
                // example, padding 8 plus 150 gives leftMargin 158. Otherwise the right margin is
                // set from the right padding.
                params.leftMargin = container.contentView.getPaddingLeft() + width;
            } else {
                params.rightMargin = container.contentView.getPaddingRight() + width;
            }
        }
    }

}
