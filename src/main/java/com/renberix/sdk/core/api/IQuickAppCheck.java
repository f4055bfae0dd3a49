package com.renberix.sdk.core.api;

import android.content.Intent;

/**
 * Tells whether a click opens a quick app (returned by {@link ICoreWrapper#v} with code 264).
 */
public interface IQuickAppCheck {

    boolean isQuickAppScheme(String scheme);

    void setEnableQuickAppCheck(boolean enable);

    void addQuickAppScheme(String scheme);

    /** 0 the intent opens a quick app, 1 it does not, a negative value the check could not run. */
    int isQuickApp(Intent intent);
}
