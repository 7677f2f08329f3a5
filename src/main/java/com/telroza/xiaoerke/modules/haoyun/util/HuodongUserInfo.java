/*
 * Writes and reads the current WeChat user for activity pages under cookie names separate from
 * other pages. The cookie format is handled by WCurrentUserUtil on write and WeixinUtil on read,
 * with the wechat_cookie_key config value on both sides. responseCookie must run on an earlier
 * response before getCurrent can find a user on later requests.
 */
package com.telroza.xiaoerke.modules.haoyun.util;

import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.utils.WCurrentUserUtil;
import com.telroza.xiaoerke.common.utils.WeixinUtil;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 活动页（wxhuodong）当前微信用户：微信登录后写入签名 cookie，之后从当前请求的 cookie 读回
 */
public class HuodongUserInfo {

    /**
     * The three cookie names are shared by the writer and the reader, so changing one breaks
     * reading cookies that were already issued.
     */
    public static final String WECHAT_USERINFO_KEY = "huodongWechatUserInfoKey";
    public static final String WECHAT_USERINFO_TOKEN_KEY = "huodongWechatUserInfoTokenKey";
    public static final String WECHAT_VERSION_KEY = "huodongWechatVersionKey";
    /**
     * Only responseCookie passes the version name and value; getCurrent reads without them.
     */
    public static final Integer WECHAT_VERSION = 0;

    /**
     * 写活动用户 cookie
     */
    public static void responseCookie(HttpServletRequest request, HttpServletResponse response, WechatUserInfo wechatUserInfo)
            throws IOException, NoSuchAlgorithmException {
        // The same config key must be used here and in getCurrent.
        WCurrentUserUtil.setCurrentWeixinUser(wechatUserInfo, WECHAT_USERINFO_KEY, Global.getConfig("wechat_cookie_key"),
                WECHAT_USERINFO_TOKEN_KEY, WECHAT_VERSION_KEY, WECHAT_VERSION, request, response);
    }

    /**
     * 当前请求的活动用户，无请求或无有效 cookie 时返回 null
     */
    public static WechatUserInfo getCurrent() {
        // Outside a request-bound thread, RequestContextHolder gives null, which leads to a null
        // result rather than an exception.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        if (attributes == null) {
            return null;
        }
        // Reads the cookie from the request bound to the current thread, not from a passed-in
        // request.
        return WeixinUtil.getWechatUserInfoFromCookie(attributes.getRequest(), WECHAT_USERINFO_KEY,
                Global.getConfig("wechat_cookie_key"), WECHAT_USERINFO_TOKEN_KEY);
    }
}
