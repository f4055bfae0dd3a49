package com.renberix.sdk.banner;

/**
 * The app's say in the banner's auto refresh.
 */
public interface TBVivaBannerRefreshListener {

    /** False holds the next refresh back. */
    boolean isCanRefresh();

    /** The banner starts watching whether its view is visible. */
    void checkVisibleStart();
}
