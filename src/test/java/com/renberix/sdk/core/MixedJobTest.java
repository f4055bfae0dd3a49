/*
 * Checks that a native ad with render=1 and subtype=5, served in an interstitial placement, is
 * shown by a template inside `MixedNativeAdPortraitActivity`. An activity-lifecycle callback
 * collects every created activity, and `hasText` then walks the last one's view tree for the ad's
 * visible title. "wait 16" runs the template's countdown to its skip, which closes the ad and
 * finishes the activity. A template id with no match fails the show with 2007.
 */
package com.renberix.sdk.core;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renberix.sdk.example.HostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A native ad served in an interstitial slot is shown by a template in the plug-in's activity. */
@RunWith(RobolectricTestRunner.class)
public class MixedJobTest {

    @Test
    public void templateInActivityRendersClosesAndReportsAMissingTemplate() throws Exception {
        // Filled by the lifecycle callback below; it must be registered before the host starts so
        // the activity the show creates is captured.
        List<Activity> created = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Only creation matters here; the other callbacks are required by the interface and do
            // nothing.
            public void onActivityCreated(Activity activity, Bundle state) {
                created.add(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
        HostExample host = JobHosts.start("placement P6\nchannel 102 price=300 render=1 subtype=5 template=2002001\n"
                + "placement P7\nchannel 102 price=300 render=1 subtype=5 template=9999999\n");
        try {
            host.exec("init 10001");
            host.exec("interstitial P6");
            assertTrue(host.lines.contains("[host] starting activity .ads.mixed.activity.MixedNativeAdPortraitActivity"));
            // Activities are added in creation order, so the last one is the activity the show
            // just started.
            Activity shown = created.get(created.size() - 1);
            // The title must be both present and visible in the window's view tree.
            assertTrue(hasText(shown.getWindow().getDecorView(), "Stand-in ad P6-1"));
            assertTrue(host.lines.stream().anyMatch(l -> l.startsWith("[app] onInterstitialAdPlayStart(AdInfo{placement=P6")));

            // The template's countdown ends in its skip, which closes the ad and the activity.
            host.exec("wait 16");
            // `startsWith` is used here because only the placement is pinned down, not the full
            // `AdInfo` text.
            assertTrue(host.lines.stream().anyMatch(l -> l.startsWith("[app] onInterstitialAdClosed(AdInfo{placement=P6")));
            assertTrue(shown.isFinishing());

            // P7's template id matches no template, so the show fails instead of opening an
            // activity.
            host.exec("interstitial P7");
            assertTrue(host.lines.contains("[app] onInterstitialAdPlayError(TBVivaError{errorCode=2007, message='no template 9999999'}, \"P7\")"));
        } finally {
            host.server().stop();
        }
    }

    /**
     * Searches depth-first from `view` and stops at the first match; it returns false when no
     * `TextView` qualifies.
     */
    private static boolean hasText(View view, String text) {
        // `contentEquals` compares character content, so styled text still matches. `isShown` also
        // needs every ancestor to be visible.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
