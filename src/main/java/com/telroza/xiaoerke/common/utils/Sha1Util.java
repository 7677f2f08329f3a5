/*
 * Returns the current Unix time in whole seconds, truncated, as a string.
 */
package com.telroza.xiaoerke.common.utils;

/**
 * 微信支付签名辅助
 */
public class Sha1Util {

    /**
     * 当前时间戳（秒）
     */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
