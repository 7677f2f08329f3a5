/*
 * Generates identifiers: random UUIDs without dashes, time-ordered numeric ids and timestamp order
 * numbers. The counters are static and guarded by the synchronized methods.
 */
package com.telroza.xiaoerke.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 唯一编号生成
 */
public class IdGen {

    private static long lastTime = -1L;
    private static long sequence = 0L;
    private static int orderSeq = 0;

    /**
     * 32 位无横线 UUID
     */
    public static String uuid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * 按时间递增的数字编号：毫秒时间戳左移 12 位加毫秒内序号
     */
    public static synchronized String vestaId() {
        long now = System.currentTimeMillis();
        if (now == lastTime) {
            // Allows up to 4096 ids per millisecond; when the 12-bit sequence wraps to 0, it spins
            // until the clock moves past lastTime.
            sequence = (sequence + 1) & 0xFFF;
            if (sequence == 0) {
                while (now <= lastTime) {
                    now = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0L;
        }
        lastTime = now;
        // Example: at millisecond 1000 with sequence 3, the id is 1000*4096+3 = 4096003.
        return String.valueOf((now << 12) | sequence);
    }

    /**
     * 订单号：yyyyMMddHHmmssSSS + 3 位序号
     */
    public static synchronized String orderNo() {
        orderSeq = (orderSeq + 1) % 1000;
        // The counter cycles 1..999 then 0 and is zero-padded, so the seventh call gets the suffix
        // "007".
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + String.format("%03d", orderSeq);
    }
}
