/*
 * Rebuilds a string on every call by XORing each byte of a fixed table with one constant key, then
 * converting the bytes with the platform's default charset.
 */
package com.renberix.sdk.core;

public final class XorStringDecoder {

    public static final byte[] encodedBytes = {
            17, 29, 42, 60, 32, 56, 3, 41, 52, 110, 14, 99, 16, 35, 47, 43
    };
    public static final byte xorKey = 90;

    public static String decode() {
        byte[] decodedBytes = new byte[encodedBytes.length];
        for (int i = 0; i < encodedBytes.length; i++) {
            decodedBytes[i] = (byte) (encodedBytes[i] ^ xorKey);
        }
        return new String(decodedBytes);
    }
}
