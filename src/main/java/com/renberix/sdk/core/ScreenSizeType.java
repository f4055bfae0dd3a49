package com.renberix.sdk.core;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * The device's screen size class: 1 large or extra large, 2 small, 0 otherwise.
 */
public final class ScreenSizeType {
    public static int getSizeType() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return 1;
        }
        return size == Configuration.SCREENLAYOUT_SIZE_SMALL ? 2 : 0;
    }
}
