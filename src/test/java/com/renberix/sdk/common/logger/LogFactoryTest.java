/*
 * Uses Robolectric's ShadowLog, which records written lines per tag and sets the level at which
 * LogFactory.TAG is loggable. A counter inside each lazy message shows how often the message was
 * built.
 */
package com.renberix.sdk.common.logger;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A message is built only when its line is written, and then once. */
@RunWith(RobolectricTestRunner.class)
public class LogFactoryTest {

    @Test
    public void debuggerBuildsMessageOnlyWhileDebugLoggingIsOn() {
        AtomicInteger built = new AtomicInteger();
        LogFactory.ILazyValue message = () -> {
            built.incrementAndGet();
            return "strategy %s loaded";
        };

        // At INFO a debug line is below the threshold, so the message supplier must not run and
        // nothing reaches the given tag.
        ShadowLog.setLoggable(LogFactory.TAG, Log.INFO);
        LogFactory.getDebugger().d("dispatch", message, "P1");
        assertEquals(0, built.get());
        assertEquals(0, ShadowLog.getLogsForTag("dispatch").size());

        ShadowLog.setLoggable(LogFactory.TAG, Log.DEBUG);
        // At DEBUG the supplier runs once and its text is formatted with the argument, P1 taking
        // the place of %s.
        LogFactory.getDebugger().d("dispatch", message, "P1");
        assertEquals(1, built.get());
        assertEquals("strategy P1 loaded", ShadowLog.getLogsForTag("dispatch").get(0).msg);
    }

    @Test
    public void loggerWritesEveryLineWithTheDefaultTagWhenNoneIsGiven() {
        AtomicInteger built = new AtomicInteger();
        // An error line is still written with LogFactory.TAG at INFO, because ERROR is above INFO.
        ShadowLog.setLoggable(LogFactory.TAG, Log.INFO);
        LogFactory.getLogger().e(() -> "load failed " + built.incrementAndGet());
        assertEquals(1, built.get());
        assertEquals("load failed 1", ShadowLog.getLogsForTag(LogFactory.TAG).get(0).msg);
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag(LogFactory.TAG).get(0).type);
    }
}
