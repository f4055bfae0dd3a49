/*
 * Draws the image clipped to the largest circle centred in the view, with an optional filled
 * circle beneath it and a stroked ring on top. Attributes are read once in the constructor. The
 * border colour and width setters redraw at once, while the other public fields take effect only
 * at the next draw. disableCircular bypasses all of this and draws the plain image.
 */
package com.renberix.sdk.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renberix.sdk.core.ResourceIds;

/**
 * An ImageView shown as a circle, with an optional border. Attributes: the styleable
 * ResourceIds.ResourceGroup8.intArr1 (tb_border_color, tb_border_overlay, tb_border_width,
 * tb_circle_background_color, tb_disable_circular).
 */
public class TbCircleImageView extends ImageView {
    public int borderColor = Color.BLACK;
    public boolean borderOverlay;
    public int borderWidth;
    public int circleBackgroundColor = Color.TRANSPARENT;
    public boolean disableCircular;

    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();

    public TbCircleImageView(Context context) {
        this(context, null);
    }

    public TbCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TbCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr is passed through so a theme style can supply defaults, and the array is
        // recycled as soon as the values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.ResourceGroup8.intArr1, defStyleAttr, 0);
        borderColor = a.getColor(ResourceIds.ResourceGroup8.resId1, borderColor);
        borderOverlay = a.getBoolean(ResourceIds.ResourceGroup8.resId2, false);
        // A pixel size with a default of 0, which turns the border off in onDraw.
        borderWidth = a.getDimensionPixelSize(ResourceIds.ResourceGroup8.resId3, 0);
        circleBackgroundColor = a.getColor(ResourceIds.ResourceGroup8.resId4, circleBackgroundColor);
        disableCircular = a.getBoolean(ResourceIds.ResourceGroup8.resId5, false);
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (disableCircular) {
            super.onDraw(canvas);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius fits the shorter side; for example, a 100 by 60 view gives centre (50, 30)
        // and radius 30.
        float outer = Math.min(cx, cy);
        // Without overlay the image sits inside the border ring; with it the border covers the image.
        float inner = borderOverlay ? outer : outer - borderWidth;
        // The fill uses the same inner radius as the image clip, so with a 4 px border on radius
        // 30 it is 26 px and sits inside the ring.
        if (circleBackgroundColor != Color.TRANSPARENT) {
            backgroundPaint.setColor(circleBackgroundColor);
            canvas.drawCircle(cx, cy, inner, backgroundPaint);
        }
        // save and restore confine the circular clip to the image, so the border below is drawn
        // unclipped.
        int save = canvas.save();
        clipPath.reset();
        clipPath.addCircle(cx, cy, inner, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so drawing at outer minus half the width keeps the
            // ring inside the view: radius 30 with width 4 strokes at 28 and covers 26 to 30.
            canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
        }
    }
}
