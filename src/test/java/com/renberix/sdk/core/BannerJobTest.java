package com.renberix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renberix.sdk.example.HostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A banner through v(262): sized view, show/click/close, auto refresh and its rules. */
@RunWith(RobolectricTestRunner.class)
public class BannerJobTest {

    @Test
    public void loadShowClickRefreshClose() throws Exception {
        // refresh in seconds: 3 is raised to 5 s, -1 is off; P10's source may show once a day.
        HostExample host = JobHosts.start("placement P4 refresh=3\nchannel 100 price=150\n"
                + "placement P5 refresh=-1\nchannel 100 price=150\n"
                + "placement P10 refresh=3\nchannel 100 price=150 day=1\n");
        try {
            host.exec("init 10001");
            host.exec("banner P5");
            host.exec("banner P4 width=320 height=50");
            String info = "AdInfo{placement=P4, network=100, networkPlacement=P4-1, eCPM=150, bidType=0}";
            assertTrue(host.lines.contains("[app] onAdLoadSuccess(View, \"P4\")"));
            assertTrue(host.lines.contains("[app] onAdShown(" + info + ")"));
            View view = host.banner("P4");
            float density = view.getResources().getDisplayMetrics().density;
            assertEquals(Math.round(320 * density), view.getLayoutParams().width);
            assertEquals(Math.round(50 * density), view.getLayoutParams().height);
            host.exec("click");
            assertTrue(host.lines.contains("[app] onAdClicked(" + info + ")"));

            // The looper's clock passes the refresh interval: a new banner replaces the old one.
            host.exec("wait 5");
            String refreshed = "[app] onAdAutoRefreshed(" + info + ", View)";
            assertTrue(count(host.lines, refreshed) >= 1);
            // Scrolled out of view, the refresh waits; back in view, it happens.
            host.exec("visible P4 0");
            int done = count(host.lines, refreshed);
            host.exec("wait 5");
            assertEquals(done, count(host.lines, refreshed));
            host.exec("visible P4 1");
            assertEquals(done + 1, count(host.lines, refreshed));
            host.exec("close");
            assertTrue(host.lines.contains("[app] onAdClosed(" + info + ")"));
            // Refresh off: P5 was asked for once only.
            assertEquals(1, count(host.lines, "[server] strategy request: placement P5, request_type 0"));

            // A refresh that finds no ad says so; a load by the app after it is a load, not a refresh.
            host.exec("banner P10");
            host.exec("wait 5");
            assertTrue(host.lines.contains("[app] onAdAutoRefreshFail(TBVivaError{errorCode=2001, message='no ad fill'}, \"P10\")"));
            host.exec("banner P10");
            assertTrue(host.lines.contains("[app] onAdLoadError(TBVivaError{errorCode=2001, message='no ad fill'}, \"P10\")"));
        } finally {
            host.server().stop();
        }
    }

    private static int count(List<String> lines, String line) {
        synchronized (lines) {
            return (int) lines.stream().filter(line::equals).count();
        }
    }
}
