package com.renberix.sdk.core;

import static org.junit.Assert.assertTrue;

import com.renberix.sdk.example.HostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Header bidding (winner, results to the adapters, notices), networks found by built-in name, and pre-init. */
@RunWith(RobolectricTestRunner.class)
public class BiddingJobTest {

    private static boolean printed(HostExample host, String regex) {
        synchronized (host.lines) {
            return host.lines.stream().anyMatch(line -> line.matches(regex));
        }
    }

    @Test
    public void preInitWinnerNoticesAndMissingAdapter() throws Exception {
        HostExample host = JobHosts.start("placement P1 notify=1 rates=CNY:2\n"
                + "channel 100 price=250 bidding=c2s\nchannel 101 price=350 bidding=c2s\n"
                + "placement P2\nchannel 103 price=450 bidding=s2s\nchannel 100 price=200\n"
                + "placement P3\nchannel 100 price=300\nchannel 104 price=100 bidding=s2s\n"
                + "placement P4 notify=1\nchannel 100 price=250 bidding=c2s floor=300\n"
                + "placement P5\nchannel 1 price=100 custom=0\n"
                + "placement P9X\nchannel 9 price=333 custom=0\n");
        try {
            // Network 9 is found by its built-in name; the app hears its pre-init.
            host.exec("init 10001 9");
            assertTrue(host.lines.contains("[app] onNetworkInitBefore(9, {apiKey=standin-key-9, appId=standin-app-9})"));
            assertTrue(host.lines.contains("[app] onNetworkInitSuccess(9)"));
            // Client bids: the higher price (times the CNY rate 2) wins; both bidders are told.
            host.exec("load interstitial P1");
            assertTrue(host.lines.contains("[network] P1-2 won at 700, next price 500"));
            assertTrue(printed(host, "\\[network\\] P1-1 lost at 500 to (7[0-3]\\d), reason BID_FAIL"));
            assertTrue(host.lines.contains("[server] POST /log events [hb_win]"));
            // Server bids: the token goes to the header-bidding request; the winner's notice carries
            // the next price, the loser's the winning price.
            host.exec("load interstitial P2");
            assertTrue(host.lines.contains("[server] header-bidding request: placement P2, 1 bidder token(s)"));
            assertTrue(host.lines.contains("[server] GET /notice/win?element=201&second_price=200"));
            host.exec("load interstitial P3");
            assertTrue(host.lines.contains("[server] GET /notice/loss?element=302&price=300&reason=__AUCTION_LOSS__"));
            // A client bid under the floor loses for it and is told the floor.
            host.exec("load interstitial P4");
            assertTrue(host.lines.contains("[network] P4-1 lost at 250 to 300, reason LOW_FLOOR_PRICE"));
            // Network 1 has no classes in the app: the source fails with "adapter not found".
            host.exec("load interstitial P5");
            assertTrue(host.lines.contains("[app] onNetworkInitFailed(1, 2002, \"ad network adapter not found\")"));
            assertTrue(printed(host, "\\[app\\] onAdSourceLoadFailed\\(.*P5-1.*errorCode=2002, message='ad network adapter not found'.*"));
            assertTrue(host.lines.contains("[app] onInterstitialAdLoadError(TBVivaError{errorCode=2001, message='no ad fill'}, \"P5\")"));
            // A restart after a load of network 9: the app's network is pre-initialized again.
            host.exec("load interstitial P9X");
            ((SdkImpl) SdkImpl.getInstance()).initialized = false;
            AdnInitManager.getInstance().clearAllAdapterProxies();
            AdnInitManager.getInstance().initializedChannels.clear();
            host.lines.clear();
            host.exec("init 10001 9");
            assertTrue(host.lines.contains("[app] onNetworkInitSuccess(9)"));
        } finally {
            host.server().stop();
        }
    }
}
