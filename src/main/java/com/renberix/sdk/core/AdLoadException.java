/*
 * Exception carrying a failed ad load's slot, waterfall response, numeric code and message; the
 * message also becomes the exception's own message through the superclass constructor.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.core.api.ad.base.IAdSlot;

public class AdLoadException extends Exception {

    public final IAdSlot slot;
    public final WaterfallResponse error;
    public final int errorCode;
    public final String errorMessage;

    public AdLoadException(

            IAdSlot slot,

            WaterfallResponse error,

            int errorCode,

            String errorMessage) {
        super(errorMessage);
        this.slot = slot;
        this.error = error;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
