package com.renberix.sdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renberix.sdk.example.HostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

/**
 * Crash reporting: a crash in the SDK's package is saved and reported as hot_update_crash, the
 * saved file is sent on the next init and renamed; with the server's crash switch on, the host
 * crash listener reports too. And a hot-update event from the host (v 263) reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashJobTest {

    @Test
    public void crashSavedThenSentOnNextInit() throws Exception {
        HostExample host = new HostExample();
        host.start("example/placements.txt");
        File crashDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "renberix/ex");
        try {
            host.exec("init");   // a blank app id: init fails after the crash reporter is set up
            assertTrue(host.lines.contains("[app] onInitFail(3, \"SDK initialization failed\")"));
            host.exec("crash");
            File[] saved = crashDir.listFiles();
            assertEquals(1, saved.length);
            assertTrue(saved[0].getName().matches("\\d+_" + BuildConfig.VERSION_NAME + "_\\d+"));

            host.exec("init 10001");
            assertTrue(host.lines.contains("[server] POST /log events [hot_update_crash]"));
            assertEquals(1, Collections.frequency(host.lines, "[server] POST /log events [crash]"));
            assertArrayEquals(new String[]{saved[0].getName() + "_cache"}, crashDir.list());

            // The config's crash switch is on: the host crash listener reports this crash as well.
            host.exec("crash");
            assertEquals(2, Collections.frequency(host.lines, "[server] POST /log events [crash]"));
            assertEquals(2, Collections.frequency(host.lines, "[server] POST /log events [hot_update_crash]"));

            host.exec("hotupdate hot_update_success version=5.2.0.2");
            assertTrue(host.lines.contains("[server] POST /log events [hot_update_success]"));
        } finally {
            host.server().stop();
        }
    }
}
