/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns lowercase hex; WCurrentUserUtil signs
 * and verifies its cookies with it.
 */
package com.telroza.xiaoerke.common.utils;

import org.apache.commons.codec.digest.DigestUtils;

import java.nio.charset.StandardCharsets;

/**
 * MD5 摘要（UTF-8），结果为 32 位小写十六进制；与 WCurrentUserUtil.MD5UserToken 的签名一致
 */
public class MD5UtilNew {

    public static String getMD5String(String s) {
        return DigestUtils.md5Hex(s.getBytes(StandardCharsets.UTF_8));
    }
}
