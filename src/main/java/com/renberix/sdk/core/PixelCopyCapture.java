/*
 * Captures screen pixels into ARGB_8888 bitmaps with Android's PixelCopy and reports each outcome
 * through a CaptureCallback. Activity and window captures move to the main thread, validate the
 * target, allocate a bitmap and call the classic PixelCopy.request. View captures build a
 * PixelCopy.Request by reflection on API 34 and later, and return a CaptureStartResult that says
 * whether a callback will follow. Both request paths post a timeout on the main handler and share
 * an AtomicBoolean with the copy callback, so only the first to finish reports. On success the
 * bitmap goes to the callback; once allocated, it is recycled when the capture fails.
 */
package com.renberix.sdk.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PixelCopyCapture {

    /**
     * Synchronous answer from captureView: TYPE_PENDING means a callback will follow or has
     * already run, and the other statuses mean the capture did not start and no callback comes.
     */
    public static final class CaptureStartResult {

        public static final int TYPE_SUCCESS = 0;
        public static final int TYPE_PENDING = 1;
        public static final int TYPE_SKIPPED = 2;
        public static final int TYPE_FAILED = 3;
        public static final int TYPE_UNSUPPORTED = 4;
        public static final int TYPE_ALREADY_RUNNING = 5;

        public final int status;

        public final int code;

        public final String message;

        public CaptureStartResult(int status, int code, String message) {
            this.status = status;
            this.code = code;
            this.message = message;
        }

        public boolean isSuccess() {
            return status == TYPE_SUCCESS;
        }

        public int getStatus() {
            return status;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Returned by checkViewState when every check passes; captureViewWindow continues only on
         * this status.
         */
        public static CaptureStartResult success() {
            return new CaptureStartResult(TYPE_SUCCESS, 0, "");
        }

        public static CaptureStartResult failWithCode(int code, String message) {
            return new CaptureStartResult(TYPE_UNSUPPORTED, code, message);
        }

        public static CaptureStartResult unsupported() {
            return new CaptureStartResult(TYPE_SKIPPED, 4,
                    "viewWindowUnsupported");
        }

        public static CaptureStartResult started() {
            return new CaptureStartResult(TYPE_PENDING, 0, "");
        }

        public static CaptureStartResult alreadyStarted() {
            return new CaptureStartResult(TYPE_ALREADY_RUNNING, 0,
                    "captureAlreadyStarted");
        }

        public static CaptureStartResult failed(String message) {
            return new CaptureStartResult(TYPE_FAILED, 10, message);
        }
    }

    /**
     * Executor form of mainHandler, passed to the reflective PixelCopy.request so the Consumer
     * result is delivered on the main thread.
     */
    public final Executor mainExecutor;

    /**
     * Main-thread handler used for thread hops, for timeouts and for the classic PixelCopy
     * listener, so timeouts and copy results run on the same thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives the capture's CaptureResult: either success with a bitmap, or fail with a code, a
     * message and an optional throwable.
     */
    public interface CaptureCallback {

        void onResult(com.renberix.sdk.core.CaptureResult result);
    }

    /**
     * Polled by captureViewWindow before it starts; returning true abandons the capture, recycles
     * any allocated bitmap and skips the callback.
     */
    public interface CaptureCondition {

        boolean isCancelled();
    }

    public PixelCopyCapture() {
        mainExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        };
    }


    /**
     * Runs inline when already on the main thread and otherwise posts to mainHandler; results
     * arrive only through the callback.
     */
    public void captureActivity(final Activity activity, final long timeoutMs,
            final CaptureCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            captureActivityContent(activity, timeoutMs, callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    captureActivityContent(activity, timeoutMs, callback);
                }
            });
        }
    }

    public void captureWindow(final Window window, final Rect rect, final int bitmapWidth,
            final int bitmapHeight,
            final long timeoutMs, final CaptureCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            captureWindowRect(window, rect, bitmapWidth, bitmapHeight, timeoutMs, callback);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    captureWindowRect(window, rect, bitmapWidth, bitmapHeight, timeoutMs, callback);
                }
            });
        }
    }

    /**
     * Unlike captureActivity, this does not switch threads: off the main thread it returns failed
     * with code 10 and never calls the callback.
     */
    public CaptureStartResult captureView(View view, long timeoutMs, CaptureCondition condition,
            CaptureCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return CaptureStartResult.failed("viewWindowNotOnMainThread");
        }
        return captureViewWindow(view, timeoutMs, condition, callback);
    }

    public final CaptureStartResult captureViewWindow(View view, long timeoutMs, CaptureCondition condition,
            final CaptureCallback callback) {
        // Without a callback nothing could be reported, so it returns before touching the view.
        if (callback == null) {
            return CaptureStartResult.alreadyStarted();
        }
        // Passes the runtime SDK level; checkViewState rejects anything below API 34 and otherwise
        // checks attachment, visibility and size.
        CaptureStartResult captureResult = checkViewState(view, Build.VERSION.SDK_INT);
        if (!captureResult.isSuccess()) {
            return captureResult;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Source rect in window coordinates: a 200x100 view at (40, 60) gives Rect(40, 60, 240,
        // 160), and the bitmap is created at the view's own size.
        Rect viewRectOnWindow = new Rect(location[0], location[1], location[0] + width,
                location[1] + height);
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (Throwable throwable) {
            // If bitmap allocation throws, for example with OutOfMemoryError, the failure is
            // reported as code 3 unless the capture was cancelled, and started() then tells the
            // caller that the callback has already run.
            if (condition != null && condition.isCancelled()) {
                return CaptureStartResult.alreadyStarted();
            }
            callback.onResult(com.renberix.sdk.core.CaptureResult.fail(3,
                    throwable.getMessage(),
                    throwable));
            return CaptureStartResult.started();
        }

        Object copyRequest;
        try {
            // The request is built through reflection; any failure recycles the new bitmap and is
            // reported synchronously instead of through the callback.
            copyRequest = buildWindowCopyRequest(view, viewRectOnWindow, bitmap);
        } catch (Throwable throwable) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return CaptureStartResult.failed("viewWindowSourceUnavailable");
        }

        // Last cancellation check before the request is issued; cancellation is not observed after
        // this point.
        if (condition != null && condition.isCancelled()) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return CaptureStartResult.alreadyStarted();
        }
        // From here the timeout and done flag inside requestPixelCopyReflect decide which single
        // result reaches the callback.
        requestPixelCopyReflect(copyRequest, bitmap, timeoutMs, callback);
        return CaptureStartResult.started();
    }

    /**
     * Validates the activity's content root, measures its rect within the window and delegates to
     * captureWindowRect. Each rejection goes to the callback with code 4 (below API 26), code 1
     * (activity or content missing) or code 2 (zero size).
     */
    public final void captureActivityContent(final Activity activity, long timeoutMs,
            final CaptureCallback callback) {
        if (callback == null) {
            return;
        }
        // The Window overload of PixelCopy.request exists only from API 26 (O).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            callback.onResult(com.renberix.sdk.core.CaptureResult.fail(4,
                    "pixel copy unsupported", null));
            return;
        }

        if (activity == null || activity.isFinishing()) {
            callback.onResult(com.renberix.sdk.core.CaptureResult.fail(1,
                    "activity unavailable",
                    null));
            return;
        }

        final Window window = activity.getWindow();

        View contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        // 校验 view 存在性
        if (window == null || contentView == null || contentView.getWindowToken() == null
                || !contentView.isShown()) {
            callback.onResult(com.renberix.sdk.core.CaptureResult.fail(1,
                    "content root unavailable",
                    null));
            return;
        }
        // 校验 view 尺寸
        final int bitmapWidth = contentView.getWidth();
        final int bitmapHeight = contentView.getHeight();
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            callback.onResult(
                    com.renberix.sdk.core.CaptureResult.fail(2,
                            "content root invalid size",
                            null));
            return;
        }

        int[] location = new int[2];
        contentView.getLocationInWindow(location);
        // Copies only the content view's area of the window, in window coordinates, into a bitmap
        // of the same size, so 1080x1920 content at (0, 63) gives Rect(0, 63, 1080, 1983).
        final Rect rect = new Rect(location[0], location[1], location[0] + bitmapWidth,
                location[1] + bitmapHeight);
        captureWindowRect(window, rect, bitmapWidth, bitmapHeight, timeoutMs, callback);
    }

    /**
     * Checks the SDK level, the window attachment and the sizes, and picks one failure code (4, 7
     * or 2) that is reported once at the end. When every check passes, it allocates the bitmap and
     * hands off to requestPixelCopy.
     */
    public final void captureWindowRect(final Window window, final Rect rect, final int bitmapWidth,
            final int bitmapHeight,
            final long timeoutMs, final CaptureCallback callback) {
        if (callback == null) {
            return;
        }

        int code;
        String message;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            code = 4;
            message = "pixel copy unsupported";
        } else {
            // peekDecorView does not create a decor view, so a window whose decor was never
            // created yields null and is treated as unavailable.
            final View decorView = window == null ? null : window.peekDecorView();
            if (window == null || rect == null || decorView == null
                    || decorView.getWindowToken() == null) {
                code = 7;
                message = "target window unavailable";
            } else if (bitmapWidth <= 0 || bitmapHeight <= 0 || rect.isEmpty()) {
                code = 2;
                message = "target rect invalid size";
            } else {
                final Bitmap bitmap;
                try {
                    bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                } catch (Throwable throwable) {
                    // An allocation failure is reported here as code 3, because the shared report
                    // below is only for validation failures.
                    callback.onResult(com.renberix.sdk.core.CaptureResult.fail(3,
                            throwable.getMessage(),
                            throwable));
                    return;
                }
                // Returns directly, so the failure report at the end runs only for the validation
                // branches.
                requestPixelCopy(window, rect, bitmap, timeoutMs, callback);
                return;
            }
        }

        callback.onResult(com.renberix.sdk.core.CaptureResult.fail(code, message, null));
    }

    /**
     * Issues the classic asynchronous PixelCopy.request, with results on mainHandler, and races it
     * against a timeout. Whichever of the timeout, the listener or a thrown exception flips done
     * first does the reporting; the others only recycle the bitmap when needed.
     */
    public final void requestPixelCopy(final Window window, final Rect rect, final Bitmap bitmap,
            long timeoutMs,
            final CaptureCallback callback) {
        final AtomicBoolean done = new AtomicBoolean(false);
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (done.compareAndSet(false, true)) {
                    bitmap.recycle();
                    callback.onResult(
                            com.renberix.sdk.core.CaptureResult.fail(6,
                                    "pixel copy timeout",
                                    null));
                }
            }
        };
        // The timeout is never shorter than 300 ms: a timeoutMs of 100 waits 300 ms, 2000 waits
        // 2000 ms, and zero or negative values wait 300 ms.
        mainHandler.postDelayed(timeoutRunnable, Math.max(300L, timeoutMs));

        try {
            PixelCopy.request(window, rect, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    // The timeout has already reported and recycled the bitmap, so the late result
                    // is dropped; the isRecycled check avoids a second recycle.
                    if (!done.compareAndSet(false, true)) {
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        return;
                    }
                    // Removes the queued timeout, which would otherwise stay pending until its
                    // delay even though done already blocks it from reporting.
                    mainHandler.removeCallbacks(timeoutRunnable);
                    if (copyResult == PixelCopy.SUCCESS) {
                        // The bitmap is not recycled on success; it passes to the callback.
                        callback.onResult(com.renberix.sdk.core.CaptureResult.success(bitmap));
                    } else {
                        bitmap.recycle();
                        callback.onResult(
                                com.renberix.sdk.core.CaptureResult.fail(5,
                                        "pixel copy failed: " + copyResult, null));
                    }
                }
            }, mainHandler);
        } catch (Throwable throwable) {
            // The request threw synchronously; the timeout is removed, and the failure is reported
            // as code 5 only if nothing has reported yet.
            mainHandler.removeCallbacks(timeoutRunnable);
            if (done.compareAndSet(false, true)) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                callback.onResult(
                        com.renberix.sdk.core.CaptureResult.fail(5,
                                throwable.getMessage(),
                                throwable));
            }
        }
    }

    // PixelCopy.Request and its Consumer callback are reached via reflection
    public final void requestPixelCopyReflect(final Object copyRequest,
            final Bitmap bitmap,
            long timeoutMs,
            final CaptureCallback callback) {
        // Uses the same timeout and done protocol as requestPixelCopy, but calls the API 34
        // request(Request, Executor, Consumer) overload reflectively, with a dynamic proxy
        // implementing Consumer.
        final AtomicBoolean done = new AtomicBoolean(false);
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (done.compareAndSet(false, true)) {
                    bitmap.recycle();
                    callback.onResult(
                            com.renberix.sdk.core.CaptureResult.fail(6,
                                    "pixel copy timeout",
                                    null));
                }
            }
        };
        // Same 300 ms minimum as in requestPixelCopy.
        mainHandler.postDelayed(timeoutRunnable, Math.max(300L, timeoutMs));

        try {
            // These class lookups throw on platforms without PixelCopy.Request, which lands in the
            // catch below and is reported as code 11.
            Class<?> requestClass = Class.forName("android.view.PixelCopy$Request");
            Class<?> consumerClass = Class.forName("java.util.function.Consumer");
            ClassLoader reflectionClassLoader = PixelCopyCapture.class.getClassLoader();
            InvocationHandler handler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args)
                        throws Throwable {
                    // Only Consumer.accept with one argument carries the PixelCopy result; any
                    // other method called on the proxy returns null.
                    if ("accept".equals(method.getName()) && args != null && args.length == 1) {
                        onViewCopyResult(args[0], bitmap, done, timeoutRunnable, callback);
                    }
                    return null;
                }
            };
            Object consumer = Proxy.newProxyInstance(reflectionClassLoader,
                    new Class<?>[]{consumerClass}, handler);
            Method request = PixelCopy.class.getMethod("request", requestClass, Executor.class,
                    consumerClass);
            // The method is static, so the receiver is null; mainExecutor makes the proxy's accept
            // run on the main thread.
            request.invoke(null, copyRequest, mainExecutor, consumer);
        } catch (Throwable throwable) {
            mainHandler.removeCallbacks(timeoutRunnable);
            if (done.compareAndSet(false, true)) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                callback.onResult(
                        com.renberix.sdk.core.CaptureResult.fail(11,
                                throwable.getMessage(),
                                throwable));
            }
        }
    }

    /**
     * Handles the reflective copy result: it claims done, removes the timeout, reads the status
     * and bitmap reflectively, then reports success or code 11.
     */
    public final void onViewCopyResult(Object copyResult, Bitmap bitmap, AtomicBoolean done,
            Runnable timeoutRunnable, CaptureCallback callback) {
        // The timeout has already reported, so this late result only recycles the destination
        // bitmap if it is still live.
        if (!done.compareAndSet(false, true)) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return;
        }
        mainHandler.removeCallbacks(timeoutRunnable);
        int status;
        Bitmap resultBitmap;
        try {
            // getStatus and getBitmap are read reflectively; any failure recycles the destination
            // bitmap and reports code 11.
            status = (Integer) copyResult.getClass().getMethod("getStatus").invoke(copyResult);
            resultBitmap =
                    (Bitmap) copyResult.getClass().getMethod("getBitmap").invoke(copyResult);
        } catch (Throwable throwable) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            callback.onResult(
                    com.renberix.sdk.core.CaptureResult.fail(11,
                            throwable.getMessage(),
                            throwable));
            return;
        }
        // Status 0 is PixelCopy.SUCCESS. If the result carries a different bitmap, the destination
        // is recycled and the result bitmap is delivered; if it carries null, the destination is
        // delivered.
        if (status == 0) {
            if (resultBitmap != null && resultBitmap != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            callback.onResult(com.renberix.sdk.core.CaptureResult.success(
                    resultBitmap == null ? bitmap : resultBitmap));
        } else {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            callback.onResult(
                    com.renberix.sdk.core.CaptureResult.fail(11,
                            "view window pixel copy failed: " +
                                    status, null));
        }
    }

    /**
     * Builds a PixelCopy.Request through Builder.ofWindow(view), setSourceRect,
     * setDestinationBitmap and build(); any reflective or builder error propagates to
     * captureViewWindow.
     */
    public final Object buildWindowCopyRequest(View view, Rect rect, Bitmap bitmap) throws Exception {
        Class<?> builderClass = Class.forName("android.view.PixelCopy$Request$Builder");
        Object builder = builderClass.getMethod("ofWindow", View.class).invoke(null, view);
        builderClass.getMethod("setSourceRect", Rect.class).invoke(builder, rect);
        builderClass.getMethod("setDestinationBitmap", Bitmap.class).invoke(builder, bitmap);
        return builderClass.getMethod("build").invoke(builder);
    }

    /**
     * Precondition check for the view-window path. Below API 34 it returns unsupported; otherwise
     * it returns the first failing check among missing, detached, not shown and non-positive size,
     * or success. Taking sdkVersion as a parameter lets it be evaluated for any level.
     */
    public static CaptureStartResult checkViewState(View view, int sdkVersion) {
        if (sdkVersion < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return CaptureStartResult.unsupported();
        }
        CaptureStartResult result = CaptureStartResult.success();
        if (view == null) {
            result = CaptureStartResult.failWithCode(1,
                    "targetMissing");
        } else if (!view.isAttachedToWindow() || view.getWindowToken() == null) {
            result = CaptureStartResult.failWithCode(1,
                    "targetDetached");
        } else if (!view.isShown()) {
            result = CaptureStartResult.failWithCode(1,
                    "targetNotShown");
        } else {
            int width = view.getWidth();
            int height = view.getHeight();
            if (width <= 0 || height <= 0) {
                result = CaptureStartResult.failWithCode(2,
                        "targetInvalidSize");
            } else {
                int[] location = new int[2];
                view.getLocationInWindow(location);
                Rect rect = new Rect(location[0], location[1], location[0] + width,
                        location[1] + height);
                // Repeats the size test on the window-space rect, built the same way as in
                // captureViewWindow.
                if (rect.isEmpty()) {
                    result = CaptureStartResult.failWithCode(2,
                            "targetInvalidSize");
                }
            }
        }
        return result;
    }
}
