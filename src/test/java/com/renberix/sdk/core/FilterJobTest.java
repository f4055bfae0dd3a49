package com.renberix.sdk.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renberix.sdk.example.HostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Source filters, frequency caps, load filters and custom groups, from the host example. */
@RunWith(RobolectricTestRunner.class)
public class FilterJobTest {

    /** A host on these placements; the tests of this class share a process, so each starts the SDK afresh. */
    private static HostExample host(String placements, boolean init) throws Exception {
        HostExample host = JobHosts.start(placements);
        ((SdkImpl) SdkImpl.getInstance()).initialized = false;
        if (init) {
            host.exec("init 10001");
        }
        return host;
    }

    private static boolean printed(HostExample host, String... parts) {
        return host.lines.stream().anyMatch(line -> {
            for (String part : parts) {
                if (!line.contains(part)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void ruleFiltersSkipSources() throws Exception {
        HostExample host = host("placement F1\nchannel 100 price=300\nchannel 101 price=200\nchannel 102 price=150\n"
                + "placement F2\nchannel 100 price=300\nchannel 101 price=200\n"
                + "placement F3 rates=USD:7\nchannel 100 price=300 bidding=c2s\n"
                + "placement F4\nchannel 100 price=300 bidding=c2s\nchannel 101 price=200\n", true);
        try {
            // The slot's groups: any group whose items all hold skips the source; the config's
            // filter of F1 (eCpm < 150) holds for none, so 102 fills.
            host.exec("filter slot F1 channelId == 100");
            host.exec("filter slot F1 channelId in 101,103 eCpm > 100 eCpm <= 200 eCpm < 250 eCpm >= 200 biddingType == normal");
            host.exec("filter config F1 eCpm < 150");
            host.exec("interstitial F1");
            assertTrue(printed(host, "onAdSourceLoadFailed(AdInfo{placement=F1, network=100", "errorCode=4001", "[channelId == 100]"));
            assertTrue(printed(host, "onAdSourceLoadFailed(AdInfo{placement=F1, network=101", "errorCode=4001", "[channelId in [101, 103], eCpm > 100"));
            assertTrue(host.lines.contains("[app] onInterstitialAdPlayStart(AdInfo{placement=F1, network=102, networkPlacement=F1-3, eCPM=150, bidType=0})"));

            // The config's global filter and its networks to drop leave F2 nothing: the load fails.
            host.exec("filter config F2 eCpm >= 250");
            host.exec("filter network F2 101");
            host.exec("load interstitial F2");
            assertTrue(printed(host, "onAdSourceLoadFailed(AdInfo{placement=F2, network=100", "[eCpm >= 250]"));
            assertTrue(printed(host, "onAdSourceLoadFailed(AdInfo{placement=F2, network=101", "errorCode=4001"));
            assertTrue(printed(host, "[app] onInterstitialAdLoadError(", "\"F2\")"));

            // A client bid in a currency the strategy has no rate for is dropped.
            host.exec("load reward F3");
            assertTrue(printed(host, "onAdSourceBiddingFailed(AdInfo{placement=F3", "errorCode=4003"));

            // A filter on the bidding type drops a client bidder before it is asked for a bid.
            host.exec("filter slot F4 biddingType == c2s");
            host.exec("load interstitial F4");
            assertTrue(printed(host, "onAdSourceBiddingFailed(AdInfo{placement=F4, network=100", "errorCode=4001"));
            assertFalse(printed(host, "onAdSourceBiddingSuccess(AdInfo{placement=F4, network=100"));
        } finally {
            host.server().stop();
        }
    }

    @Test
    public void frequencyCapsHoldAcrossARestart() throws Exception {
        HostExample host = host("placement K1\nchannel 100 price=300 day=1\nchannel 101 price=200 secs=600\n"
                + "placement K2 day=1\nchannel 100 price=300\n", true);
        try {
            // Per source: 100 may show once a day, 101 once in ten minutes. A splash loaded before
            // the cap is reached is refused at show time, naming the rule.
            host.exec("load splash K1");
            host.exec("interstitial K1");
            host.exec("show splash K1");
            assertTrue(printed(host, "[server] POST /log events [show_filter filter_rule daily frequency cap reached]"));
            assertTrue(printed(host, "[app] onSplashAdFailToPresent(", "\"K1\")"));
            host.exec("interstitial K1");
            assertTrue(host.lines.contains("[app] onInterstitialAdPlayStart(AdInfo{placement=K1, network=101, networkPlacement=K1-2, eCPM=200, bidType=0})"));
            host.exec("load interstitial K1");
            assertTrue(printed(host, "onAdSourceLoadFailed(AdInfo{placement=K1, network=100", "errorCode=4005"));
            assertTrue(printed(host, "onAdSourceLoadFailed(AdInfo{placement=K1, network=101", "errorCode=4007"));

            // Per placement: K2 once a day, still after a restart (the SDK start reopens the counts).
            host.exec("interstitial K2");
            FrequencyManager.getInstance().init(RuntimeEnvironment.getApplication());
            host.exec("load interstitial K2");
            assertTrue(printed(host, "[app] on", "(TBVivaError{errorCode=4005, message='daily frequency cap reached'}, \"K2\")"));
        } finally {
            host.server().stop();
        }
    }

    @Test
    public void loadFiltersAreCountedAndReported() throws Exception {
        HostExample host = host("placement L1\nchannel 100 price=300 fail=1\n", false);
        try {
            host.exec("load interstitial L1");
            assertTrue(host.lines.contains("[app] onInterstitialAdLoadError(TBVivaError{errorCode=800010, message='SDK is not initialized'}, \"L1\")"));
            host.exec("init 10001");
            host.exec("load interstitial ''");
            assertTrue(printed(host, "[app] onInterstitialAdLoadError(", "extraErrorCode=130}, \"\")"));
            host.exec("load interstitial L1 2");
            assertTrue(host.lines.contains("[app] onInterstitialAdLoadError(TBVivaError{errorCode=800061, message='ad is already loading'}, \"L1\")"));
            host.exec("load interstitial L1");
            // Each rejection reaches the server with a strategy request of its placement (the
            // empty id's with the next accepted load of its ad type).
            assertTrue(printed(host, "[server] POST /log events [request_aggre_strategy", "init_filters 1", "pldempty_filters 1"));
            assertTrue(printed(host, "[server] POST /log events [request_aggre_strategy", "loading_filters 1"));
        } finally {
            host.server().stop();
        }
    }

    @Test
    public void customGroupsReachRequestsAndEvents() throws Exception {
        HostExample host = host("placement G1\nchannel 100 price=300\n", true);
        try {
            host.exec("group config team=red");
            host.exec("group placement G1 tier=gold level=1");
            host.exec("group slot G1 level=7");
            host.exec("load splash G1");
            assertTrue(host.lines.contains("[server] strategy request: placement G1, request_type 0, slot_group {level=7, tier=gold}, custom_info {team=red}"));
            assertTrue(printed(host, "[server] POST /log events [load, custom_info {team=red}, ad_position_custom_info {", "\"level\":\"7\"", "\"tier\":\"gold\""));
        } finally {
            host.server().stop();
        }
    }
}
