/*
 * Supplies the mixed native ad activity's log tag and, in onPrepare, sets fixed system UI
 * visibility flags on the window's decor view.
 */
package com.renberix.sdk.core;

public abstract class MixedNativeAdActivityBase extends MixAdActivity {
    @Override
    public String getLogTag() {
        return "MixedNativeAdActivity";
    }

    @Override
    public void onPrepare() {
        getWindow().getDecorView().setSystemUiVisibility(3846);
    }
}
