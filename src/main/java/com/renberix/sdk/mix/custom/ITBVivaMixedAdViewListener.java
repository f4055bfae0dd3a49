package com.renberix.sdk.mix.custom;

import com.renberix.sdk.TBVivaError;

/**
 * Told by a mixed ad view when the user closes or skips it, or when it cannot show the ad.
 */
public interface ITBVivaMixedAdViewListener {

    void onAdClose();

    void onAdSkip();

    void showAdError(TBVivaError error);
}
