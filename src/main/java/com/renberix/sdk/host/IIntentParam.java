package com.renberix.sdk.host;

import android.os.Bundle;

/**
 * What the host needs to start a plug-in activity.
 */
public interface IIntentParam {

    /** Class name of the activity to start. */
    String getTargetPath();

    boolean isTranslucent();

    Bundle getExtras();

    /** Intent flags. */
    int getFlag();
}
