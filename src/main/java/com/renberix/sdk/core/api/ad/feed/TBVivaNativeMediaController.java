package com.renberix.sdk.core.api.ad.feed;

/**
 * Controls the video of a native ad, for networks that hand one out.
 */
public class TBVivaNativeMediaController {
}
