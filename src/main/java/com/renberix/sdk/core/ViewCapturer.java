/*
 * Draws a view into a new ARGB_8888 bitmap of its current size and hands the outcome to a
 * callback. capture calls captureNow at once on the main thread and otherwise posts it to the main
 * looper, so callbacks reached through capture run on the main thread. Error results carry code 1
 * for a null, detached or hidden view, 2 for a zero or negative size, and 3 when creating or
 * drawing the bitmap throws.
 */
package com.renberix.sdk.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public final class ViewCapturer {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void capture(View view, CaptureCallback callback) {
        // the view is drawn on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            captureNow(view, callback);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                captureNow(view, callback);
            }
        });
    }

    public final void captureNow(View view, CaptureCallback callback) {
        // With no callback nothing is drawn and no result is produced.
        if (callback == null) {
            return;
        }
        if (view == null || view.getWindowToken() == null || !view.isShown()) {
            callback.onCaptured(CaptureResult.error(1, "invalid view", null));
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            callback.onCaptured(CaptureResult.error(2, "invalid view size", null));
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        } catch (Throwable error) {
            callback.onCaptured(CaptureResult.error(3, error.getMessage(), error));
            return;
        }
        callback.onCaptured(CaptureResult.fromBitmap(bitmap));
    }

    public interface CaptureCallback {
        void onCaptured(CaptureResult result);
    }
}
