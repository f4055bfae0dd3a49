package com.renberix.sdk.core.api.ad;

import android.app.Activity;
import android.content.Context;

import com.renberix.sdk.core.api.event.ITBVivaCustomBaseEvent;
import com.renberix.sdk.models.TBVivaBidResult;

import java.util.Map;

/**
 * An ad network adapter. The core creates it by class name (public no-argument constructor),
 * hands in the media extras and the event object, loads through it, and the adapter reports back
 * through the event object (see the event interfaces in core.api.event).
 */
public interface ITBVivaCustomBaseAdapter {

    void setChannelName(String channelName);

    /** The core's extras for this load (bid type, floor, channel id, load id, ...). */
    void setMediaExtraInfo(Map<String, Object> mediaExtraInfo);

    void addMediaExtraInfo(String key, Object value);

    void updateMediaExtraInfo(String key, Object value);

    /** The object the adapter reports its events to; null once the ad is destroyed. */
    void setEvent(ITBVivaCustomBaseEvent event);

    /**
     * Loads an ad. May be called off the main thread.
     *
     * @param localExtra  the app's extras from the ad slot
     * @param serverExtra the network's settings from the strategy
     */
    void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    /** The token a server-to-server bid request carries for this network. */
    Map<String, String> getBiddingToken(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra);

    int getBiddingType();

    boolean isReady();

    /** The network's own ad object. */
    Object getChannelObject();

    /** What the network tells about the loaded ad (request id, versions, ...). */
    Map<String, Object> getMediaExtraOption();

    /** The outcome of the auction the ad took part in. */
    void notifyBiddingResult(TBVivaBidResult bidResult);

    void destroyAd();

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
