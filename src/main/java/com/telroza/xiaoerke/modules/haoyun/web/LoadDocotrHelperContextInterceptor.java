/*
 * Fills DHMUserInfo for doctor helpers. It clears the holder, reads a User from the signed helper
 * cookie, and then reads the helper's WeChat cookie, storing each one that is found. It never
 * writes cookies and always returns true.
 */
package com.telroza.xiaoerke.modules.haoyun.web;

import com.telroza.xiaoerke.common.filter.DHMUserInfo;
import com.telroza.xiaoerke.common.utils.WeixinUtil;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Interceptor for load doctor helper context.
 */
public class LoadDocotrHelperContextInterceptor extends HandlerInterceptorAdapter {

    /**
     * Cookie names for the helper's user JSON, its token and its version. They are distinct from
     * the doctor names, so both roles can hold cookies in the same browser.
     */
    public static String USERINFO_KEY = "doctorHelperUserinfoKey";
    public static String USERINFO_TOKEN_KEY = "doctorHelperUserinfoTokenKey";
    public static String VERSION_KEY = "doctorHelperVersionKey";
    /**
     * Passed to the cookie reader together with the token and version names.
     */
    public static String COOKIE_KEY = "DOCTOR_HELPER_COOKIE_KEY_PLACEHOLDER";
    /**
     * Passed to the cookie reader together with the cookie names.
     */
    public static Integer COOKIE_VERSION = 0;

    public static String WECHAT_USERINFO_KEY = "doctorHelperWechatUserInfoKey";
    public static String WECHAT_USERINFO_TOKEN_KEY = "doctorHelperWechatUserInfoTokenKey";
    public static String WECHAT_COOKIE_KEY = "WECHAT_DOCTOR_HELPER_COOKIE_KEY_PLACEHOLDER";

    public static String WECHAT_VERSION_KEY = "doctorHelperWechatVersionKey";
    public static Integer WECHAT_VERSION_VALUE = 0;


    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception{
        // Clears first, so that anything not found in this request's cookies stays empty.
        DHMUserInfo.clear();

        // judge the user is doctor helper
        User user = (User)WeixinUtil.getUserFromCookie(request, LoadDocotrHelperContextInterceptor.USERINFO_KEY,
                LoadDocotrHelperContextInterceptor.USERINFO_TOKEN_KEY, LoadDocotrHelperContextInterceptor.VERSION_KEY,
                LoadDocotrHelperContextInterceptor.COOKIE_KEY, LoadDocotrHelperContextInterceptor.COOKIE_VERSION, User.class);
        if (user != null) {
            DHMUserInfo.setDHUserInfoValue(user);
        }

        WechatUserInfo info = WeixinUtil.getWechatUserInfoFromCookie(request, LoadDocotrHelperContextInterceptor.WECHAT_USERINFO_KEY,
                LoadDocotrHelperContextInterceptor.WECHAT_COOKIE_KEY, LoadDocotrHelperContextInterceptor.WECHAT_USERINFO_TOKEN_KEY);

        // The WeChat cookie is read and stored even when no helper user was found.
        if (info != null) {
            DHMUserInfo.setWeiXinDHUserInfoValue(info);
        }
        return true;
    }
}
