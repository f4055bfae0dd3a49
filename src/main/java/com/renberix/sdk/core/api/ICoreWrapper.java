package com.renberix.sdk.core.api;

/**
 * The core plug-in's entry point, called by the host that loaded it.
 */
public interface ICoreWrapper {

    /** Hands in the host, which answers the core's {@link IHost#v} requests. */
    void i(IHost host);

    /**
     * Returns the object for a type code: 257 the SDK, 258 splash, 259 native, 260 reward,
     * 261 interstitial, 262 banner, 264 quick-app check; 263 reports a hot update (version, map).
     */
    Object v(int type, Object... params);
}
