/*
 * Gives interstitial ad listeners their own type, with exactly the methods inherited from
 * AdListener.
 */
package com.renberix.sdk.core;

public interface InterstitialAdListener extends AdListener {}
