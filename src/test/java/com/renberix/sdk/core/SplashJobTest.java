/*
 * Drives splash ads through HostExample: JobHosts.start takes a script where each "placement" line
 * opens a placement and the "channel" lines under it add sources with a price and an optional fail
 * flag. The host's server answers from that script, exec runs one host command, and every callback
 * or server event is recorded in host.lines. The test checks those lines and the ad's container.
 * Each test stops the server in finally.
 */
package com.renberix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renberix.sdk.example.HostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A splash through v(258): load, cached reload, the higher price shown into the container, click, close; the errors. */
@RunWith(RobolectricTestRunner.class)
public class SplashJobTest {

    @Test
    public void loadShowClickCloseAndErrors() throws Exception {
        // P1: two sources loading at once, the lower price listed first; the higher one shows.
        HostExample host = JobHosts.start("placement P1 concurrent=2\nchannel 100 price=300\nchannel 101 price=500\n"
                + "placement PF\nchannel 100 price=300 fail=1\nchannel 101 price=200 fail=1\n");
        try {
            host.exec("init 10001");
            // The same placement is loaded twice in a row; the asserts that follow count how often
            // each line appears.
            host.exec("load splash P1");
            host.exec("load splash P1");
            // The second load is answered from the ready ad: one strategy request, two successes.
            assertEquals(1, host.lines.stream().filter("[server] strategy request: placement P1, request_type 0"::equals).count());
            assertEquals(2, host.lines.stream().filter("[app] onSplashAdSuccessLoad(\"P1\")"::equals).count());
            host.exec("show splash P1");
            // Network 101 at eCPM 500 wins over 100 at 300, and its networkPlacement is P1-2,
            // matching the second channel listed under P1, as P1-1 is the first in loadAndShow.
            String info = "AdInfo{placement=P1, network=101, networkPlacement=P1-2, eCPM=500, bidType=0}";
            // "valid caches 2" shows both concurrently loaded sources were still cached when the
            // show began.
            assertTrue(host.lines.contains("[host] splash ready: true, ad (" + info + "), valid caches 2"));
            assertTrue(host.lines.contains("[app] onSplashAdSuccessPresent(" + info + ")"));
            SplashAd splash = (SplashAd) host.ad("splash", "P1");
            // The shown ad adds exactly one child view to the splash container.
            assertEquals(1, splash.adContainer.getChildCount());
            // Showing the same ad a second time is rejected with 3002 rather than presenting it
            // again.
            host.exec("show splash P1");
            assertTrue(host.lines.contains("[app] onSplashAdFailToPresent(TBVivaError{errorCode=3002, message='ad has already been shown'}, \"P1\")"));
            host.exec("click");
            assertTrue(host.lines.contains("[app] onSplashAdClicked(" + info + ")"));
            host.exec("close");
            assertTrue(host.lines.contains("[app] onSplashClosed(" + info + ")"));
            // Closing removes the ad's view, leaving the container empty.
            assertEquals(0, splash.adContainer.getChildCount());

            // Errors: an empty placement id (load filter 130), every source failing, a show without a ready ad.
            host.exec("load splash ''");
            assertTrue(host.lines.contains("[app] onSplashAdFailToLoad(TBVivaError{errorCode=1002, message='invalid ad request parameters', extraErrorCode=130}, \"\")"));
            // Both PF channels carry fail=1, so every source fails and the load ends in 2001 "no
            // fill".
            host.exec("load splash PF");
            assertTrue(host.lines.contains("[app] onSplashAdFailToLoad(TBVivaError{errorCode=2001, message='no ad fill'}, \"PF\")"));
            // Each source's error is kept and listed in channel order, PF-1 then PF-2, each with
            // its own code 40001.
            assertTrue(host.lines.contains("[host] splash PF load fail messages: [ {standin-PF-1:TBVivaError{errorCode=40001, message='stand-in network: no fill'}},"
                    + "{standin-PF-2:TBVivaError{errorCode=40001, message='stand-in network: no fill'}} ]"));
            // After a failed load there is no ready ad, so the show fails with 3001 instead of
            // 3002.
            host.exec("show splash PF");
            assertTrue(host.lines.contains("[app] onSplashAdFailToPresent(TBVivaError{errorCode=3001, message='ad is not ready to show'}, \"PF\")"));
        } finally {
            host.server().stop();
        }
    }

    @Test
    public void loadAndShow() throws Exception {
        // With a single source, the ad shown must be channel 100 at eCPM 300 as P1-1.
        HostExample host = JobHosts.start("placement P1\nchannel 100 price=300\n");
        try {
            host.exec("init 10001");
            // "loadshow" loads and then shows in one command; the asserts check both the load
            // success and the present.
            host.exec("loadshow splash P1");
            String info = "AdInfo{placement=P1, network=100, networkPlacement=P1-1, eCPM=300, bidType=0}";
            assertTrue(host.lines.contains("[app] onSplashAdSuccessLoad(\"P1\")"));
            assertTrue(host.lines.contains("[app] onSplashAdSuccessPresent(" + info + ")"));
            assertEquals(1, ((SplashAd) host.ad("splash", "P1")).adContainer.getChildCount());
            // Loaded again after the show, the new ad is the one shown.
            host.exec("loadshow splash P1");
            // A count of 2 means the second loadshow presented again, whereas the repeated show in
            // the first test failed with 3002.
            assertEquals(2, host.lines.stream().filter(("[app] onSplashAdSuccessPresent(" + info + ")")::equals).count());
        } finally {
            host.server().stop();
        }
    }
}
