/*
 * Blurs a bitmap with RenderScript's intrinsic blur. It works on a copy shrunk to a fifth of each
 * side to cut the cost, and returns the blurred copy at that reduced size without scaling it back
 * up.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {

    /**
     * 先按比例缩小图片，再对小图片进行模糊处理，以减少计算量
     */
    public static final float DOWNSCALE_FACTOR = 0.2f;

    /**
     * 模糊 Bitmap
     *
     * @param context  Context 对象
     * @param bitmap   原始 Bitmap
     * @param radius   模糊半径（限制在 1-25 之间）
     * @return 模糊后的 Bitmap；处理失败时返回原始 Bitmap
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        // Null input gives null, while a failure after this point gives back the input bitmap.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        RenderScript rs = null;
        try {
            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();
            // Each side is rounded and kept at one pixel or more. For example, 1080x1920 becomes
            // 216x384, and 3x3 becomes round(0.6)=1, so 1x1.
            int scaledWidth = Math.max(1, Math.round(originalWidth * DOWNSCALE_FACTOR));
            int scaledHeight = Math.max(1, Math.round(originalHeight * DOWNSCALE_FACTOR));

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
            Bitmap blurredBitmap = Bitmap.createBitmap(scaledBitmap);

            rs = RenderScript.create(context);
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            Allocation input = Allocation.createFromBitmap(rs, scaledBitmap);
            Allocation output = Allocation.createFromBitmap(rs, blurredBitmap);

            // ScriptIntrinsicBlur accepts radii only up to 25, so 40 becomes 25 and 0.5 becomes 1.
            float clamped = Math.min(25f, Math.max(1f, radius));
            script.setRadius(clamped);
            script.setInput(input);
            script.forEach(output);

            output.copyTo(blurredBitmap);
            scaledBitmap.recycle();

            return blurredBitmap;

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return bitmap;
        } finally {
            // The RenderScript context is destroyed on both the success and the error path.
            if (rs != null) {
                rs.destroy();
            }
        }
    }

}
