/*
 * Draws an attached, visible View onto a new ARGB_8888 bitmap of its current size and returns it
 * in a CaptureResult, or a failure with a code, a message and an optional cause.
 */
package com.renberix.sdk.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 將已附著於視窗的指定 View 直接繪製為 Bitmap。
 */
public final class SyncViewCapturer {

    public SyncViewCapturer() {
    }

    public CaptureResult captureView(View target) {
        if (target == null) {
            return CaptureResult.failure(1, "target view is null", null);
        }
        // A null window token means the view is not attached to a window; this is checked before
        // visibility and size.
        if (target.getWindowToken() == null) {
            return CaptureResult.failure(1, "target view is detached", null);
        }
        if (!target.isShown()) {
            return CaptureResult.failure(1, "target view is not shown", null);
        }
        int width = target.getWidth();
        int height = target.getHeight();
        if (width <= 0 || height <= 0) {
            return CaptureResult.failure(2, "target view has invalid size", null);
        }

        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            return CaptureResult.failure(3, "create view draw bitmap failed", e);
        }

        try {
            Canvas canvas = new Canvas(bitmap);
            target.draw(canvas);
        } catch (Throwable e) {
            // The half-drawn bitmap is recycled on failure, so a failure result never carries a
            // bitmap.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return CaptureResult.failure(12, "draw target view failed", e);
        }
        return CaptureResult.success(bitmap);
    }
}
