/*
 * A plain stand-in ad service: the full-screen Activity the stand-in network shows an interstitial
 * in when the placement asks for auto close (the core's auto closer finishes activities, not
 * dialogs). It shows the ad view handed over by StandInAdapter; its close button finishes it, and
 * the network reports the close when it is destroyed, however it was finished.
 */
package com.renberix.sdk.standin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class StandInAdActivity extends Activity {
    static View pendingView;
    static Runnable pendingClosed;
    private Runnable closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = pendingView;
        closed = pendingClosed;
        pendingView = null;
        pendingClosed = null;
        setContentView(view);
        StandInAdapter.setShown(view, this::finish);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closed != null) {
            closed.run();
        }
    }
}
