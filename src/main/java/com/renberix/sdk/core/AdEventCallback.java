/*
 * Receives an ad's lifecycle events, from start through completion to release.
 */
package com.renberix.sdk.core;

public interface AdEventCallback {
    void onStarted();

    void onPaused();

    void onResumed();

    void onStopped();

    void onCompleted();

    void onReleased();
}
