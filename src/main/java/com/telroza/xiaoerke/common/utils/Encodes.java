/*
 * Decodes URL-encoded UTF-8 text, rethrowing the checked encoding exception as an unchecked one.
 */
package com.telroza.xiaoerke.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 编码工具
 */
public class Encodes {

    /**
     * URL 解码（UTF-8）
     */
    public static String urlDecode(String part) {
        try {
            // '+' becomes a space, and a malformed escape such as "%G1" throws
            // IllegalArgumentException.
            return URLDecoder.decode(part, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
