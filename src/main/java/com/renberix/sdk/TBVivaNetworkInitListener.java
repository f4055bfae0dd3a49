package com.renberix.sdk;

/**
 * Told about the initialisation of each ad network.
 */
public interface TBVivaNetworkInitListener {

    /** The network is about to initialise; initObject is the network's init object, if any. */
    void onNetworkInitBefore(int channelId, Object initObject);

    void onNetworkInitSuccess(int channelId);

    void onNetworkInitFailed(int channelId, int errorCode, String message);
}
