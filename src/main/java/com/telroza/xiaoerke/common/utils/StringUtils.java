/*
 * Fills {key} or ${key} placeholders in a template from a map.
 */
package com.telroza.xiaoerke.common.utils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * Matches an optional $, braces, optional spaces and a word-character name, which is captured
     * as group 1.
     */
    private static final Pattern TEMPLATE_PARAM = Pattern.compile("\\$?\\{\\s*(\\w+)\\s*\\}");

    /**
     * 用 map 中的值替换模板里的 {key}（或 ${key}，括号内可有空格）；map 中没有的参数原样保留
     */
    public static String replaceTemplate(String template, Map map) {
        if (template == null || map == null) {
            return template;
        }
        Matcher m = TEMPLATE_PARAM.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object value = map.get(m.group(1));
            // quoteReplacement keeps any $ and \ in values literal, and a missing or null value
            // puts the placeholder back. Example: "Hi ${ name }" with name=Tom gives "Hi Tom".
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : String.valueOf(value)));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
