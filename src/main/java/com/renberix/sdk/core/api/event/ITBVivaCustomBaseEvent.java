package com.renberix.sdk.core.api.event;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.models.BidPrice;

/**
 * What an adapter reports about its load. Each ad type's event interface adds its load success
 * and show events.
 */
public interface ITBVivaCustomBaseEvent {

    void callLoadFail(TBVivaError error);

    /** A client-side bid: the price the network offers for the loaded ad. */
    void callLoadBiddingSuccess(BidPrice bidPrice);
}
