package com.renberix.sdk.core;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * RSA 加密工具类
 * 用于 RSA 公钥加密数据
 */
public class RsaCipher {

    /**
     * RSA 加密（使用 "RSA" 变换，填充方式由提供方默认决定）
     * 
     * @param plainText 要加密的明文
     * @param publicKey 公钥对象
     * @return 加密后的字节数组
     * @throws Exception 加密过程中的异常
     */
    public static byte[] encryptWithRsa(String plainText, PublicKey publicKey) throws Exception {
        // The bare "RSA" transformation leaves mode and padding to the installed provider's
        // default, so the receiver must decrypt with that same default.
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // The whole UTF-8 text is encrypted as one block, so its byte length must fit the key's
        // padding limit or doFinal throws.
        return cipher.doFinal(plainText.getBytes("UTF-8"));
    }

    /**
     * RSA 加密（使用 RSA/ECB/PKCS1Padding）
     * @param plainText 明文
     * @param publicKey 公钥
     * @return 加密后的字节数组
     * @throws Exception 加密异常
     */
    public static byte[] encryptWithRsaPkcs1(String plainText, PublicKey publicKey) throws Exception {
        // PKCS#1 v1.5 allows k - 11 bytes of input, e.g. 256 - 11 = 245 bytes for a 2048-bit key.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(plainText.getBytes("UTF-8"));
    }

    /**
     * RSA 加密（使用 RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING，MGF1 摘要为 SHA-1）
     * @param plainText 明文
     * @param publicKeyDer 公钥DER字节数组
     * @return 加密后的字节数组
     * @throws Exception 加密异常
     */
    public static byte[] encryptWithRsaOaep(String plainText, byte[] publicKeyDer) throws Exception {
        // The bytes must be an X.509 SubjectPublicKeyInfo DER encoding; anything else makes
        // generatePublic throw.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyDer);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING");
        // SHA-256 for the OAEP digest, SHA-1 for MGF1 and an empty label; the receiver must use
        // exactly this pairing.
        OAEPParameterSpec oaepSpec = new OAEPParameterSpec("SHA-256", "MGF1", new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey, oaepSpec);
        return cipher.doFinal(plainText.getBytes("UTF-8"));
    }
}
