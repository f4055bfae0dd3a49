/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with a fresh 12-byte nonce per message. An encrypted message is the nonce followed by
 * the ciphertext and its 16-byte tag, so the receiver needs only the key. A key whose UTF-8 bytes
 * are 16, 24 or 32 long is used as is; any other key text is hashed (SHA-256) to a 128-bit key.
 */
public final class AESUtil {
    public static final int NONCE_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] generateNonce() {
        byte[] nonce = new byte[NONCE_LENGTH];
        RANDOM.nextBytes(nonce);
        return nonce;
    }

    public static byte[] Encrypt(byte[] data, String key) throws GeneralSecurityException {
        byte[] nonce = generateNonce();
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, nonce));
        byte[] sealed = cipher.doFinal(data);
        byte[] out = Arrays.copyOf(nonce, NONCE_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, out, NONCE_LENGTH, sealed.length);
        return out;
    }

    /** Reverses Encrypt; a wrong key or altered bytes fail the tag check and throw. */
    public static byte[] Decrypt(byte[] data, String key) throws GeneralSecurityException {
        if (data.length < NONCE_LENGTH) {
            throw new GeneralSecurityException("message shorter than its nonce");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(TAG_BITS, data, 0, NONCE_LENGTH));
        return cipher.doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH);
    }

    /**
     * Decrypts a text the server sent as Base64 of an Encrypt result, giving the UTF-8 text. An
     * empty text means the server sent none and gives "".
     */
    public static String DecryptStringServer(String content, String key) throws GeneralSecurityException {
        if (content == null || content.isEmpty()) {
            return "";
        }
        byte[] plain = Decrypt(Base64.getDecoder().decode(content.trim()), key);
        return new String(plain, StandardCharsets.UTF_8);
    }

    static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        if (raw.length != 16 && raw.length != 24 && raw.length != 32) {
            raw = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(raw), 16);
        }
        return new SecretKeySpec(raw, "AES");
    }
}
