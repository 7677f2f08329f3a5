/*
 * Normalizes separators: a\b//c becomes a/b/c, while slashes right after a colon stay intact.
 */
package com.telroza.xiaoerke.common.utils;

/**
 * 文件路径工具
 */
public class FileUtils {

    /**
     * 规范路径：反斜杠改为 "/"，连续的 "/" 合并为一个（协议头 "://" 保留）
     */
    public static String path(String path) {
        return path.replace('\\', '/').replaceAll("(?<!:)/{2,}", "/");
    }
}
