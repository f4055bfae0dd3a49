package com.renberix.sdk.base;

import com.renberix.sdk.TBVivaError;

/**
 * An error raised by an ad network adapter or while showing its ad.
 */
public class TBVivaAdapterError extends TBVivaError {

    public TBVivaAdapterError(int errorCode, String message) {
        super(errorCode, message);
    }
}
