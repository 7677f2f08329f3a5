/*
 * Decrypts Base64 ciphertext with Triple DES in CBC mode, using a fixed IV and the caller's key,
 * and returns the UTF-8 plaintext.
 */
package com.telroza.xiaoerke.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES 解码：客户端以 DESede/CBC/PKCS5Padding（IV "01234567"）加密 UTF-8 文本后 Base64 传输；
 * 密钥由调用方给出，至少 24 字节
 */
public class Des3Util {

    private static final String IV = "01234567";

    public static String decode(String encryptText, String secretKey) throws Exception {
        // Only the first 24 key bytes are used; a shorter key makes this constructor throw
        // InvalidKeyException.
        DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        // A wrong key or damaged data usually surfaces as BadPaddingException from doFinal, which
        // propagates to the caller.
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encryptText)), StandardCharsets.UTF_8);
    }
}
