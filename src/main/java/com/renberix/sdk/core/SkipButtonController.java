/*
 * Drives an ad's skip area and close button. onInitialize shows the configured total seconds,
 * wires a skip-area click to the listener and shows or hides the close button. onRender positions
 * the content view by the template's skip position and sets the text size, then starts a countdown
 * of getNativeTotalTime seconds. Every 500 ms tick rewrites the label through updateSkipText: at
 * or above the skip time it shows bare digits and cannot be clicked, below that it shows "跳过｜n",
 * and at zero it shows "关闭" and may call onSkip. registerCallbacks pauses the timer on onShown and
 * resumes it from remainingSeconds on onClosed; config, templateSetting and container are
 * inherited fields read throughout.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renberix.sdk.natives.TBVivaNativeData;

/**
 * 跳过按钮组件
 *
 * 职责：
 * 1. 管理跳过区域（skip_area）和关闭按钮（closeButton）
 * 2. 处理跳过按钮倒计时
 * 3. 管理按钮布局样式
 */
public class SkipButtonController extends BaseAdViewComponent {

    /**
     * Returned by getAdUnitId as this component's identifier.
     */
    public static final String COMPONENT_ID = "skip_button_component";

    /**
     * Tick period passed to CountDownTimer. Each tick recomputes the shown seconds, so the same
     * number is usually written more than once.
     */
    public static final int COUNTDOWN_INTERVAL_MS = 500;

    /**
     * 跳过监听器
     */
    public interface SkipListener {
        /**
         * 跳过按钮被点击或倒计时结束自动关闭
         */
        void onSkip();

        void onClose();
    }

    /**
     * 跳过按钮相关视图容器
     */
    public static class SkipViews {
        public final View skipArea;           // 跳过按钮区域
        public final TextView skipText;       // 跳过文本
        public final View closeButton;        // 关闭按钮
        public final View contentView;        // 内容容器（用于布局参数调整）
        public final View anchorView;         // 锚点视图（用于相对定位）

        public SkipViews(View skipArea, TextView skipText,
                         View closeButton, View contentView, View anchorView) {
            this.skipArea = skipArea;
            this.skipText = skipText;
            this.closeButton = closeButton;
            this.contentView = contentView;
            this.anchorView = anchorView;
        }
    }

    // 视图容器
    public final SkipViews views;

    // 监听器
    public SkipListener listener;

    // 倒计时定时器
    public CountDownTimer countDownTimer;

    // 是否显示关闭按钮
    public boolean showCloseButton;

    public String label;

    // 剩余秒数
    public int remainingSeconds;

    /**
     * showCloseButton decides the close button's visibility at initialisation and whether
     * syncCloseButtonSize does any work.
     */
    public SkipButtonController(SkipViews views, boolean showCloseButton) {
        this.views = views;
        this.showCloseButton = showCloseButton;
    }

    @Override
    public String getAdUnitId() {
        return COMPONENT_ID;
    }

    @Override
    public void onInitialize() throws Exception {
        // 初始化跳过文本
        updateSkipText(config.getNativeTotalTime());

        // 设置点击监听
        if (views.skipArea != null) {
            // The listener is read at click time, so one set after initialisation still receives
            // the click.
            views.skipArea.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSkip();
                }
            });
        }

        // 初始化关闭按钮可见性
        if (showCloseButton) {
            // Requires views.closeButton to be non-null, because it is used here without a check.
            views.closeButton.setVisibility(View.VISIBLE);
        } else {
            views.closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRender(TBVivaNativeData native_data) throws Exception {
        // Layout is applied before the countdown starts, so the first tick already lands in the
        // positioned view.
        applyLayoutParams();
        // 启动倒计时
        startCountdownFromConfig();
    }

    /**
     * 注册广告回调
     */
    public void registerCallbacks(AdController controller) {
        // A null controller is ignored and no callbacks are registered.
        if (controller == null) {
            return;
        }

        controller.setListener(new AdController.AdCallback() {
            // Cancelling leaves remainingSeconds at the last tick's value, which onClosed uses to
            // resume.
            @Override
            public void onShown() {
                // 停止倒计时
                cancelTimer();
            }

            @Override
            public void onClosed() {
                // 按剩余秒数恢复倒计时
                if (remainingSeconds > 0) {
                    // Restarts from the remembered seconds. For example, a pause at 2400 ms left
                    // recorded 3, so the timer restarts at 3000 ms. A value of 0 means the
                    // countdown had finished, and it is not restarted.
                    startCountdown(remainingSeconds * 1000);
                }
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onUrlOpen(String url) {

            }
        });
    }

    /**
     * 设置监听器
     */
    public void setListener(SkipListener listener) {
        this.listener = listener;
    }

    /**
     * 设置标题文本
     */
    public void setTitleText(String text) {
        // Null or empty text is ignored. Any set text is replaced by the next tick's label,
        // because updateSkipText rewrites skipText every tick.
        if (!TextUtils.isEmpty(text)) {

            views.skipText.setText(text);
        }
    }

    public final void applyLayoutParams() {
        // Also dereferences container and templateSetting, so those must be set before this runs.
        if (views.contentView == null || config == null) {
            return;
        }

        Context context = container.getContext();

        // Only RelativeLayout parameters are repositioned; for any other parent type, positioning
        // is skipped, but the text size below is still applied.
        if (views.contentView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.contentView.getLayoutParams();
            int adAdTemplateStyle = templateSetting.getSkipPosition();

            // 模板 4102001 固定使用默认样式
            if ("4102001".equals(config.getTemplateId())) {
                // Template 4102001 always uses position 0, whatever templateSetting says.
                adAdTemplateStyle = 0;
            }

            // Position codes: 1 is top-left; 2 and 3 place the view against the anchor's left or
            // right side; 0 and any other value are top-right.
            switch (adAdTemplateStyle) {
                case 1:
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    if ("2002001".equals(config.getTemplateId())) {
                        // Template 2002001 uses 30 dp margins, while other templates use 10 dp.
                        params.setMargins(dpToPx(context, 30), dpToPx(context, 30), 0, 0);
                    } else {
                        params.setMargins(dpToPx(context, 10), dpToPx(context, 10), 0, 0);
                    }
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                case 2:
                    // Without an anchor view, positions 2 and 3 add no rules, but the unchanged
                    // parameters are still set back on the view.
                    if (views.anchorView != null) {
                        if ("2002001".equals(config.getTemplateId())) {
                            params.addRule(RelativeLayout.ALIGN_LEFT, views.anchorView.getId());
                            params.addRule(RelativeLayout.ABOVE, views.anchorView.getId());
                            if (!"2002001".equals(config.getTemplateId())) {
                                params.setMargins(0, 0, 0, dpToPx(context, 20));
                            } else {
                                params.setMargins(dpToPx(context, 20), 0, 0, dpToPx(context, 20));
                            }
                        } else {
                            // For templates other than 2002001, the view sits at the parent's
                            // left, bottom-aligned with the anchor, with a 5 dp inset.
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            params.addRule(RelativeLayout.ALIGN_BOTTOM, views.anchorView.getId());
                            params.setMargins(dpToPx(context, 5), 0, 0, dpToPx(context, 5));
                        }
                    }
                    break;
                case 3:
                    if (views.anchorView != null) {
                        if ("2002001".equals(config.getTemplateId())) {
                            params.addRule(RelativeLayout.ALIGN_RIGHT, views.anchorView.getId());
                            params.addRule(RelativeLayout.ABOVE, views.anchorView.getId());
                            if (!"2002001".equals(config.getTemplateId())) {
                                params.setMargins(0, 0, 0, dpToPx(context, 20));
                            } else {
                                params.setMargins(0, 0, dpToPx(context, 20), dpToPx(context, 20));
                            }
                        } else {
                            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            params.addRule(RelativeLayout.ALIGN_BOTTOM, views.anchorView.getId());
                            params.setMargins(0, 0, dpToPx(context, 5), dpToPx(context, 5));
                        }
                    }
                    break;
                case 0:
                default:
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    if (!"2002001".equals(config.getTemplateId())) {
                        params.setMargins(0, dpToPx(context, 10), dpToPx(context, 10), 0);
                    } else {
                        params.setMargins(0, dpToPx(context, 30), dpToPx(context, 30), 0);
                    }
                    break;
            }
            views.contentView.setLayoutParams(params);
        }

        // Size codes: 1 gives 12 sp, 2 gives 8 sp, and 3 or any other value gives 10 sp.
        switch (templateSetting.getSkipTextSize()) {
            case 1:
                views.skipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                break;
            case 2:
                views.skipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                break;
            case 3:
            default:
                views.skipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                break;
        }
    }


    /**
     * 使关闭按钮尺寸与跳过区域一致
     */
    public final void syncCloseButtonSize() {
        // Runs only when the close button exists, is meant to be shown and is not GONE.
        if (views == null || views.closeButton == null || !showCloseButton) return;
        if (views.closeButton.getVisibility() == View.GONE) return;

        // Waits for the next layout pass so that skipArea has measured width and height.
        // updateSkipText calls this on every tick, so each tick registers one more one-shot
        // listener.
        views.skipArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    if (views != null && views.closeButton != null && views.skipArea != null) {
                        // Removing the listener first keeps the relayout caused by the size change
                        // from firing it again.
                        views.skipArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        ViewGroup.LayoutParams closeBtnParams = views.closeButton.getLayoutParams();
                        if (closeBtnParams != null) {
                            closeBtnParams.width = views.skipArea.getWidth();
                            closeBtnParams.height = views.skipArea.getHeight();
                            views.closeButton.setLayoutParams(closeBtnParams);
                        }
                    }
                } catch (Throwable e) {
                    // Errors are printed and swallowed, so a failed resize leaves the close button
                    // at its previous size.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 启动倒计时（从配置读取时间）
     */
    public final void startCountdownFromConfig() {
        // Converts seconds to milliseconds, so 5 becomes 5000. Zero or a negative total starts no
        // timer.
        int durationMs = config.getNativeTotalTime() * 1000;
        if (durationMs > 0) {
            startCountdown(durationMs);
        }
    }

    /**
     * 启动倒计时
     *
     * @param countdownMs 倒计时毫秒数
     */
    public final void startCountdown(long countdownMs) {
        // Cancels any running timer first, so only one timer updates the label at a time.
        cancelTimer();
        countDownTimer = new CountDownTimer(countdownMs, COUNTDOWN_INTERVAL_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division plus one. For example, 4998 ms left shows 5, 1200 shows 2 and
                // 300 shows 1, while an exact multiple such as 3000 shows 4.
                remainingSeconds = (int) (millisUntilFinished / 1000 + 1);
                updateSkipText(remainingSeconds);
            }

            @Override
            public void onFinish() {
                // Zero selects the "关闭" label and makes the skip area clickable again.
                remainingSeconds = 0;
                updateSkipText(remainingSeconds);

                // 自动关闭
                if (config.isAutoClose() || "2002001".equals(config.getTemplateId())) {
                    if (listener != null) {
                        listener.onSkip();
                    }
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 取消倒计时
     */
    public final void cancelTimer() {
        // Clearing the reference makes repeated calls harmless, as when onShown fires while no
        // timer is running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 更新跳过文本
     */
    public final void updateSkipText(int seconds) {
        if (views == null || views.skipText == null) {
            return;
        }

        String templatText;
        // For example, with skipTime 3 and a 5 s total, ticks show 5, 4 and 3 as bare digits and
        // cannot be clicked, then "跳过｜2" and "跳过｜1" become clickable, and 0 shows "关闭".
        if (seconds == 0) {
            templatText = "关闭";
        } else if (seconds >= config.getSkipTime()) {
            views.skipText.setText(String.valueOf(seconds));
            templatText = null;
            // skipArea is dereferenced here and on the clickable paths below, so it must be
            // non-null whenever skipText is.
            views.skipArea.setClickable(false);
        } else {
            templatText = "跳过｜" + seconds;
        }

        if (templatText != null) {
            try {
                // Only the full-width bar between the word and the number is coloured, using white
                // at alpha 0x80, which is about half opacity.
                int separatorIndex = templatText.indexOf("｜");
                if (separatorIndex >= 0) {
                    SpannableString spannableString = new SpannableString(templatText);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#80FFFFFF"));
                    spannableString.setSpan(colorSpan, separatorIndex, separatorIndex + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    views.skipText.setText(spannableString);
                } else {
                    views.skipText.setText(templatText);
                }
            } catch (Exception e) {
                // If building the span fails, the same text is shown without colour.
                views.skipText.setText(templatText);
            }
            views.skipArea.setClickable(true);
        }
        // Runs after every update, including the bare-digit case, to keep the close button the
        // same size as the skip area.
        syncCloseButtonSize();
    }

    /**
     * dp转px
     */
    public final int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Multiplies by screen density and rounds. For example, 10 dp at density 2.75 gives 27.5,
        // which rounds to 28 px.
        return Math.round(dp * density);
    }

    /**
     * 隐藏关闭按钮
     */
    public final void hideCloseButton() {
        if (views != null && views.closeButton != null) {
            views.closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void releaseResources() throws Exception {
        // The timer is cancelled before the listener is cleared, so no further tick or onFinish
        // can reach it. Clearing showCloseButton turns later syncCloseButtonSize calls into
        // no-ops.
        cancelTimer();
        listener = null;
        showCloseButton = false;
    }
}
