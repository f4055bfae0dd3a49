/*
 * ImageView that paints its drawable as a rounded rectangle of cornerRadius pixels (20 by default)
 * through a BitmapShader. onDraw does not call super: it turns the drawable into a bitmap, scales
 * it uniformly so it covers the whole view, and clamps it at the top-left. Any part that extends
 * past the right or bottom edge is cut off.
 */
package com.renberix.sdk.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    public int cornerRadius = 20;

    public Matrix matrix = new Matrix();
    public Paint paint;
    public BitmapShader shader;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * A BitmapDrawable gives back its own bitmap. Any other drawable is rendered into a new
     * ARGB_8888 bitmap at its intrinsic size. When the intrinsic width or height is not positive,
     * the view's width or height is used instead.
     */
    public final Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int w = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        Drawable drawable = getDrawable();
        Bitmap srcBitmap = toBitmap(drawable);
        if (srcBitmap == null) {
            return;
        }
        // 初始化BitmapShader，传入bitmap对象
        shader = new BitmapShader(srcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // 计算缩放比例
        float scale = 1.0f;
        // The larger of the two ratios is used so the image covers both dimensions. For example, a
        // 100x50 bitmap in a 200x200 view gives max(2, 4) = 4. It is drawn at 400x200, and the
        // right half is cropped.
        if (srcBitmap.getWidth() != getWidth() || srcBitmap.getHeight() != getHeight()) {
            // 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
            scale = Math.max(getWidth() * 1.0f / srcBitmap.getWidth(), getHeight() * 1.0f / srcBitmap.getHeight());
        }
        // shader的变换矩阵，我们这里主要用于放大或者缩小
        matrix.setScale(scale, scale);
        // 设置变换矩阵
        shader.setLocalMatrix(matrix);
        // 设置shader
        paint.setShader(shader);
        // 用我们指定的 paint 去画一个圆角矩形
        RectF rect = new RectF(0f, 0f, getWidth(), getHeight());
        // cornerRadius is used for both the x and y radius, in pixels.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
}
