package com.egrows.sdk.sdk.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Base64;

/** AESUtil of the stubs/ replacement library: what Encrypt seals, the key holder can open. */
public class AESUtilTest {
    private static final String KEY = "0123456789abcdef";

    @Test
    public void encryptThenDecryptGivesTheBytesBack() throws Exception {
        byte[] body = "{\"placementId\":\"P1\",\"ecpm\":12.5}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = AESUtil.Encrypt(body, KEY);
        assertFalse(Arrays.equals(body, Arrays.copyOfRange(sealed, AESUtil.NONCE_LENGTH, sealed.length)));
        assertArrayEquals(body, AESUtil.Decrypt(sealed, KEY));
        // a fresh nonce each time: the same body never encrypts to the same bytes
        assertFalse(Arrays.equals(sealed, AESUtil.Encrypt(body, KEY)));
    }

    @Test
    public void serverTextDecryptsAndAWrongKeyFails() throws Exception {
        String fromServer = Base64.getEncoder().encodeToString(AESUtil.Encrypt("uid-42".getBytes(StandardCharsets.UTF_8), KEY));
        assertEquals("uid-42", AESUtil.DecryptStringServer(fromServer, KEY));
        try {
            AESUtil.DecryptStringServer(fromServer, "another key text");
            fail("a wrong key must not decrypt");
        } catch (GeneralSecurityException expected) {
            // tag check failed
        }
    }
}
