/*
 * Each draw is clipped to a path rebuilt from the current scroll position and size. The plain
 * WebViewClient keeps navigations in the view, and JavaScript is enabled for the pages it loads.
 */
package com.renberix.sdk.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebView of SixElementsDialog: its top corners are rounded like the dialog's sheet, and it
 * opens every link inside itself.
 */
public class CircleWebView extends WebView {
    public float cornerRadius;
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();

    public CircleWebView(Context context) {
        super(context);
        // 10 dp converted to pixels; for example, at density 3 the corners get a 30 px radius.
        cornerRadius = 10 * context.getResources().getDisplayMetrics().density;
        setWebViewClient(new WebViewClient());
        getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // While drawing, the canvas is translated by the scroll offset, so the clip rectangle has
        // to move with it to stay on the visible area.
        bounds.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        clipPath.reset();
        // The radius pairs run top-left, top-right, bottom-right, bottom-left, so only the two top
        // corners are rounded.
        clipPath.addRoundRect(bounds, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0},
                Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
