/*
 * Holds the mutable state of one ad across bid, load and show: price and id fields, status flags
 * and counters, listener hooks, and weak references to the ad object and its native data. Because
 * those references are weak, their getters can return null at any time, and the setters ignore
 * null and keep the earlier reference. Most fields are public and written directly by other code,
 * and the AtomicBoolean fields offer an atomic check-and-set.
 */
package com.renberix.sdk.core;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.models.TBVivaBidResult;
import com.renberix.sdk.natives.TBVivaNativeData;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdData {
    public boolean isCache;
    public boolean isOnBid;
    public int width;
    public int height;
    public String networkName;
    public boolean isFullScreen;
    public boolean isDestroyed;
    public int orientation;
    public boolean isTest;
    /**
     * Weak, so the ad object can be garbage-collected while this record still exists; read it
     * through getAdObject, which handles both an unset and a cleared reference.
     */
    public WeakReference<Object> adObject;
    public WeakReference<Object> nativeData;
    public Map<String, String> extras;
    public String extraInfo;
    public String customData;
    public String adType;
    public String cacheKey;
    public String title;
    public int priority;
    public boolean isReported;
    public boolean isImpression;
    public boolean isClick;
    public boolean isReward;
    public boolean isClose;
    public boolean isVisible;
    public boolean isMute;
    public TBVivaError error;
    public int bidRetry;
    public int bidCurrentRetry;
    public int cacheIndex;
    public int cacheSize;
    public long loadTime;
    public Map<String, Object> extra;
    public Map<String, Object> reportInfo;
    public String description;
    public Promise<AdBidInfo> promise;
    public DelayedTask delayedTask;
    public String status = "0";
    /**
     * Every new record starts as pending; AdStatus lists the other states it can hold.
     */
    public AdStatus adStatus = AdStatus.AdStatusPending;
    /**
     * An AtomicBoolean lets a caller claim the flag with compareAndSet(false, true), and a second
     * caller's compareAndSet then fails.
     */
    public AtomicBoolean isLoading = new AtomicBoolean(false);
    public int retry = 0;
    public TBVivaBidResult.MaterialType materialType = TBVivaBidResult.MaterialType.NONE;
    public boolean isTime = false;
    public AtomicBoolean onBid = new AtomicBoolean(false);
    /**
     * Starts at -1.0, so an ad with no stored price can be told apart from one priced at 0;
     * setBidInfo overwrites it.
     */
    public double ecpm = -1.0d;
    /**
     * These string ids start empty rather than null, so their getters return "" until setBidInfo
     * runs, unless it is passed null.
     */
    public String bidId = "";
    public String price = "";
    public String requestId = "";
    public String placementId = "";
    public String sessionId = "";
    /**
     * Load and report progress of this ad, set by the loaders, templates and the report listener.
     */
    public boolean isLoaded;
    public boolean isShown;
    public boolean isBidding;
    public boolean isFailureReported;
    public boolean bidSucceeded;
    public boolean bidFailureReported;
    public boolean loadFailed;
    public boolean readyReported;
    public boolean readySuppressed;
    public boolean noticeSent;
    public boolean loadHandled;
    public boolean failHandled;
    public boolean excluded;
    public boolean timedOut;
    public AtomicBoolean rewarded = new AtomicBoolean(false);
    public int executeStatus;
    public int loadCount;
    public int showCount;
    public int customTemplate;
    public int customRender;
    /**
     * The bid as the adapter reported it: raw price string, pecpm and currency, plus its media extras.
     */
    public String pecpm;
    public String currency;
    public String expressEcpm;
    public String bidToken;
    public Map<String, Object> mediaExtraOption;
    public Map<String, Object> extraParams;
    public BidListener bidListener;
    public ReadyHandler readyHandler;

    /**
     * Told whether this ad's bid succeeded.
     */
    public interface BidListener {
        void onBidSuccess(AdBidInfo bidInfo);

        void onBidFailure(Exception e);
    }

    /**
     * Decides whether a ready ad is marked ready, and is told once it is.
     */
    public interface ReadyHandler {
        boolean shouldMarkReady();

        void notifyReady();
    }

    /**
     * Returns null both when no object was ever set and when the referenced one has been
     * garbage-collected.
     */
    public Object getAdObject() {
        WeakReference<Object> weakReference = this.adObject;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public String getPlacementId() {
        return this.placementId;
    }

    public double getEcpm() {
        return this.ecpm;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getBidPrice() {
        return this.price;
    }

    public String getCurrency() {
        return this.requestId;
    }

    public String getBidId() {
        return this.bidId;
    }

    public TBVivaNativeData getNativeData() {
        WeakReference<Object> weakReference = this.nativeData;
        if (weakReference != null) {
            // The cast holds for references stored by setNativeData; a reference of another type
            // placed directly in the public field would throw ClassCastException here.
            return (TBVivaNativeData) weakReference.get();
        }
        return null;
    }

    public Map<String, String> getExtras() {
        return this.extras;
    }

    /**
     * A null argument is ignored and the earlier reference is kept, so this setter cannot clear
     * the ad object.
     */
    public void setAdObject(Object obj) {
        if (obj != null) {
            this.adObject = new WeakReference<>(obj);
        }
    }

    /**
     * Overwrites all six bid fields together; nothing is validated, so null ids or a negative ecpm
     * are stored as given.
     */
    public void setBidInfo(double ecpm, String bidId, String price, String requestId, String placementId, String sessionId) {
        this.ecpm = ecpm;
        this.bidId = bidId;
        this.price = price;
        this.requestId = requestId;
        this.placementId = placementId;
        this.sessionId = sessionId;
    }

    public void setNativeData(TBVivaNativeData tBVivaNativeData) {
        if (tBVivaNativeData != null) {
            this.nativeData = new WeakReference<>(tBVivaNativeData);
        }
    }

    /**
     * Stores the caller's map itself, so later changes to it show through getExtras; null is
     * accepted.
     */
    public void setExtras(Map<String, String> map) {
        this.extras = map;
    }
}
