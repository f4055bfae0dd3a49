package com.renberix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renberix.sdk.example.HostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An interstitial through v(261): load, show, click, play end, close; the auto closer; the errors. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialJobTest {

    @Test
    public void loadShowClickCloseAndErrors() throws Exception {
        HostExample host = JobHosts.start("placement P8\nchannel 100 price=250\n"
                + "placement PA\nchannel 100 price=250 autoclose=5\n"
                + "placement PF\nchannel 100 price=300 fail=1\n"
                + "placement W concurrent=2\nchannel 100 price=300 fail=1\nchannel 101 price=200\n");
        try {
            host.exec("init 10001");
            host.exec("show interstitial P8");
            assertTrue(host.lines.contains("[host] interstitial ready: false, ad (null), valid caches 0"));
            host.exec("interstitial P8");
            String info = "AdInfo{placement=P8, network=100, networkPlacement=P8-1, eCPM=250, bidType=0}";
            assertTrue(host.lines.contains("[app] onInterstitialAdLoadSuccess(\"P8\")"));
            assertTrue(host.lines.contains("[host] interstitial ready: true, ad (" + info + "), valid caches 1"));
            assertTrue(host.lines.contains("[app] onInterstitialAdPlayStart(" + info + ")"));
            assertTrue(host.lines.contains("[app] onInterstitialAdPlayEnd(" + info + ")"));
            host.exec("click");
            assertTrue(host.lines.contains("[app] onInterstitialAdClicked(" + info + ")"));
            host.exec("close");
            assertTrue(host.lines.contains("[app] onInterstitialAdClosed(" + info + ")"));
            // A load while a reloaded ad plays leaves the playing one alone: its close still arrives.
            host.exec("load interstitial P8");
            host.exec("show interstitial P8");
            host.exec("load interstitial P8");
            host.exec("show interstitial P8");
            host.exec("load interstitial P8");
            host.exec("close");
            assertEquals(2, host.lines.stream().filter(("[app] onInterstitialAdClosed(" + info + ")")::equals).count());

            // Two sources at once, the first failing: the second one's fill is the load's.
            host.exec("load interstitial W");
            assertTrue(host.lines.contains("[app] onInterstitialAdLoadSuccess(\"W\")"));

            // The placement asks for auto close: the network's ad activity, left open, is finished after the bid's 5 s.
            host.exec("interstitial PA");
            String closed = "[app] onInterstitialAdClosed(" + info.replace("P8", "PA") + ")";
            assertTrue(host.lines.contains("[host] starting activity com.renberix.sdk.standin.StandInAdActivity"));
            assertFalse(host.lines.contains(closed));
            host.exec("wait 6");
            assertTrue(host.lines.contains("[host] activity finished StandInAdActivity"));
            assertTrue(host.lines.contains(closed));

            // Errors: every source failing, then a show without a ready ad.
            host.exec("interstitial PF");
            assertTrue(host.lines.contains("[app] onInterstitialAdLoadError(TBVivaError{errorCode=2001, message='no ad fill'}, \"PF\")"));
            assertTrue(host.lines.contains("[app] onInterstitialAdPlayError(TBVivaError{errorCode=3001, message='ad is not ready to show'}, \"PF\")"));
        } finally {
            host.server().stop();
        }
    }
}
