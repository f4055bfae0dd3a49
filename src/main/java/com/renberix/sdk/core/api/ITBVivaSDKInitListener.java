/*
 * Receives the result of SDK init: a success callback, or a failure code with a message.
 */
package com.renberix.sdk.core.api;

public interface ITBVivaSDKInitListener {

    void onInitSuccess();

    void onInitFail(int code, String message);
}
