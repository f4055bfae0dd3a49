/*
 * Reports once through VisibilityListener, calling onVisible when a view first shows a non-empty
 * area on screen, or onHidden if the view is detached first. startTracking registers an attach
 * listener and a pre-draw listener and checks right away. Each pre-draw and each attach checks
 * again. The first onVisible or detach calls stopTracking, which sets stopped and removes both
 * listeners; stopped is never reset, so a tracker works only once.
 */
package com.renberix.sdk.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class ViewVisibilityTracker {

    public final View view;
    public final VisibilityListener listener;
    public boolean stopped;

    // 绘制前与窗口挂载状态的监听器，在构造时创建一次
    public final android.view.ViewTreeObserver.OnPreDrawListener preDrawListener;
    public final View.OnAttachStateChangeListener attachListener;

    public interface VisibilityListener {
        void onVisible();

        void onHidden(); // 视图从窗口移除
    }

    public ViewVisibilityTracker(View view, VisibilityListener listener) {
        this.view = view;
        this.listener = listener;

        // 1. 绘制前回调：View 准备绘制时触发
        this.preDrawListener = new android.view.ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                checkVisibility();
                // 返回 true 允许绘制，返回 false 会导致当前帧停止。我们不干预渲染，所以返回 true。
                return true;
            }
        };

        // 2. 窗口状态回调
        this.attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // View 挂载时立即检测一次，不用等下一帧
                checkVisibility();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // View 被移除时，直接停止监听并回调 Hidden
                stopTracking();
                if (listener != null) {
                    // onHidden is delivered after stopTracking, and a detach that comes after
                    // onVisible cannot reach it because the attach listener has been removed.
                    listener.onHidden();
                }
            }
        };
    }

    public final void checkVisibility() {
        // Pre-draw callbacks that still arrive after stopping are ignored here.
        if (stopped || view == null) {
            return;
        }

        Rect rect = new Rect();
        // Visible means isShown, which needs this view and all its ancestors visible and attached,
        // plus a global visible rect whose width and height are both positive; a view scrolled
        // fully off screen makes getGlobalVisibleRect return false.
        boolean isOnScreen =
                view.isShown()
                        && view.getGlobalVisibleRect(rect)
                        && rect.width() > 0
                        && rect.height() > 0;

        if (isOnScreen) {
            // 只需要看见一次，就停止监听，通知外部
            stopTracking();
            if (listener != null) {
                listener.onVisible();
            }
        }
    }

    /** 开始追踪 */
    public void startTracking() {
        if (view == null) return;

        // 监听窗口状态
        view.addOnAttachStateChangeListener(attachListener);

        // 监听绘制：视图树每次绘制前都会调用 preDrawListener
        ViewTreeObserver vto = view.getViewTreeObserver();
        // Adding to an observer that is no longer alive throws, so the pre-draw listener is
        // skipped in that case, while the attach listener and the immediate check still run.
        if (vto != null && vto.isAlive()) {
            vto.addOnPreDrawListener(preDrawListener);
        }

        // 初始状态可能已经可见，立即检测一次
        checkVisibility();
    }

    /** 停止追踪 */
    public void stopTracking() {
        // The guard makes a second call a no-op.
        if (stopped || view == null) return;
        stopped = true;

        // 移除所有监听器
        try {
            view.removeOnAttachStateChangeListener(attachListener);

            // The observer is fetched again because a view's ViewTreeObserver can change when it
            // is attached to a window, so the one used in startTracking may no longer be alive.
            ViewTreeObserver vto = view.getViewTreeObserver();
            if (vto != null && vto.isAlive()) {
                vto.removeOnPreDrawListener(preDrawListener);
            }
        } catch (Throwable ignore) {
            // 忽略移除监听器时的异常
        }
    }
}
