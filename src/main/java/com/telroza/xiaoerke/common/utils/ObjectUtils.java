package com.telroza.xiaoerke.common.utils;

/**
 * 对象工具
 */
public class ObjectUtils {

    /**
     * 两者都为 null 或相等时为 true
     */
    public static boolean equalsOrNull(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
