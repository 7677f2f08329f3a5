/*
 * Hashes a string's bytes in the given charset (UTF-8 by default) with MD5 and returns lowercase
 * hex.
 */
package com.telroza.xiaoerke.common.utils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 摘要，结果为 32 位小写十六进制
 */
public class MD5Util {

    public static String getMD5String(String s) {
        return MD5Encode(s, "UTF-8");
    }

    public static String MD5Encode(String origin, String charsetname) {
        try {
            return DigestUtils.md5Hex(origin.getBytes(charsetname));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name is rethrown as IllegalArgumentException; a null origin
            // throws NullPointerException.
            throw new IllegalArgumentException(e);
        }
    }
}
