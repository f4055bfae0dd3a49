/*
 * Adds banner load success, show, show error, click and close reports to the base load-fail and
 * bidding events.
 */
package com.renberix.sdk.core.api.event;

import com.renberix.sdk.TBVivaError;

public interface ITBVivaCustomBannerEvent extends ITBVivaCustomBaseEvent {

    void callLoadSuccess();

    void callBannerAdShow();

    void callBannerAdShowError(TBVivaError error);

    void callBannerAdClick();

    void callBannerAdClosed();
}
