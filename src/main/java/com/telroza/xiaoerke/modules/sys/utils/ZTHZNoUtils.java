/*
 * Builds a 21-character number: 17 timestamp digits plus a random 0 to 9999 padded to four digits,
 * so 37 becomes 0037.
 */
package com.telroza.xiaoerke.modules.sys.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 编号生成
 */
public class ZTHZNoUtils {

    /**
     * 由时间生成编号：yyyyMMddHHmmssSSS 加4位随机数
     */
    public static String dateCenvertNo(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date)
                + String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
    }
}
