/*
 * Drives a rewarded ad in P2, where the first source (price 500) fails and 101 at 400 fills.
 * Showing it with scene S1 logs play start, play end and a reward carrying the network's trans id;
 * the same id appears in the server-side reward callback. The error checks cover every source
 * failing (2001), a show with nothing ready (3001), and PS, which loads but fails to play with the
 * network's 40002.
 */
package com.renberix.sdk.core;

import static org.junit.Assert.assertTrue;

import com.renberix.sdk.example.HostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A rewarded ad through v(260): load, show with a scene, reward and the server reward callback; the errors. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobTest {

    @Test
    public void loadShowRewardCloseAndErrors() throws Exception {
        HostExample host = JobHosts.start("placement P2\nchannel 100 price=500 fail=1\nchannel 101 price=400\n"
                + "placement PF\nchannel 100 price=300 fail=1\n"
                + "placement PS\nchannel 100 price=300 fail=show\n");
        try {
            host.exec("init 10001");
            // Source 100 fails, so 101 fills, which is why `info` names network 101 at eCPM 400.
            host.exec("load reward P2");
            assertTrue(host.lines.contains("[app] onVideoAdLoadSuccess(\"P2\")"));
            host.exec("show reward P2 S1 level-1");
            String info = "AdInfo{placement=P2, network=101, networkPlacement=P2-2, eCPM=400, bidType=0}";
            assertTrue(host.lines.contains("[host] reward ready: true, ad (" + info + "), valid caches 1"));
            assertTrue(host.lines.contains("[app] onVideoAdPlayStart(" + info + ")"));
            assertTrue(host.lines.contains("[app] onVideoAdPlayEnd(" + info + ")"));
            // The network's trans id reaches the app and the server-side reward callback.
            String rewarded = host.lines.stream().filter(l -> l.startsWith("[app] onVideoRewarded(" + info)).findFirst().orElse("");
            // Keeps only the text between "third_trans_id=" and the closing "})". If the line does
            // not match, `replaceAll` returns it unchanged and the length check below fails.
            String transId = rewarded.replaceAll(".*third_trans_id=([-0-9a-f]+)}\\)$", "$1");
            // 36 is the length of a hyphenated UUID; the line itself is the failure message.
            assertTrue(rewarded, transId.length() == 36);
            assertTrue(host.lines.contains("[server] reward callback: placement P2, networkAdType 1, thirdTransId " + transId));
            assertTrue(host.lines.contains("[server] POST /log events [server_reward_request]"));
            assertTrue(host.lines.contains("[server] POST /log events [reward scene S1]"));
            host.exec("click");
            assertTrue(host.lines.contains("[app] onVideoAdClicked(" + info + ")"));
            host.exec("close");
            assertTrue(host.lines.contains("[app] onVideoAdClosed(" + info + ")"));

            // Errors: every source failing, a show without a ready ad, the network failing to play.
            host.exec("load reward PF");
            assertTrue(host.lines.contains("[app] onVideoAdLoadError(TBVivaError{errorCode=2001, message='no ad fill'}, \"PF\")"));
            host.exec("show reward PF");
            assertTrue(host.lines.contains("[app] onVideoAdPlayError(TBVivaError{errorCode=3001, message='ad is not ready to show'}, \"PF\")"));
            host.exec("show reward PS");
            // A show before any load finds no cache and reports not ready.
            assertTrue(host.lines.contains("[host] reward ready: false, ad (null), valid caches 0"));
            host.exec("load reward PS");
            // With "fail=show", PS loads normally and only fails when played.
            host.exec("show reward PS");
            assertTrue(host.lines.contains("[app] onVideoAdPlayError(TBVivaError{errorCode=40002, message='stand-in network: play error'}, \"PS\")"));
        } finally {
            host.server().stop();
        }
    }
}
