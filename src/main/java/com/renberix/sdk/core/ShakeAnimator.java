/*
 * Runs the shake-style interactive element of a native ad on a fixed set of views. onRender stores
 * the ad data and calls refreshShakeState. That method hides the root container when the config
 * switch is off. Otherwise it hands the container to the ad's interaction widget for network ids
 * 41 and 21, or falls back to an animation chain: a one-shot icon wobble, then playSlideIn, then
 * startEntranceAnimation. The destroyed flag is set by stop and releaseResources, and each stage
 * and the delayed title runnable check it, so the chain halts after teardown.
 */
package com.renberix.sdk.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.renberix.sdk.common.util.UIUtils;
import com.renberix.sdk.natives.TBVivaNativeData;

public class ShakeAnimator extends BaseAdViewComponent {
    /**
     * getAdUnitId returns this fixed name, so the component reports the same id whatever ad it
     * renders.
     */
    public static final String ANIMATION_NAME = "enhanced_shake_animation";
    
    /**
     * May be null; in this class only onClose is called on it, from the network 21 widget's
     * dismiss listener, and releaseResources clears it.
     */
    public ShakeCallback callback;
    public final ShakeViews views;
    /**
     * Set by onRender; showInteractionWidget returns false while it is null.
     */
    public TBVivaNativeData nativeData;
    /**
     * Holds only the infinitely repeating wobble from startEntranceAnimation or startRotation. The
     * one-shot wobble in startShakeOnce is not stored here, so isAnimating and cancel do not see
     * it.
     */
    public ObjectAnimator shakeAnimator;
    /**
     * Never reset to false in this class, so after stop or releaseResources the component stays
     * inert.
     */
    public boolean destroyed = false;
    /**
     * With value 2 and a footer present, playSlideIn aims at the footer; any other value aims at
     * the anchor view.
     */
    public int layoutMode = 0;
    /**
     * Copied from the ad data in onRender; values other than 41 and 21 make showInteractionWidget
     * return false.
     */
    public int networkId = 0;

    public ShakeAnimator(ShakeViews views) {
        this.views = views;
    }


    /**
     * 停止动画并清理资源
     */
    public void stop() {
        // The flag is set before cancelling so pending end listeners and the delayed title
        // runnable return early. Unlike releaseResources, this keeps the callback and ad data.
        destroyed = true;
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
        if (views != null && views.rootContainer != null) {
            // Removing all children also detaches any interaction widget that was added to the
            // root.
            views.rootContainer.removeAllViews();
        }
    }

    @Override
    public String getAdUnitId() {
        return ANIMATION_NAME;
    }

    @Override
    public void releaseResources() throws Exception {
        // Same teardown as stop, and it also drops the callback and ad data so they are not held
        // after release.
        destroyed = true;
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
        if (views != null && views.rootContainer != null) {
            views.rootContainer.removeAllViews();
        }
        callback = null;
        nativeData = null;
    }

    @Override
    public void onInitialize() throws Exception {
    }

    @Override
    public void onRender(TBVivaNativeData adData) throws Exception {
        // A null ad leaves the previous data and network id untouched and does not refresh.
        if (adData == null) {
            return;
        }
        nativeData = adData;
        networkId = adData.getNetworkId();
        refreshShakeState();
    }

    public ViewGroup getContainer() {
        return views == null ? null : views.rootContainer;
    }

    public ImageView getImageView() {
        return views == null ? null : views.iconView;
    }

    public ViewGroup getBodyContainer() {
        return views == null ? null : views.bodyContainer;
    }

    public TextView getTitleView() {
        return views == null ? null : views.titleView;
    }

    /**
     * 摇一摇事件回调
     */
    public interface ShakeCallback {
        void onShow();

        void onClick();

        void onClose();
    }

    /**
     * Groups the views the animations touch. The root is cleared on teardown, while the anchor and
     * footer only supply target coordinates for playSlideIn.
     */
    public static class ShakeViews {
        public final ViewGroup rootContainer;
        public final ViewGroup bodyContainer;
        public final ImageView iconView;
        public final TextView titleView;
        public final View anchorView;
        public final ViewGroup footerContainer;

        public ShakeViews(
                ViewGroup rootContainer,
                ViewGroup bodyContainer,
                ImageView iconView,
                TextView titleView,
                View anchorView,
                ViewGroup footerContainer
        ) {
            this.rootContainer = rootContainer;
            this.bodyContainer = bodyContainer;
            this.iconView = iconView;
            this.titleView = titleView;
            this.anchorView = anchorView;
            this.footerContainer = footerContainer;
        }
    }

    /**
     * 显示互动组件
     * @return 是否成功显示互动组件
     */
    public final boolean showInteractionWidget() {
        // Returns false until onRender has stored ad data, which makes refreshShakeState fall back
        // to the animation chain.
        if (views.rootContainer == null || nativeData == null) {
            return false;
        }
        switch (networkId) {
            // For network 41 the widget is given the root as its parent at 200 by 200. The
            // returned view is ignored and true is returned regardless.
            case 41:
                // 清除旧视图，由互动组件直接渲染到容器
                views.rootContainer.removeAllViews();
                nativeData.getInteractionWidgetView(views.rootContainer,
                        200, 200,0, null);
                return true;
            case 21:
                // For network 21 the widget is built without a parent at 80 by 80. Its dismiss
                // listener hides the root and reports onClose.
                View interactionView = nativeData.getInteractionWidgetView(null,
                        80, 80,
                        0,
                        new TBVivaNativeData.AdShakeViewListener() {
                            @Override
                            public void onDismiss() {
                                // 互动组件关闭时，隐藏根容器
                                views.rootContainer.setVisibility(View.GONE);
                                // 通知回调已关闭
                                if(callback != null){
                                    callback.onClose();
                                }
                            }
                        });

                // A view that already has a parent cannot be passed to addView, so only a
                // detached, non-null view is added. Otherwise the break leads to false and the
                // animation chain runs instead.
                if (interactionView != null && interactionView.getParent() == null) {
                    // 清除旧视图并添加到容器
                    views.rootContainer.removeAllViews();
                    views.rootContainer.addView(interactionView);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 检查是否正在播放动画
     */
    public boolean isAnimating() {
        // Returns false during the one-shot wobble and the slide-in, because neither animator is
        // kept in shakeAnimator.
        return !destroyed && shakeAnimator != null && shakeAnimator.isRunning();
    }

    /**
     * 设置当前使用的布局模式
     * @param layoutMode 布局模式
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * 设置回调
     * @param callback 回调接口
     */
    public void setCallback(ShakeCallback callback) {
        this.callback = callback;
    }

    /**
     * 刷新摇一摇状态，根据开关决定显示或隐藏
     */
    public void refreshShakeState() {
        if (destroyed || views == null || views.rootContainer == null) {
            return;
        }

        // config is an inherited field. When the switch is off the root is hidden, and neither the
        // widget nor any animation starts.
        if (!config.isShakeEnabled()) {
            // 摇一摇开关关闭，立即隐藏
            views.rootContainer.setVisibility(View.GONE);
            return;
        }

        // 摇一摇开关开启，显示
        views.rootContainer.setVisibility(View.VISIBLE);

        // 优先尝试显示互动组件
        boolean hasInteraction = showInteractionWidget();

        // The wobble chain runs only when no widget could be shown.
        if (!hasInteraction) {
            // 没有互动组件，启动普通摇摆动画
            startShakeOnce();
        }
    }

    /**
     * 启动抖动动画（重复两次）并在结束后播放滑入
     */
    public final void startShakeOnce() {
        if (destroyed || views.iconView == null) {
            return;
        }

        // 将旋转支点设为图标右下角
        if (views.iconView.getLayoutParams() != null) {
            // Pivoting at (width, height) turns the icon around its bottom-right corner. This
            // needs explicit pixel sizes in the layout params, because MATCH_PARENT and
            // WRAP_CONTENT are negative constants.
            int iconSelfHeight = views.iconView.getLayoutParams().height;
            int iconSelfWidth = views.iconView.getLayoutParams().width;
            views.iconView.setPivotX(iconSelfWidth);
            views.iconView.setPivotY(iconSelfHeight);
        }

        // The 11 keyframes are spread evenly over 1000 ms, so each step between 0 and ±18 degrees
        // takes 100 ms.
        ObjectAnimator shake = ObjectAnimator.ofFloat(views.iconView, "rotation",
                0, 18, 0, -18, 0, 18, 0, -18, 0, 18, 0);
        shake.setInterpolator(new LinearInterpolator());
        // A repeat count of 2 gives three passes in total, about 3 seconds, before onAnimationEnd
        // starts the slide-in. The keyframes are symmetric, so REVERSE looks the same as a forward
        // pass.
        shake.setRepeatCount(2);
        shake.setRepeatMode(ObjectAnimator.REVERSE);
        shake.setDuration(1000);

        shake.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 抖动结束后播放滑入动画
                playSlideIn();
            }
        });

        shake.start();
    }

    /**
     * 将根容器平移到目标位置，同时缩小主体容器
     */
    public final void playSlideIn() {
        // Stops if any view the slide needs is missing, so the entrance stage never starts in that
        // case.
        if (destroyed || config == null || views.bodyContainer == null || views.rootContainer == null) {
            return;
        }

        // The body gets a filled oval background before it shrinks.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#FF005C"));
        drawable.setShape(GradientDrawable.OVAL);
        views.bodyContainer.setBackground(drawable);

        // 计算目标位置及偏移量
        int slideLeftX = 0;
        // Offsets default to 0. With no matching footer or anchor, the target is the parent
        // origin.
        int slideLeftY = 0;
        int slideRightX = 0;
        int slideRightY = 0;

        if (layoutMode == 2 && views.footerContainer != null) {
            if(!"2002001".equals(config.getTemplateId())){
                slideLeftX = views.footerContainer.getLeft();
                slideLeftY = views.footerContainer.getTop();
                // Example: root width 300 px gives 0.4 × 300 / 2 = 60 px for slideRightX, and
                // slideRightY is 60 px minus 5 dp.
                slideRightX = (int) (0.4*views.rootContainer.getWidth()/2f);
                slideRightY = slideRightX- UIUtils.dp2px(container.getContext(),5);
            }else{
                slideLeftX = views.footerContainer.getLeft();
                slideLeftY = views.footerContainer.getTop();
            }
        } else {
            // 使用anchorView的位置
            if (views.anchorView!=null) {
                // Outside template "2002001" the target is the anchor's bottom-left corner. Both
                // extra offsets equal 40% of half the root width minus 5 dp.
                if(!"2002001".equals(config.getTemplateId())){
                    slideLeftX = views.anchorView.getLeft();
                    slideLeftY = views.anchorView.getTop()+views.anchorView.getHeight();
                    slideRightX = (int) (0.4*views.rootContainer.getWidth()/2f)-UIUtils.dp2px(container.getContext(),5);
                    slideRightY = slideRightX;
                }else{
                    slideLeftX = views.anchorView.getLeft();
                    slideLeftY = views.anchorView.getTop();
                }
            }
        }

        // Template "4102001" replaces any target chosen above with a fixed X of 20 dp and a Y of
        // screen width minus 90 dp.
        if("4102001".equals(config.getTemplateId())){
            slideLeftX = UIUtils.dp2px(container.getContext(),20);
            slideLeftY = UIUtils.getScreenWidthPx(container.getContext())-UIUtils.dp2px(container.getContext(),90) ;
        }

        // 起始位置（rootContainer的原始位置）
        int startX = views.rootContainer.getLeft();
        int startY = views.rootContainer.getTop();

        // 滑入动画
        android.animation.AnimatorSet animatorSet = new android.animation.AnimatorSet();

        if("2002001".equals(config.getTemplateId())){
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(views.rootContainer, "translationX", 0, slideLeftX - startX),
                    ObjectAnimator.ofFloat(views.rootContainer, "translationY", 0, slideLeftY - startY- views.rootContainer.getHeight()),
                    ObjectAnimator.ofFloat(views.bodyContainer, "scaleX", 1.0f, 0.6f),
                    ObjectAnimator.ofFloat(views.bodyContainer, "scaleY", 1.0f, 0.6f)
            );
        }else{
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(views.rootContainer, "translationX", 0, slideLeftX - startX-slideRightX),
                    ObjectAnimator.ofFloat(views.rootContainer, "translationY", 0, slideLeftY - startY- views.rootContainer.getHeight()+slideRightY),
                    ObjectAnimator.ofFloat(views.bodyContainer, "scaleX", 1.0f, 0.6f),
                    ObjectAnimator.ofFloat(views.bodyContainer, "scaleY", 1.0f, 0.6f)
            );
        }

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 滑入结束后播放循环摇摆动画
                startEntranceAnimation();
            }
        });

        animatorSet.playSequentially();
        // The set's duration applies to every child, so translation and scaling all run together
        // over 500 ms.
        animatorSet.setDuration(500).setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    /**
     * 加宽根容器，延迟展开标题，并启动循环摇摆动画
     */
    public final void startEntranceAnimation() {
        if (destroyed || config == null) {
            return;
        }

        // 根容器宽度加倍
        if (views.rootContainer != null) {
            ViewGroup.LayoutParams rootParams = views.rootContainer.getLayoutParams();
            if (rootParams != null) {
                // Doubles the current measured width. Example: a 150 px root becomes 300 px when
                // the slide-in ends.
                rootParams.width = views.rootContainer.getWidth()*2;
                views.rootContainer.setLayoutParams(rootParams);
            }
        }

        if (views.titleView != null) {
            ViewGroup.LayoutParams layParams = views.titleView.getLayoutParams();
            if (layParams != null) {
                // Example: a 100 px body container gives the title 90 px before it expands.
                layParams.width = (int)((double)views.bodyContainer.getWidth()*0.9);
                views.titleView.setLayoutParams(layParams);
            }
            //titleView延迟0.5秒显示
            views.titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 检查是否已销毁或状态已改变
                    if (destroyed || config == null) {
                        return;
                    }
                    android.animation.AnimatorSet animatorSet = new android.animation.AnimatorSet();
                    ViewSizer animatorVS = new ViewSizer(views.titleView);
                    int iconHeight = views.bodyContainer.getHeight();
                    // The title slides right by half the body height, for example 40 px for an 80
                    // px body.
                    int offsetExtra = views.bodyContainer.getHeight()/2;
                    views.titleView.setVisibility(View.VISIBLE);
                    animatorSet.playTogether(
                            ObjectAnimator.ofInt(animatorVS, "width", iconHeight),
                            ObjectAnimator.ofFloat(views.titleView, "translationX", 0, offsetExtra)
                    );
                    animatorSet.setDuration(200);
                    animatorSet.setInterpolator(new AccelerateInterpolator());
                    animatorSet.start();
                }
            }, 500);
        }

        if (views.iconView == null) {
            return;
        }

        // 将旋转支点设为图标右下角
        int iconSelfHeight = views.iconView.getLayoutParams().height;
        int iconSelfWidth = views.iconView.getLayoutParams().width;
        views.iconView.setPivotX(iconSelfWidth);
        views.iconView.setPivotY(iconSelfHeight);

        // Cancelling the previous loop before replacing the field keeps a single looping wobble on
        // the icon.
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
        shakeAnimator = ObjectAnimator.ofFloat(views.iconView, "rotation",
                0, 18, 0, -18, 0, 18, 0, -18, 0, 18, 0);
        shakeAnimator.setInterpolator(new LinearInterpolator());
        // Infinite repeats mean this loop ends only when stop, releaseResources or a later restart
        // cancels it.
        shakeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        shakeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        shakeAnimator.setDuration(1000);
        shakeAnimator.start();
    }

    /**
     * 启动循环旋转动画
     */
    public final void startRotation() {

        // Starts the same infinite wobble without the slide-in or layout changes.
        if (destroyed || views.iconView == null) {
            return;
        }

        // 将旋转支点设为图标右下角
        if (views.iconView.getLayoutParams() != null) {
            int iconSelfHeight = views.iconView.getLayoutParams().height;
            int iconSelfWidth = views.iconView.getLayoutParams().width;
            views.iconView.setPivotX(iconSelfWidth);
            views.iconView.setPivotY(iconSelfHeight);
        }

        shakeAnimator = ObjectAnimator.ofFloat(views.iconView, "rotation",
                0, 18, 0, -18, 0, 18, 0, -18, 0, 18, 0);
        shakeAnimator.setInterpolator(new LinearInterpolator());
        shakeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        shakeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        shakeAnimator.setDuration(1000);
        shakeAnimator.start();
    }
}
