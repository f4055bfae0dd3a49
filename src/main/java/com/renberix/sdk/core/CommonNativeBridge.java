/*
 * Exposes static entry points for configuration, payload encryption and decryption, signing,
 * hashing, encoding, event reporting, reflective method calls and version lookup. As written,
 * every method that returns a byte array, String or Object returns null, and the void methods do
 * nothing, so callers get null from them. The only methods that build real values are the three
 * message getters, which return fixed error texts; the invoke-failure text appends the given
 * method name.
 */
package com.renberix.sdk.core;

import java.util.Map;

/**
 * CommonNative 类的桥接入口。
 */
public final class CommonNativeBridge {

    /**
     * Shared class reference returned as-is by getNativeClass; it stays null until some caller
     * assigns it, because no method here sets it.
     */
    public static Class<?> nativeClass;

    public static Class<?> getNativeClass() {
        return nativeClass;
    }

    public static void configure(Map params) {
    }

    public static byte[] decryptPayload(byte[] data) {
        return null;
    }

    public static byte[] encode(byte[] data) {
        return null;
    }

    public static byte[] encryptPayload(String payload, String key, byte[] extra, byte[] aad) {
        return null;
    }

    public static byte[] sign(String key, byte[] data, byte[] ownerRef) {
        return null;
    }

    public static byte[] encrypt(String secret, byte[] payload) {
        return null;
    }

    public static void reportEvent(String method, int code, int eventType, String detail) {
    }

    public static byte[] digest(String algorithm, byte[] data) {
        return null;
    }

    public static void reset() {
    }

    public static String encodeBase64(byte[] data) {
        return null;
    }

    public static String toHex(byte[] data) {
        return null;
    }

    public static Object invokeMethod(String methodName, Class<?>[] paramTypes, Object[] args) {
        return null;
    }

    public static String getVersion() {
        return null;
    }

    public static void initialize() {
    }

    public static String getNotFoundMessage() {
        return "CommonNative class not found";
    }

    public static String getLoadFailureMessage() {
        return "Failed to load CommonNative class";
    }

    public static String getInvokeFailureMessage(String methodName) {
        // Plain concatenation: getInvokeFailureMessage("sign") gives "Failed to invoke method:
        // sign", and a null name gives "Failed to invoke method: null".
        return "Failed to invoke method: " + methodName;
    }

}
