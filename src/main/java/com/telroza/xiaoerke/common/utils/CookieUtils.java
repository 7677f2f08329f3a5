/*
 * Writes and reads cookies whose values travel URL-encoded in UTF-8: setCookie encodes and
 * getCookie decodes, so callers see the raw text on both sides.
 */
package com.telroza.xiaoerke.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Cookie 工具：值按 UTF-8 URL 编码写入，读取时解码
 */
public class CookieUtils {

    /**
     * 写 cookie，path 为 "/"；maxAge 为 0 时删除；domain 为空时不设域
     */
    public static void setCookie(HttpServletResponse response, String name, String value, int maxAge, String domain) {
        // The value is set separately so it can be encoded first; a null value becomes an empty
        // string.
        Cookie cookie = new Cookie(name, null);
        try {
            cookie.setValue(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        cookie.setPath("/");
        // Per the servlet API, 0 tells the browser to delete the cookie, and a negative value
        // keeps it only for the browser session.
        cookie.setMaxAge(maxAge);
        if (domain != null && domain.length() > 0) {
            cookie.setDomain(domain);
        }
        response.addCookie(cookie);
    }

    /**
     * 读 cookie 并解码，不存在时返回 null
     */
    public static String getCookie(HttpServletRequest request, String name) {
        Cookie[] cookies = request.getCookies();
        if (cookies == null) {
            return null;
        }
        // Only the first cookie with a matching name is returned, even if several are sent.
        for (Cookie cookie : cookies) {
            if (cookie.getName().equals(name)) {
                try {
                    return cookie.getValue() == null ? null : URLDecoder.decode(cookie.getValue(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }
}
