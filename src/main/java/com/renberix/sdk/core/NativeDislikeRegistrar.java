package com.renberix.sdk.core;

/**
 * Passed with the load and close events of AbstractAdEventHandler for ads that take a dislike
 * callback; it holds nothing the handlers read.
 */
public class NativeDislikeRegistrar {
}
