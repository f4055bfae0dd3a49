/*
 * A plain stand-in ad service: the init proxy of the stand-in network under the built-in name of
 * channel 9 (<prefix>.<channel>.AdapterProxy), so the core finds it by channel id alone, as in a
 * pre-init from the app's network config. It has no ad adapters: an ad of this channel fails with
 * "adapter not found".
 */
package com.renberix.sgviva;

import com.renberix.sdk.standin.StandInAdapterProxy;

public class AdapterProxy extends StandInAdapterProxy {

    public AdapterProxy() {
    }
}
