/*
 * Checks whether a view can be captured as a rectangle of its activity window and returns the
 * outcome as a CaptureResult. captureViewRegion runs its checks in a fixed order: the view itself,
 * its size, the owning activity, the decor view, a shared root view, then the bounds. The first
 * check that fails returns a failure code and reason. The activity is found by
 * getActivityFromView, which unwraps the context chain through getActivityFromContext and the
 * reflective unwrapOriginBase. buildViewDiagnostics adds a one-line state summary to the activity
 * and window failures.
 */
package com.renberix.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;

public final class ViewWindowHelper {
    /**
     * Fallback reasons that tell which of the three window checks failed.
     */
    public static final String DECOR_UNAVAILABLE = "decorUnavailable";
    public static final String ROOT_MISMATCH = "rootMismatch";
    public static final String ACTIVITY_UNAVAILABLE = "activityUnavailable";

    /**
     * Limits context unwrapping to 16 steps, so a wrapper chain that cycles cannot loop forever.
     */
    public static final int MAX_CONTEXT_DEPTH = 16;

    /**
     * view must not be null. If the view's own context chain has no activity, the root view's
     * context is tried; that second try is skipped when the root is the view itself, since it
     * would repeat the same lookup.
     */
    public static Activity getActivityFromView(View view) {
        Activity fromContext = getActivityFromContext(view.getContext());
        if (fromContext != null) {
            return fromContext;
        }
        View rootView = view.getRootView();
        if (rootView == null || rootView == view) {
            return null;
        }
        return getActivityFromContext(rootView.getContext());
    }

    /**
     * At each step it first tries the getOriginBase unwrap, then the ContextWrapper base context.
     * It stops at the first Activity, at a context that wraps itself, at a non-wrapper or after
     * MAX_CONTEXT_DEPTH steps, and gives null in all but the first case.
     */
    public static Activity getActivityFromContext(Context context) {
        int depth = 0;
        while (context != null && depth < MAX_CONTEXT_DEPTH) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            Context unwrapped = unwrapOriginBase(context);
            if (unwrapped != null && unwrapped != context) {
                context = unwrapped;
            } else if (context instanceof ContextWrapper) {
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                if (baseContext == context) {
                    break;
                }
                context = baseContext;
            } else {
                break;
            }
            depth++;
        }
        return null;
    }

    /**
     * Looks for a no-argument method named getOriginBase declared anywhere in the class chain and
     * calls it. Returns null when no class has the method, when the call throws or when the result
     * is not a Context.
     */
    public static Context unwrapOriginBase(Context context) {
        Class<?> currentClass = context.getClass();
        while (currentClass != null) {
            try {
                Method method = currentClass.getDeclaredMethod("getOriginBase");
                method.setAccessible(true);
                Object value = method.invoke(context);
                return value instanceof Context ? (Context) value : null;
            } catch (NoSuchMethodException ignored) {
                currentClass = currentClass.getSuperclass();
            } catch (Throwable ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Immutable outcome. On failure the window and rect are null and width and height are 0; on
     * success code is 0 and the text fields are empty.
     */
    public static final class CaptureResult {
        public final boolean success;
        public final Window window;
        public final Rect rect;
        public final int width;
        public final int height;
        public final int code;
        public final String reason;
        public final String fallbackReason;
        public final String diagnostics;

        public CaptureResult(
                boolean success,
                Window window,
                Rect rect,
                int width,
                int height,
                int code,
                String reason,
                String fallbackReason,
                String diagnostics
        ) {
            this.success = success;
            this.window = window;
            this.rect = rect;
            this.width = width;
            this.height = height;
            this.code = code;
            this.reason = reason;
            this.fallbackReason = fallbackReason;
            this.diagnostics = diagnostics;
        }

        public static CaptureResult failWithCode(int code, String reason) {
            return failWith(code, reason, "", "");
        }

        public static CaptureResult failWith(
                int code,
                String reason,
                String fallbackReason,
                String diagnostics
        ) {
            return new CaptureResult(false, null, null, 0, 0, code, reason, fallbackReason, diagnostics);
        }

        public static CaptureResult success(Window window, Rect rect, int width, int height) {
            return new CaptureResult(true, window, rect, width, height, 0, "", "", "");
        }

        public boolean isSuccess() {
            return success;
        }

        public Window getWindow() {
            return window;
        }

        public Rect getRect() {
            return rect;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getCode() {
            return code;
        }

        public String getReason() {
            return reason;
        }

        public String getFallbackReason() {
            return fallbackReason;
        }

        public String getDiagnostics() {
            return diagnostics;
        }
    }

    /**
     * Failure codes: 1 for a view that is missing, detached or not shown; 2 for a zero size; 7 for
     * a missing activity or decor view; 8 for a root mismatch; 9 for out of bounds. Example: a
     * 200x100 view at window position (50, 300) with a 1080x1920 decor gives the rect
     * (50,300,250,400) and succeeds.
     */
    public static CaptureResult captureViewRegion(View view) {
        if (view == null) {
            return CaptureResult.failWith(1, "targetMissing", "", "");
        }
        if (view.getWindowToken() == null) {
            return CaptureResult.failWith(1, "targetDetached", "", "");
        }
        if (!view.isShown()) {
            return CaptureResult.failWith(1, "targetNotShown", "", "");
        }

        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            return CaptureResult.failWith(2, "targetInvalidSize", "", "");
        }

        // A finishing or destroyed activity counts as no activity, so its window is never
        // returned.
        Activity activity = getActivityFromView(view);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return CaptureResult.failWith(
                    7,
                    "targetWindowMissing",
                    ACTIVITY_UNAVAILABLE,
                    buildViewDiagnostics(view, activity, null, null)
            );
        }

        Window activityWindow = activity.getWindow();
        // peekDecorView does not create the decor view, so an activity whose decor has not been
        // set up yet fails here.
        View decorView = activityWindow == null ? null : activityWindow.peekDecorView();
        if (decorView == null || decorView.getWindowToken() == null) {
            return CaptureResult.failWith(
                    7,
                    "targetWindowMissing",
                    DECOR_UNAVAILABLE,
                    buildViewDiagnostics(view, activity, activityWindow, decorView)
            );
        }

        View targetRoot = view.getRootView();
        View decorRoot = decorView.getRootView();
        // Views in another window, such as a dialog or popup, have a root other than the activity
        // decor's and fail here.
        if (targetRoot == null || decorRoot == null || targetRoot != decorRoot) {
            return CaptureResult.failWith(
                    8,
                    "targetWindowMismatch",
                    ROOT_MISMATCH,
                    buildViewDiagnostics(view, activity, activityWindow, decorView)
            );
        }

        // Position is relative to the window, so it is compared against the decor view size and
        // not against the screen.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        Rect rect = new Rect(left, top, left + width, top + height);
        if (!isRectInsideBounds(rect.left, rect.top, rect.right, rect.bottom, decorView.getWidth(), decorView.getHeight())) {
            return CaptureResult.failWith(9, "targetRectOutOfBounds", "", "");
        }
        return CaptureResult.success(activityWindow, rect, width, height);
    }

    /**
     * True only for a non-empty rectangle fully inside a positive-size container, with edges
     * allowed to touch. Example: (10,20,110,70) in 1080x1920 is inside, while a left edge of -5 or
     * a right edge of 1081 is not.
     */
    public static boolean isRectInsideBounds(
            int left,
            int top,
            int right,
            int bottom,
            int containerWidth,
            int containerHeight
    ) {
        return containerWidth > 0
                && containerHeight > 0
                && left >= 0
                && top >= 0
                && right > left
                && bottom > top
                && right <= containerWidth
                && bottom <= containerHeight;
    }

    /**
     * Every argument may be null; each null part is printed as "null" or false, so it can be built
     * for any failure state.
     */
    public static String buildViewDiagnostics(
            View view,
            Activity activity,
            Window window,
            View decorView
    ) {
        View targetRoot = view == null ? null : view.getRootView();
        View decorRoot = decorView == null ? null : decorView.getRootView();
        return "targetContext=" + describeClassName(view == null ? null : view.getContext())
                + ", rootContext=" + describeClassName(targetRoot == null ? null : targetRoot.getContext())
                + ", resolvedActivity=" + describeClassName(activity)
                + ", activityFinishing=" + (activity != null && activity.isFinishing())
                + ", activityDestroyed=" + (activity != null && activity.isDestroyed())
                + ", windowPresent=" + (window != null)
                + ", decorPresent=" + (decorView != null)
                + ", decorAttached=" + (decorView != null && decorView.getWindowToken() != null)
                + ", targetRootClass=" + describeClassName(targetRoot)
                + ", decorRootClass=" + describeClassName(decorRoot)
                + ", sameRoot=" + (targetRoot != null && decorRoot != null && targetRoot == decorRoot);
    }

    public static String describeContextClass(Context context) {
        return describeClassName(context);
    }

    /**
     * Returns the runtime class name, or the text "null" for a null value.
     */
    public static String describeClassName(Object value) {
        if (value == null) {
            return "null";
        }
        return value.getClass().getName();
    }
}
