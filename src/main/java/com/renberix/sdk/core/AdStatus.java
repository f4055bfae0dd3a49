/*
 * Lists the states an ad can be in; AdData starts each ad at AdStatusPending.
 */
package com.renberix.sdk.core;

public enum AdStatus {
    AdStatusPending,
    AdStatusLoading,
    AdStatusReady,
    AdStatusPlaying,
    AdStatusClick,
    AdStatusClose,
    AdStatusReward,
    AdStatusDestroy,
    AdStatusError
}
