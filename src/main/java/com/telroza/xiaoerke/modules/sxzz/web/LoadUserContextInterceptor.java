/*
 * Before a request reaches its handler, empties the MUserInfo holder and refills it from the
 * request's cookies, first the site user, then the WeChat user, storing each only if found; the
 * request always proceeds.
 */
package com.telroza.xiaoerke.modules.sxzz.web;

import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.utils.WeixinUtil;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class LoadUserContextInterceptor extends HandlerInterceptorAdapter {

    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Clearing first means a missing cookie below leaves its slot empty instead of keeping a
        // value set earlier.
        MUserInfo.clear();
        User user = WeixinUtil.getUserFromCookie(request);
        if(user != null)
            MUserInfo.setUserInfoValue(user);
        WechatUserInfo weXinUser = WeixinUtil.getWechatUserInfoFromCookie(request);
        if(weXinUser != null)
            MUserInfo.setWeiXinUserInfoValue(weXinUser);
        // Returning true lets anonymous requests through as well.
        return true;
    }

}
