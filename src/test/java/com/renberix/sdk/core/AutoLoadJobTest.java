/*
 * Drives HostExample through JobHosts against a local server, sending it text commands and reading
 * back its printed lines. Placement P2 has auto load on and two channels: 100, priced 500 and set
 * to fail, and 101, priced 400. The tests check the order of the per-source callbacks and that a
 * show brings on the next auto load.
 */
package com.renberix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renberix.sdk.example.HostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The per-source status listener and auto load, on a reward placement of two sources, the first failing to load. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoadJobTest {

    private static final String PLACEMENTS = "placement P2 autoload=1\n"
            + "channel 100 price=500 fail=1\n"
            + "channel 101 price=400\n";

    @Test
    public void sourceStatusListenerHearsEachSource() throws Exception {
        HostExample host = JobHosts.start(PLACEMENTS);
        try {
            host.exec("init 10001");
            host.exec("load reward P2");
            List<String> sources = new ArrayList<>();
            for (String line : host.lines) {
                // Only the app's onAdSource lines are kept, so their order can be checked apart
                // from the other callbacks.
                if (line.startsWith("[app] onAdSource")) {
                    sources.add(line);
                }
            }
            String first = "AdInfo{placement=P2, network=100, networkPlacement=P2-1, eCPM=500, bidType=0}";
            String second = "AdInfo{placement=P2, network=101, networkPlacement=P2-2, eCPM=400, bidType=0}";
            // Channel 100, priced 500, is expected first. After it fails, channel 101 starts and
            // succeeds, which gives these four lines in this order.
            assertEquals("[app] onAdSourceLoadStart(" + first + ")", sources.get(0));
            assertEquals("[app] onAdSourceLoadFailed(" + first + ", TBVivaError{errorCode=40001, message='stand-in network: no fill'})", sources.get(1));
            assertEquals("[app] onAdSourceLoadStart(" + second + ")", sources.get(2));
            assertEquals("[app] onAdSourceLoadSuccess(" + second + ")", sources.get(3));
        } finally {
            host.server().stop();
        }
    }

    @Test
    public void showLoadsTheNextAdForTheAutoLoadListener() throws Exception {
        HostExample host = JobHosts.start(PLACEMENTS);
        try {
            host.exec("init 10001");
            host.exec("load reward P2");
            host.exec("show reward P2");
            assertTrue(host.lines.contains("[app] onAutoAdLoadSuccess(\"P2\")"));
            // The auto load after the show is reported only through onAutoAdLoadSuccess, so
            // onVideoAdLoadSuccess still counts just the app's one load.
            assertEquals(1, host.lines.stream().filter(l -> l.startsWith("[app] onVideoAdLoadSuccess")).count());
            host.exec("close");
            host.exec("show reward P2");
            // After the close, the auto-loaded ad is shown, which gives a second play start.
            assertEquals(2, host.lines.stream().filter(l -> l.startsWith("[app] onVideoAdPlayStart")).count());
            // Shown again while it plays, then a load: the playing ad stays, and the new load is answered.
            host.exec("show reward P2");
            host.exec("load reward P2");
            assertEquals(2, host.lines.stream().filter(l -> l.startsWith("[app] onVideoAdLoadSuccess")).count());
        } finally {
            host.server().stop();
        }
    }
}
