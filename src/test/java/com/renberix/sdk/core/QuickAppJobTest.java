/*
 * Checks the codes returned by the quick-app check, both through the host command and through the
 * `IQuickAppCheck` that `v(264)` returns. Before init the check gives -2; after init the server
 * config turns it on for the scheme "standin", so a matching URI gives 0 and logs `click_url`.
 * Direct calls give 1 for an https URI and -4 for a relative or missing URI. They give -1 when
 * switched off locally and -3 after a config with `enableQuickAppCheck` set to false.
 */
package com.renberix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.renberix.sdk.core.api.IQuickAppCheck;
import com.renberix.sdk.example.HostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quick-app check (v 264): its codes, and the switch and schemes from the server config. */
@RunWith(RobolectricTestRunner.class)
public class QuickAppJobTest {

    @Test
    public void quickAppCodes() throws Exception {
        HostExample host = new HostExample();
        // Uses the example's own placements file, resolved against the working directory, instead
        // of `JobHosts`.
        host.start("example/placements.txt");
        try {
            host.exec("quickapp standin://game/1");
            assertTrue(host.lines.contains("[host] isQuickApp(standin://game/1) = -2"));
            host.exec("init 10001");
            // The stand-in server's config turns the check on with the scheme "standin".
            host.exec("quickapp standin://game/1");
            assertTrue(host.lines.contains("[host] isQuickApp(standin://game/1) = 0"));
            assertTrue(host.lines.contains("[server] POST /log events [click_url]"));

            IQuickAppCheck check = (IQuickAppCheck) new TBVivaWrapper().v(264);
            assertEquals(1, check.isQuickApp(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/page"))));
            assertEquals(-4, check.isQuickApp(new Intent(Intent.ACTION_VIEW, Uri.parse("page"))));
            assertEquals(-4, check.isQuickApp(new Intent(Intent.ACTION_VIEW)));
            // The scheme match ignores case.
            assertTrue(check.isQuickAppScheme("STANDIN://game/2"));
            assertFalse(check.isQuickAppScheme("https://example.org"));
            check.setEnableQuickAppCheck(false);
            assertEquals(-1, check.isQuickApp(new Intent(Intent.ACTION_VIEW, Uri.parse("standin://game/1"))));
            // Switched back on so that the -3 below comes only from the server-side config.
            check.setEnableQuickAppCheck(true);
            // A config that turns the check off on the server side.
            PrivacyManager.SdkConfigInstance.getInstance().apply(new AdnConfigBundle.Builder()
                    .android(new AndroidConfig.Builder().enableQuickAppCheck(false).build()).build());
            assertEquals(-3, check.isQuickApp(new Intent(Intent.ACTION_VIEW, Uri.parse("standin://game/1"))));
        } finally {
            host.server().stop();
        }
    }
}
