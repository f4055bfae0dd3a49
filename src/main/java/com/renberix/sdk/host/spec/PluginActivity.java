package com.renberix.sdk.host.spec;

import android.app.Activity;

/**
 * Base of the plug-in's activities. The host starts them (IHost code 520) and runs them as
 * ordinary activities, so each one owns its own window.
 */
public class PluginActivity extends Activity {

    /** The activity that owns this activity's window and context. */
    public Activity getOwner() {
        return this;
    }
}
