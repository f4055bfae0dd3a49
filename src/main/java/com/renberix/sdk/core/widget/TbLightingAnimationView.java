/*
 * Runs the sweep as a chain. startAnimation posts the sweep runnable after startDelay, and each
 * run builds a fresh ValueAnimator from 0 to 1 over duration. Its end listener posts the runnable
 * again after repeatDelay while running is true. stopAnimation clears running, removes pending
 * posts, cancels the current animator and resets progress; startAnimation calls it first, so a
 * second start does not leave a second chain running. Attaching, detaching and visibility changes
 * start or stop the chain according to autoStart.
 */
package com.renberix.sdk.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.renberix.sdk.core.ResourceIds;

/**
 * A band of light that sweeps across the view (laid over a call-to-action button), again and
 * again while the view is shown. Attributes: the styleable ResourceIds.ResourceGroup8.intArr2
 * (tb_light_angle, tb_light_auto_start, tb_light_color, tb_light_corner_radius,
 * tb_light_duration, tb_light_repeat_delay, tb_light_start_delay, tb_light_width).
 */
public class TbLightingAnimationView extends View {
    public float angle = 20f;
    public boolean autoStart = true;
    /**
     * An ARGB colour with alpha 0x80, a half-transparent white used at the band's centre.
     */
    public int lightColor = 0x80FFFFFF;
    public float cornerRadius;
    public long duration = 1200;
    public long repeatDelay = 800;
    public long startDelay = 300;
    public float lightWidth;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();
    public ValueAnimator animator;
    /** Sweep position, 0 (band left of the view) to 1 (band right of it). */
    public float progress;

    public TbLightingAnimationView(Context context) {
        this(context, null);
    }

    public TbLightingAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TbLightingAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 40 dp default band width is computed before the attributes are read, so the
        // attribute can override it.
        lightWidth = 40 * context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.ResourceGroup8.intArr2, defStyleAttr, 0);
        angle = a.getFloat(ResourceIds.ResourceGroup8.resId6, angle);
        autoStart = a.getBoolean(ResourceIds.ResourceGroup8.resId7, autoStart);
        lightColor = a.getColor(ResourceIds.ResourceGroup8.resId8, lightColor);
        cornerRadius = a.getDimension(ResourceIds.ResourceGroup8.resId9, 0);
        // The attributes are read as ints and widened to long; the casts let the field defaults
        // serve as fallbacks.
        duration = a.getInt(ResourceIds.ResourceGroup8.resId10, (int) duration);
        repeatDelay = a.getInt(ResourceIds.ResourceGroup8.resId11, (int) repeatDelay);
        startDelay = a.getInt(ResourceIds.ResourceGroup8.resId12, (int) startDelay);
        lightWidth = a.getDimension(ResourceIds.ResourceGroup8.resId13, lightWidth);
        a.recycle();
    }

    /** Runs one sweep; the next one is posted when it ends. */
    public final Runnable sweep = new Runnable() {
        @Override
        public void run() {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(duration);
            animator.addUpdateListener(animation -> {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // cancel() in stopAnimation also triggers onAnimationEnd, but running is
                    // already false by then, so no new sweep is posted.
                    if (running) {
                        postDelayed(sweep, repeatDelay);
                    }
                }
            });
            animator.start();
        }
    };
    public boolean running;

    public void startAnimation() {
        stopAnimation();
        running = true;
        postDelayed(sweep, startDelay);
    }

    public void stopAnimation() {
        running = false;
        removeCallbacks(sweep);
        ValueAnimator current = animator;
        animator = null;
        if (current != null) {
            current.cancel();
        }
        // Resetting progress and redrawing removes the band at once, because onDraw returns early
        // without an animator.
        progress = 0f;
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The light runs only while the view can be seen.
        if (visibility == VISIBLE && autoStart && isAttachedToWindow()) {
            startAnimation();
        } else if (visibility != VISIBLE) {
            stopAnimation();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart && getVisibility() == VISIBLE) {
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stopping removes the posted runnable and cancels the animator, so nothing keeps running
        // after the view leaves the window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Before the first sweep and after a stop the animator is null, so nothing is drawn; a
        // zero width also skips drawing.
        if (animator == null || getWidth() == 0) {
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        // The band travels from one band width left of the view to the right edge.
        float left = -lightWidth + (getWidth() + lightWidth) * progress;
        // A new shader is built each frame because the gradient position follows progress; with
        // null positions the middle stop puts lightColor at the band's centre with transparent
        // edges.
        paint.setShader(new LinearGradient(left, 0, left + lightWidth, 0,
                new int[]{Color.TRANSPARENT, lightColor, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
        // Shifts each row left by y times tan(angle), which slants the band; at 20 degrees the
        // bottom row of a 50 px tall view shifts by about 18 px.
        canvas.skew((float) -Math.tan(Math.toRadians(angle)), 0);
        canvas.drawRect(left, 0, left + lightWidth + getHeight(), getHeight(), paint);
        canvas.restoreToCount(save);
    }
}
