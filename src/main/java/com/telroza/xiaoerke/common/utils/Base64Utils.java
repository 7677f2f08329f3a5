/*
 * Encodes as single-line Base64; decoding uses the MIME decoder, which ignores line breaks in the
 * input.
 */
package com.telroza.xiaoerke.common.utils;

import java.util.Base64;

/**
 * Base64 编解码
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return Base64.getMimeDecoder().decode(data);
    }
}
