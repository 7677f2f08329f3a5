/*
 * Keeps a logged-in user or WeChat user in three cookies: the info JSON, an MD5 token of that JSON
 * joined with a secret, and a version. writeCookies sets all three with a 30-day lifetime on the
 * domain chosen by cookieDomain. readCookie returns the JSON only when both the version and the
 * token check out, so the token computation must stay identical on both sides. Clearing expires
 * the cookies by name on that same domain. The user and WeChat paths differ only in cookie names,
 * secret and how the JSON is built.
 */
package com.telroza.xiaoerke.common.utils;

import com.alibaba.fastjson.JSON;
import com.telroza.xiaoerke.common.bean.GetUserObjectTypeInterface;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

/**
 * 当前用户 cookie：用户信息 JSON、签名 token（MD5(信息 + 密钥)）与版本号三个 cookie，有效期 30 天。
 * 默认密钥为设置 user_cookie_key（用户）与 wechat_cookie_key（微信用户）。
 */
public class WCurrentUserUtil {

    /**
     * Cookie names for the user login; COOKIE_VERSION is written as "0" and compared as text on
     * read.
     */
    public static final String COOKIE_USERINFO_KEY = "userInfoKey";
    public static final String COOKIE_USERINFO_TOKEN_KEY = "userInfoTokenKey";
    public static final String COOKIE_VERSION_KEY = "userVersionKey";
    public static final Integer COOKIE_VERSION = 0;

    /**
     * The same three cookies for the WeChat user, under separate names so that both logins can
     * coexist.
     */
    static final String WECHAT_USERINFO_KEY = "wechatUserInfoKey";
    static final String WECHAT_USERINFO_TOKEN_KEY = "wechatUserInfoTokenKey";
    static final String WECHAT_VERSION_KEY = "wechatVersionKey";
    static final Integer WECHAT_VERSION = 0;

    /**
     * 30 days in seconds: 2,592,000.
     */
    private static final int MAX_AGE = 60 * 60 * 24 * 30;

    /**
     * Read from configuration on every call; nothing is cached here.
     */
    static String cookieKey() {
        return Global.getConfig("user_cookie_key");
    }

    static String wechatCookieKey() {
        return Global.getConfig("wechat_cookie_key");
    }

    public static String MD5UserToken(String userInfo) throws UnsupportedEncodingException, NoSuchAlgorithmException, JsonProcessingException {
        return MD5UserToken(userInfo, cookieKey());
    }

    /**
     * The token is the lowercase MD5 hex of info concatenated with key, and readCookie recomputes
     * exactly this.
     */
    public static String MD5UserToken(String userInfo, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, JsonProcessingException {
        return MD5UtilNew.getMD5String(userInfo + key);
    }

    /**
     * 用户 cookie 中保存的基本信息
     */
    public static JSONObject packagingUserCookie(User user) {
        JSONObject json = new JSONObject();
        json.put("id", user.getId());
        json.put("name", user.getName());
        json.put("loginName", user.getLoginName());
        json.put("mobile", user.getMobile());
        json.put("phone", user.getPhone());
        json.put("photo", user.getPhoto());
        json.put("buckter", user.getBuckter());
        json.put("userType", user.getUserType());
        json.put("openid", user.getOpenid());
        return json;
    }

    public static void setCurrentUser(User user, HttpServletRequest request, HttpServletResponse response)
            throws IOException, NoSuchAlgorithmException {
        // Uses the default user cookie names, the user secret and packagingUserCookie.
        setCurrentUser(user, null, COOKIE_USERINFO_KEY, cookieKey(), COOKIE_USERINFO_TOKEN_KEY, COOKIE_VERSION_KEY,
                COOKIE_VERSION, request, response);
    }

    /**
     * 写用户 cookie；packager 为 null 时按 packagingUserCookie 打包（user 须为 User）
     */
    public static void setCurrentUser(Object user, GetUserObjectTypeInterface packager, String userInfoKey, String cookieKey,
                                      String tokenKey, String versionKey, Integer version,
                                      HttpServletRequest request, HttpServletResponse response)
            throws IOException, NoSuchAlgorithmException {
        // Without a packager, user must be a User or the cast throws ClassCastException. The text
        // form of the JSONObject becomes the cookie value.
        JSONObject json = packager == null ? packagingUserCookie((User) user) : packager.getUserJsonObject(user);
        writeCookies(String.valueOf(json), userInfoKey, cookieKey, tokenKey, versionKey, version, request, response);
    }

    public static void setCurrentWeixinUser(WechatUserInfo info, HttpServletRequest request, HttpServletResponse response)
            throws IOException, NoSuchAlgorithmException {
        setCurrentWeixinUser(info, WECHAT_USERINFO_KEY, wechatCookieKey(), WECHAT_USERINFO_TOKEN_KEY, WECHAT_VERSION_KEY,
                WECHAT_VERSION, request, response);
    }

    public static void setCurrentWeixinUser(WechatUserInfo info, String userInfoKey, String cookieKey, String tokenKey,
                                            String versionKey, Integer version,
                                            HttpServletRequest request, HttpServletResponse response)
            throws IOException, NoSuchAlgorithmException {
        // fastjson serializes the WeChat info directly, without a packager.
        writeCookies(JSON.toJSONString(info), userInfoKey, cookieKey, tokenKey, versionKey, version, request, response);
    }

    /**
     * 是否以超级密码登录（cookie super_pwd 为 true）
     */
    public static boolean isSuperPwd(HttpServletRequest request) {
        // Requires an exact, case-sensitive match on the decoded cookie value.
        return "true".equals(CookieUtils.getCookie(request, "super_pwd"));
    }

    public static void clearUserInfoCookie(String key1, String key2, String key3,
                                           HttpServletRequest request, HttpServletResponse response) {
        // Deletion only takes effect with the same domain and path the cookies were written with,
        // so the domain is recomputed the same way, and setCookie keeps the path "/".
        String domain = cookieDomain(request);
        CookieUtils.setCookie(response, key1, "", 0, domain);
        CookieUtils.setCookie(response, key2, "", 0, domain);
        CookieUtils.setCookie(response, key3, "", 0, domain);
    }

    public static void clearWeinXinUserInfoCookie(HttpServletRequest request, HttpServletResponse response, String key) {
        CookieUtils.setCookie(response, key, "", 0, cookieDomain(request));
    }

    /**
     * 读签名 cookie：版本（versionKey 不为 null 时）与签名都对时返回信息 JSON，否则 null
     */
    static String readCookie(HttpServletRequest request, String userInfoKey, String tokenKey, String versionKey,
                             String cookieKey, Integer version) {
        String info = CookieUtils.getCookie(request, userInfoKey);
        String token = CookieUtils.getCookie(request, tokenKey);
        // Missing or empty info, or a missing token, means there is no user.
        if (info == null || info.length() == 0 || token == null) {
            return null;
        }
        // A null versionKey skips the check; otherwise the version must match as text, for example
        // "0".
        if (versionKey != null && !String.valueOf(version).equals(CookieUtils.getCookie(request, versionKey))) {
            return null;
        }
        // Both values are already URL-decoded, so the token is checked against the raw JSON, as it
        // was signed in writeCookies.
        return token.equals(MD5UtilNew.getMD5String(info + cookieKey)) ? info : null;
    }

    private static void writeCookies(String info, String userInfoKey, String cookieKey, String tokenKey, String versionKey,
                                     Integer version, HttpServletRequest request, HttpServletResponse response)
            throws IOException, NoSuchAlgorithmException {
        String domain = cookieDomain(request);
        CookieUtils.setCookie(response, userInfoKey, info, MAX_AGE, domain);
        // Signed before URL encoding, which matches the decoded value that readCookie verifies.
        CookieUtils.setCookie(response, tokenKey, MD5UserToken(info, cookieKey), MAX_AGE, domain);
        CookieUtils.setCookie(response, versionKey, String.valueOf(version), MAX_AGE, domain);
    }

    /**
     * cookie 域：IP 或单级主机名用主机名本身，否则取后两级域名
     */
    private static String cookieDomain(HttpServletRequest request) {
        String[] domainArr = request.getServerName().split("\\.");
        // A single label such as localhost, or an all-digit last label as in an IPv4 address, uses
        // the full host name.
        if (domainArr.length == 1 || domainArr[domainArr.length - 1].matches("\\d*")) {
            return request.getServerName();
        }
        // Otherwise the last two labels are used with a leading dot, so a.b.c yields .b.c and the
        // cookies reach sibling subdomains.
        return "." + domainArr[domainArr.length - 2] + "." + domainArr[domainArr.length - 1];
    }
}
