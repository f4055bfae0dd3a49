package com.renberix.sdk.core;

import static org.junit.Assert.assertTrue;

import com.renberix.sdk.base.TBError;
import com.renberix.sdk.example.HostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK config fetched after init is applied (its load interval turns a second load
 * away), a shown ad the strategy asks screenshots of is captured and uploaded, and a tracking URL
 * that fails is sent again by the tracking retry service, each result reported.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobTest {

    @Test
    public void configScreenshotUploadTrackingRetry() throws Exception {
        HostExample host = JobHosts.start("load_interval 60\nplacement P4 refresh=-1 report_image=1 track_fail=1\n"
                + "channel 100 price=150\n");
        try {
            host.exec("init 10001");
            assertTrue(host.lines.contains("[server] config fetch: appId=10001"));
            host.exec("banner P4");
            assertTrue(host.lines.contains("[app] onAdLoadSuccess(View, \"P4\")"));
            assertTrue(host.lines.contains("[server] upload: 1 screenshot record(s)"));
            assertTrue(host.lines.contains("[server] POST /log events [material_upload_result]"));
            String track = "[server] GET /track?event=start&channel=100&placement=P4-1&ecpm=150&fail=1";
            assertTrue(host.lines.contains(track + " -> 500"));
            assertTrue(host.lines.contains("[server] POST /log events [start tracking result 0]"));

            host.exec("banner P4");
            assertTrue(host.lines.contains("[app] onAdLoadError(TBVivaError{errorCode=" + TBError.ERROR_LOAD_FREQUENTLY.getErrorCode()
                    + ", message='ad load requested too frequently'}, \"P4\")"));

            // The retry service sends kept trackers every 30 s.
            for (long end = System.currentTimeMillis() + 45_000; !host.lines.contains(track) && System.currentTimeMillis() < end; ) {
                host.exec("wait 1");
            }
            assertTrue(host.lines.contains(track));
            assertTrue(host.lines.contains("[server] POST /log events [start tracking result 1]"));
        } finally {
            host.server().stop();
        }
    }
}
