package com.renberix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.renberix.sdk.core.api.ad.feed.ITBVivaNative;
import com.renberix.sdk.example.HostExample;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.renberix.sdk.standin.StandInAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Native ads through v(259): a list of the ads asked for, their data, the bound views' events. */
@RunWith(RobolectricTestRunner.class)
public class NativeJobTest {

    @Test
    public void loadTwoBindClickDestroyAndErrors() throws Exception {
        HostExample host = JobHosts.start("placement P3\nchannel 100 price=200\n"
                + "placement P8\nchannel 100 price=200 fail=1\n");
        try {
            host.exec("init 10001");
            host.exec("native P3 count=2");
            String info = "AdInfo{placement=P3, network=100, networkPlacement=P3-1, eCPM=200, bidType=0}";
            assertTrue(host.lines.contains("[app] onFeedAdLoad([NativeData{Stand-in ad P3-1}, NativeData{Stand-in ad P3-1 #2}], \"P3\")"));
            // The app bound the first ad's views: on screen it is exposed, a click on the CTA is a click.
            assertTrue(host.lines.contains("[app] onADExposed(" + info + ")"));
            host.exec("click");
            assertTrue(host.lines.contains("[app] onADClicked(" + info + ")"));

            ITBVivaNative ad = (ITBVivaNative) host.ad("native", "P3");
            assertEquals("P3", ad.getAdInfo().getPlacementId());
            List<TBVivaNativeData> list = ad.getNativeADDataList();
            assertEquals(2, list.size());
            for (TBVivaNativeData data : list) {
                assertEquals("A plain coloured ad from the stand-in network", data.getDesc());
                assertEquals("Open", data.getCTAText());
                assertEquals(host.server().getBaseUrl() + "/image.png", data.getIconUrl());
                assertEquals(data.getIconUrl(), data.getImageUrlList().get(0));
                assertEquals(2, data.getAdPatternType());
                assertEquals(100, data.getNetworkId());
            }
            TBVivaNativeData second = list.get(1);
            FrameLayout media = new FrameLayout(RuntimeEnvironment.getApplication());
            second.bindMediaView(RuntimeEnvironment.getApplication(), media);
            assertEquals(1, media.getChildCount());
            second.setVideoMute(true);
            // The network's shake dismiss reaches the listener given with the widget.
            AtomicBoolean dismissed = new AtomicBoolean();
            second.getInteractionWidgetView(media, 0, 0, 0, () -> dismissed.set(true));
            ((NativeAdWrapper) second).bridge.callNativeAdShakeDismiss();
            assertTrue(dismissed.get());
            // A destroyed ad lets go of its data and reports no more clicks.
            int lines = host.lines.size();
            list.get(0).destroy();
            assertTrue(list.get(0).getImageUrlList().isEmpty());
            StandInAdapter.clickShown();
            assertFalse(host.lines.subList(lines, host.lines.size()).contains("[app] onADClicked(" + info + ")"));

            // Errors: no ad asked for (the load filter's code 131); every source failing.
            host.exec("native P3 count=0");
            assertTrue(host.lines.contains("[app] onError(TBVivaError{errorCode=1002, message='invalid ad request parameters', extraErrorCode=131}, \"P3\")"));
            host.exec("native P8");
            assertTrue(host.lines.contains("[app] onError(TBVivaError{errorCode=2001, message='no ad fill'}, \"P8\")"));
        } finally {
            host.server().stop();
        }
    }
}
