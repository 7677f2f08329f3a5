/*
 * Declares private static key names for user info, token, WeChat user info, version and cookie,
 * plus a cookie version starting at 0. No methods expose any of them.
 */
package com.telroza.xiaoerke.modules.haoyun.util;

public class DHUserUtil {

    private static String USERINFO_KEY = "userinfoKey";
    private static String USERINFO_TOKEN_KEY = "userinfoTokenKey";
    private static String WECHAT_USERINFO_KEY = "wechatUserInfoKey";
    private static String VERSION_KEY = "versionKey";
    private static String COOKIE_KEY = "cookieKey";


    private static Integer COOKIE_VERSION = 0;

}
