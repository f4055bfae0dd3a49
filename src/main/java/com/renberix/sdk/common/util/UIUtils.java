/*
 * Converts dp to pixels and reads the screen size from the context's display metrics.
 */
package com.renberix.sdk.common.util;

import android.content.Context;

public final class UIUtils {

    private UIUtils() {
    }

    /** dp in pixels for the context's display, rounded. */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds half up: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
