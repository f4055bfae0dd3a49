/*
 * Adds splash load success, show, show error, click, skip and close reports to the base load-fail
 * and bidding events.
 */
package com.renberix.sdk.core.api.event;

import com.renberix.sdk.TBVivaError;

public interface ITBVivaCustomSplashEvent extends ITBVivaCustomBaseEvent {

    void callLoadSuccess();

    void callSplashAdShow();

    void callSplashAdShowError(TBVivaError error);

    void callSplashAdClick();

    void callSplashAdSkipped();

    void callSplashAdClosed();
}
