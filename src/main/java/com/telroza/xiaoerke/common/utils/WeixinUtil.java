/*
 * Wraps WeChat web authorization and reads the current user from cookies. The three API methods
 * append a path to the host from wechat.api_url and share getJson, which logs any failure and
 * returns null instead of throwing, so callers must check for null. The usual chain is: take the
 * code from the redirect, call getOpenIdByCode, then pass the resulting bean to
 * getInfoByAccessTokenOpenId. Each cookie reader calls WCurrentUserUtil.readCookie, with either
 * the default keys or caller-supplied ones, and then deserializes the JSON it returns.
 */
package com.telroza.xiaoerke.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.GetUserObjectTypeInterface;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.entity.WechatBean;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 微信网页授权与 cookie 中的当前用户；接口地址为设置 wechat.api_url
 */
public class WeixinUtil {

    private static Logger logger = LoggerFactory.getLogger(WeixinUtil.class);

    /** 授权后跳登录页 */
    public static final int JUMP_STATUS = 1;
    /** 授权后跳注册页 */
    public static final int JUMP_REGISTER_STATUS = 2;

    /**
     * 是否在微信内打开：User-Agent 含 MicroMessenger，且请求参数或 cookie 中没有 ignoreKey
     */
    public static boolean isWeiXin(HttpServletRequest request, String ignoreKey) {
        String ua = request.getHeader("User-Agent");
        // Lower-casing makes the check case-insensitive, so the usual "MicroMessenger" token
        // matches.
        if (ua == null || !ua.toLowerCase().contains("micromessenger")) {
            return false;
        }
        // The ignoreKey lets a page opt out of WeChat handling. Per the servlet API, "?ignoreKey"
        // with no value gives an empty string, not null, so even a bare parameter makes this
        // false.
        return request.getParameter(ignoreKey) == null && CookieUtils.getCookie(request, ignoreKey) == null;
    }

    /**
     * 以网页授权 code 换 access_token 与 openid；请求失败时返回 null
     */
    public static WechatBean getOpenIdByCode(String appid, String secret, String code) {
        // Only a failed request or an empty or unparsable body yields null. A WeChat error object
        // still converts into a bean, so callers should check its fields as well.
        return getJson("/sns/oauth2/access_token?appid=" + appid + "&secret=" + secret + "&code=" + code
                + "&grant_type=authorization_code", WechatBean.class);
    }

    /**
     * 以网页授权 access_token 取用户信息，昵称和头像也写回 wechatBean；请求失败时返回 null
     */
    public static WechatUserInfo getInfoByAccessTokenOpenId(WechatBean wechatBean) {
        // This call expects the web-authorization access_token and openid from getOpenIdByCode.
        WechatUserInfo info = getJson("/sns/userinfo?access_token=" + wechatBean.getAccess_token() + "&openid="
                + wechatBean.getOpenid() + "&lang=zh_CN", WechatUserInfo.class);
        // The nickname and avatar are copied so that callers holding only the bean can see them.
        if (info != null) {
            wechatBean.setNickname(info.getNickname());
            wechatBean.setHeadimgurl(info.getHeadimgurl());
        }
        return info;
    }

    /**
     * 以公众号 access_token 取用户信息（含是否关注）；请求失败时返回 null
     */
    public static WechatUserInfo getCgiBinByAccessTokenOpenId(WechatBean wechatBean) {
        // Per the method's doc, the bean's access_token here should be the official account's
        // token (as from WechatUtil.getToken), not the web-authorization one.
        return getJson("/cgi-bin/user/info?access_token=" + wechatBean.getAccess_token() + "&openid="
                + wechatBean.getOpenid() + "&lang=zh_CN", WechatUserInfo.class);
    }

    public static User getUserFromCookie(HttpServletRequest request) {
        String info = WCurrentUserUtil.readCookie(request, WCurrentUserUtil.COOKIE_USERINFO_KEY,
                WCurrentUserUtil.COOKIE_USERINFO_TOKEN_KEY, WCurrentUserUtil.COOKIE_VERSION_KEY,
                WCurrentUserUtil.cookieKey(), WCurrentUserUtil.COOKIE_VERSION);
        // readCookie returning null (no valid cookie) gives null rather than an empty User.
        return info == null ? null : JSON.parseObject(info, User.class);
    }

    public static Object getUserFromCookie(HttpServletRequest request, String userInfoKey, String tokenKey, String versionKey,
                                           String cookieKey, Integer version, GetUserObjectTypeInterface packager) {
        String info = WCurrentUserUtil.readCookie(request, userInfoKey, tokenKey, versionKey, cookieKey, version);
        // The packager takes a json-lib object, so this overload parses with net.sf.json instead
        // of fastjson.
        return info == null ? null : packager.getUser(net.sf.json.JSONObject.fromObject(info));
    }

    public static Object getUserFromCookie(HttpServletRequest request, String userInfoKey, String tokenKey, String versionKey,
                                           String cookieKey, Integer version, Class<?> type) {
        String info = WCurrentUserUtil.readCookie(request, userInfoKey, tokenKey, versionKey, cookieKey, version);
        // The same read as above, except that fastjson deserializes into the caller's type.
        return info == null ? null : JSON.parseObject(info, type);
    }

    public static WechatUserInfo getWechatUserInfoFromCookie(HttpServletRequest request) {
        return getWechatUserInfoFromCookie(request, WCurrentUserUtil.WECHAT_USERINFO_KEY, WCurrentUserUtil.wechatCookieKey(),
                WCurrentUserUtil.WECHAT_USERINFO_TOKEN_KEY);
    }

    public static WechatUserInfo getWechatUserInfoFromCookie(HttpServletRequest request, String userInfoKey, String cookieKey,
                                                             String tokenKey) {
        // The version key and version are passed as null here, unlike in the User readers.
        String info = WCurrentUserUtil.readCookie(request, userInfoKey, tokenKey, null, cookieKey, null);
        return info == null ? null : JSON.parseObject(info, WechatUserInfo.class);
    }

    private static <T> T getJson(String path, Class<T> type) {
        // body is declared outside the try so that the catch can log whatever raw reply arrived.
        String body = null;
        try {
            body = HttpRequestUtil.get(Global.getConfig("wechat.api_url") + path);
            JSONObject json = JSON.parseObject(body);
            // One catch covers the HTTP failure, a non-JSON body and a conversion error, so every
            // failure becomes null.
            return json == null ? null : json.toJavaObject(type);
        } catch (Exception e) {
            logger.error("微信接口请求失败：" + body, e);
            return null;
        }
    }
}
