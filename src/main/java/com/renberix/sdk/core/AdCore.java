package com.renberix.sdk.core;

/**
 * Core-wide notifications that concern every ad network the core has set up.
 */
public class AdCore {

    public static final class Holder {
        public static final AdCore INSTANCE = new AdCore();

        public static AdCore getInstance() {
            return INSTANCE;
        }
    }

    /** Tells every network initialised so far that the privacy settings changed. */
    public void onPrivacyChanged() {
        AdnInitManager.getInstance().startAllAdapterProxies();
    }
}
