/*
 * Single-method callback through which one String result is handed back to the caller.
 */
package com.renberix.sdk.core;

public interface StringCallback {
    void onResult(String result);
}
