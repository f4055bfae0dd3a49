package com.renberix.sdk.core;

/**
 * Remembers that RenderScript could not start in this process.
 */
public final class RenderScriptHelper {
    public static volatile boolean initFailed;

    public static void onInitFailed() {
        initFailed = true;
    }
}
