package com.renberix.sdk.natives;

/**
 * How the app wants a native ad's video played.
 */
public class TBVivaVideoOption {
}
