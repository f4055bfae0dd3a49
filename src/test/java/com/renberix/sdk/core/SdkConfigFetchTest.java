/*
 * Checks that the config manager, pointed at a local HTTP server through PrivacyManager's base
 * URL, requests /config with the app id as the query, decodes the encoded bundle it gets back and
 * applies it. The reply's crash flag, strategy endpoint, quick-app schemes and per-channel app
 * configs must show up in the config object and in QuickAppCheck. The ready callback must have
 * fired, and the bundle must be written to the ad settings under SdkConfig.PREF_KEY. The base URL,
 * context and app id are set before loadConfig, and the server is stopped in finally.
 */
package com.renberix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renberix.sdk.core.utils.QuickAppCheck;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** The config manager fetches the config from the base URL's /config, stores and applies it. */
@RunWith(RobolectricTestRunner.class)
public class SdkConfigFetchTest {

    @Test
    public void fetchedConfigIsAppliedAndStored() throws Exception {
        // The reply sets only the strategy endpoint, so the bidding, log and EEA URLs asserted
        // below are expected to come from the base URL: base + "/bidding", base + "/log" and base
        // + "/eea".
        AdnConfigBundle reply = new AdnConfigBundle.Builder()
                .common(new CommonConfig.CommonConfigBuilder()
                        .setEndpoints(new CommonEndpointsConfig.CommonEndpointsConfigBuilder().setStrategy("http://strategy.test/s").build())
                        .build())
                .android(new AndroidConfig.Builder().enableReportCrash(true).enableQuickAppCheck(true)
                        .quickAppSchemes(Collections.singletonList("hap://")).build())
                .configs(Collections.singletonMap(9, new AdnAppConfig.Builder().setChannelAppId("app-9").build()))
                .build();
        // Written on the server's handler thread and read after loadConfig, so it has to be
        // thread-safe.
        AtomicReference<String> query = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back when building the base URL
        // so the client reaches the socket actually bound; backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only paths under /config reach this handler; it records the raw query string and answers
        // 200 with a content length equal to the encoded bundle's size.
        server.createContext("/config", exchange -> {
            query.set(exchange.getRequestURI().getQuery());
            byte[] body = reply.encode();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // These three are set before loadConfig, which builds its request from them: the app
            // id is expected to reach the server as "appId=APP1".
            PrivacyManager.setBaseUrl(base);
            SdkGlobalParams.getInstance().applicationContext = RuntimeEnvironment.getApplication();
            SdkGlobalParams.getInstance().appId = "APP1";
            SdkConfig config = PrivacyManager.SdkConfigInstance.getInstance();
            AtomicBoolean ready = new AtomicBoolean();
            config.setConfigReadyCallback(() -> ready.set(true));

            // The asserts follow without any wait, so in this setup loadConfig must finish
            // fetching and applying the reply before it returns; otherwise ready would still be
            // false.
            config.loadConfig();

            assertTrue(ready.get());
            assertEquals("appId=APP1", query.get());
            assertTrue(config.isCrashReportEnabled());
            assertEquals("http://strategy.test/s", config.getAdRequestUrl());
            assertEquals(base + "/bidding", config.getHeaderBiddingUrl());
            assertEquals(base + "/log", config.getLogUrl());
            assertEquals(base + "/eea", PrivacyManager.getEeaCheckUrl());
            assertEquals("app-9", config.getConfigMap().get(9).channelAppId);
            assertTrue(QuickAppCheck.getInstance().isQuickAppScheme("hap://app/x"));
            // A non-empty string stored under PREF_KEY shows the fetched bundle was persisted, not
            // only applied in memory.
            assertFalse(AdSettings.getSettings(RuntimeEnvironment.getApplication()).getString(SdkConfig.PREF_KEY, "").isEmpty());
        } finally {
            // stop(0) closes the server at once without waiting for open exchanges, and sits in
            // finally so a failed assert leaves no listener behind.
            server.stop(0);
        }
    }
}
