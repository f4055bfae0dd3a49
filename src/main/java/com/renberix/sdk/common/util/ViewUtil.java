package com.renberix.sdk.common.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ViewUtil {

    private ViewUtil() {
    }

    /** Detaches view from its parent ViewGroup, if it has one. */
    public static void removeChildFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
