/*
 * Drives SDK initialization through the host example and through the SDK object that
 * `TBVivaWrapper.v(257)` returns. It first checks the failure codes for a null context, a null
 * config and a blank app id, then checks a successful init against the host's server. A crash file
 * is written into the cache before the host starts, so the first successful init uploads it with
 * the init and config-fetch events. A second init still reports success, and scene commands after
 * init are logged as `scene_show` events.
 */
package com.renberix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renberix.sdk.core.api.ITBVivaSDK;
import com.renberix.sdk.core.api.ITBVivaSDKConfig;
import com.renberix.sdk.core.api.ITBVivaSDKInitListener;
import com.renberix.sdk.example.HostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** SDK init from the host (error codes, success against the stand-in server), scene exposure. */
@RunWith(RobolectricTestRunner.class)
public class InitJobTest {

    @Test
    public void initFailsWithItsCodesThenSucceedsAndReportsScenes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The crash file has to exist before the host starts; the "[crash]" event asserted after
        // init depends on it being found.
        File crashDir = new File(new File(context.getCacheDir(), "renberix"), "ex");
        crashDir.mkdirs();
        Files.write(new File(crashDir, "1000_5.2.0.1_10").toPath(), "{\"crashTimestamp\":\"1000\"}".getBytes(StandardCharsets.UTF_8));
        HostExample host = JobHosts.start("placement P1\nchannel 100 price=300\n");
        try {
            // This object sees the host's own init: after the host runs "init 10001",
            // `isInitialized` on it turns true.
            ITBVivaSDK sdk = (ITBVivaSDK) new TBVivaWrapper().v(257);
            List<String> results = new ArrayList<>();
            // Records each listener call as its method name plus its argument array. For example,
            // `onInitFail` with 1 and "Context cannot be null" becomes "onInitFail[1, Context
            // cannot be null]".
            ITBVivaSDKInitListener listener = (ITBVivaSDKInitListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{ITBVivaSDKInitListener.class}, (p, m, a) -> results.add(m.getName() + Arrays.toString(a)));
            // `getAppId` returns a single space and every other method returns null, so init
            // rejects this config for its blank app id.
            ITBVivaSDKConfig blankAppId = (ITBVivaSDKConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{ITBVivaSDKConfig.class}, (p, m, a) -> m.getName().equals("getAppId") ? " " : null);

            // `updateConfig` before any successful init throws rather than reporting through a
            // listener.
            assertThrows(IllegalStateException.class, () -> sdk.updateConfig(blankAppId));
            // Each call trips one check, giving codes 1, 2 and 3 in turn; the expected list below
            // follows this call order.
            sdk.init(null, blankAppId, listener);
            sdk.init(context, null, listener);
            sdk.init(context, blankAppId, listener);
            assertEquals(Arrays.asList("onInitFail[1, Context cannot be null]", "onInitFail[2, config cannot be null]",
                    "onInitFail[3, SDK initialization failed]"), results);
            assertFalse(sdk.isInitialized());

            host.exec("init 10001");
            assertTrue(sdk.isInitialized());
            // The stored `init_status` reads "1" after this first success on these preferences.
            assertEquals("1", AdSettings.getSettings(context).getString("init_status", ""));
            assertTrue(host.lines.containsAll(Arrays.asList("[server] EEA check", "[server] POST /log events [aggre_init]",
                    "[server] POST /log events [aggre_init_complete]", "[server] POST /log events [crash]",
                    "[server] config fetch: appId=10001")));

            // A repeat init after success still calls `onInitSuccess`, which is why two lines are
            // counted.
            host.exec("init 10001");
            // "scene C1 E1" is reported under E1, as the `scene_show` events below show.
            host.exec("scene C1 E1");
            host.exec("scene C2");
            assertEquals(2, Collections.frequency(host.lines, "[app] onInitSuccess()"));
            assertTrue(host.lines.containsAll(Arrays.asList("[server] POST /log events [scene_show scene E1]",
                    "[server] POST /log events [scene_show scene C2]")));
        } finally {
            host.server().stop();
        }
    }
}
