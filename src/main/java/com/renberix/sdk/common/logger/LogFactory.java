package com.renberix.sdk.common.logger;

import android.util.Log;

/**
 * The SDK's loggers. Both write to android.util.Log. A message is an ILazyValue, evaluated (and
 * formatted with the arguments given, when there are any) only when the line is written:
 * getLogger() writes every line; getDebugger() writes only while debug logging is on for the SDK
 * tag ("adb shell setprop log.tag.TBViva DEBUG"), so its messages cost nothing otherwise.
 */
public final class LogFactory {

    public static final String TAG = "TBViva";

    private static final Logger LOGGER = new Logger(false);
    private static final Logger DEBUGGER = new Logger(true);

    private LogFactory() {
    }

    /**
     * A log message built on demand. Its value is the text, or a format string when the call
     * passes arguments.
     */
    public interface ILazyValue {
        Object get();
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public static Logger getDebugger() {
        return DEBUGGER;
    }

    public static final class Logger {
        private final boolean debugOnly;

        Logger(boolean debugOnly) {
            this.debugOnly = debugOnly;
        }

        public boolean isEnabled() {
            return !debugOnly || Log.isLoggable(TAG, Log.DEBUG);
        }

        public void d(ILazyValue message) {
            write(Log.DEBUG, TAG, message, null);
        }

        public void d(String tag, ILazyValue message, Object... args) {
            write(Log.DEBUG, tag, message, args);
        }

        public void i(ILazyValue message) {
            write(Log.INFO, TAG, message, null);
        }

        public void i(String tag, ILazyValue message, Object... args) {
            write(Log.INFO, tag, message, args);
        }

        public void w(ILazyValue message) {
            write(Log.WARN, TAG, message, null);
        }

        public void w(String tag, ILazyValue message, Object... args) {
            write(Log.WARN, tag, message, args);
        }

        public void e(ILazyValue message) {
            write(Log.ERROR, TAG, message, null);
        }

        public void e(String tag, ILazyValue message, Object... args) {
            write(Log.ERROR, tag, message, args);
        }

        private void write(int priority, String tag, ILazyValue message, Object[] args) {
            if (!isEnabled()) {
                return;
            }
            String text = String.valueOf(message.get());
            if (args != null && args.length > 0) {
                text = String.format(text, args);
            }
            Log.println(priority, tag == null ? TAG : tag, text);
        }
    }
}
