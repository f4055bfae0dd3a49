/*
 * ITBVivaCustomRewardEvent extends this with reward reports, while an interstitial adapter uses it
 * as it stands.
 */
package com.renberix.sdk.core.api.event;

import com.renberix.sdk.TBVivaError;

/**
 * Events of a full-screen (interstitial or video) ad.
 */
public interface ITBVivaCustomVideoEvent extends ITBVivaCustomBaseEvent {

    void callLoadSuccess();

    void callVideoAdShow();

    void callVideoAdPlayError(TBVivaError error);

    void callVideoAdClick();

    void callVideoAdDownload();

    void callVideoAdPlayComplete();

    void callVideoAdSkipped();

    void callVideoAdClosed();
}
