/*
 * Runs the privacy flow with the host's "eea 1" setting. Consent 2 makes a splash load fail with
 * 800020; consent 1 plus personalized 1 lets the load reach the server without the phone's device
 * id. Changing age, COPPA and CCPA notifies the networks, counted by
 * `StandInAdapterProxy.PRIVACY_CHANGES`. The static `PrivacyData` and `SdkImpl` state is then
 * reset to mimic a process restart, and a re-init must read consent, region, age and flags back
 * from preferences.
 */
package com.renberix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.renberix.sdk.example.HostExample;
import com.renberix.sdk.standin.StandInAdapterProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Consent gates loads in a GDPR region, the networks hear of changes, values outlive a restart. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyJobTest {

    @Test
    public void consentGatesLoadsAndValuesSurviveARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and device id let `ClientMetadata` read "IMEI-1", so the test can show it
        // is held yet not sent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("IMEI-1");
        HostExample host = JobHosts.start("eea 1\nplacement P1\nchannel 100 price=300\n");
        try {
            host.exec("init 10001");
            host.exec("privacy consent 2");
            host.exec("load splash P1");
            assertTrue(host.lines.contains("[app] onSplashAdFailToLoad(TBVivaError{errorCode=800020, message='ad request denied by GDPR consent'}, \"P1\")"));

            // Allowed, personalised: the load goes on, and the host's controller (phone state
            // forbidden) keeps the device id the phone would give out of the strategy request.
            host.exec("privacy consent 1");
            host.exec("privacy personalized 1");
            host.exec("load splash P1");
            // The device id is still known to the SDK; only the request omits it.
            assertEquals("IMEI-1", ClientMetadata.getInstance().getDeviceId());
            // `contains` needs an exact line, so any extra field in the strategy request, such as
            // a device id, would fail this check.
            assertTrue(host.lines.contains("[server] strategy request: placement P1, request_type 0"));
            assertTrue(host.lines.contains("[app] onSplashAdSuccessLoad(\"P1\")"));
            // A baseline is taken so that only the three setters below are counted; together they
            // add exactly 2.
            int notices = StandInAdapterProxy.PRIVACY_CHANGES.get();
            host.exec("privacy age 30");
            host.exec("privacy coppa 1");
            host.exec("privacy ccpa 1");
            assertEquals(notices + 2, StandInAdapterProxy.PRIVACY_CHANGES.get());

            // A restart: the process's privacy state and SDK start afresh on the same preferences.
            PrivacyData.instance = null;
            // Clearing the cached instance and the static flags makes the next init rebuild them
            // from stored preferences rather than from memory.
            PrivacyData.consentStatus = 0;
            PrivacyData.gdprRegion = false;
            ((SdkImpl) SdkImpl.getInstance()).initialized = false;
            host.exec("init 10001");
            // The stored `init_status` reads "2" after this second successful init on the same
            // preferences.
            assertEquals("2", AdSettings.getSettings(app).getString("init_status", ""));
            assertTrue(PrivacyData.isGdprRegion());
            assertTrue(PrivacyData.isConsentAllowed());
            assertEquals(30, PrivacyData.getInstance().getUserAge());
            assertEquals(1, PrivacyData.getInstance().getAgeRestricted());
            assertEquals(1, PrivacyData.getInstance().ccpaStatus);
        } finally {
            host.server().stop();
        }
    }
}
