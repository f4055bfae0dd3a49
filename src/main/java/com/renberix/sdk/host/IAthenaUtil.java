package com.renberix.sdk.host;

import android.content.Context;
import android.view.View;

/**
 * Plug-in services of the host's plug-in framework; used when the host does not answer the
 * request itself.
 */
public interface IAthenaUtil {

    /** Inflates a layout from the plug-in's resources. */
    View inflate(Context context, String assetPath, int resId);

    boolean isInPlugin(Context context);

    /** Starts an activity of the plug-in. */
    void startActivity(Context context, IIntentParam intentParam);

    /** A context that reaches the plug-in's resources under root. */
    Context wrapContextIfNeed(Context context, String root);
}
