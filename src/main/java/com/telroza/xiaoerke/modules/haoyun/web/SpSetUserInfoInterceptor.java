/*
 * Before each handled request, this clears the current user in SpUserInfo and then stores the user
 * that HySpUserSession returns for the session id in the request. It always returns true and only
 * prepares state for later interceptors and handlers.
 */
package com.telroza.xiaoerke.modules.haoyun.web;

import com.telroza.xiaoerke.modules.haoyun.service.HySpUserSession;
import com.telroza.xiaoerke.modules.sys.entity.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * <p>set user into current thread</p>.
 */
public class SpSetUserInfoInterceptor extends HandlerInterceptorAdapter {

    private String sidKey;

    public String getSidKey() {
        return sidKey;
    }

    public void setSidKey(String sidKey) {
        this.sidKey = sidKey;
    }

    @Autowired
    private HySpUserSession hySpUserSession;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
            throws Exception {
        // Pooled servlet threads keep their SpUserInfo map between requests. Clearing first stops
        // the previous request's user and loaded flag from leaking into this one.
        SpUserInfo.clearUser();
        if(sidKey!=null && hySpUserSession!=null) {
            String sid = request.getParameter(sidKey);
            User user = hySpUserSession.getUser(sid);
            // The user may be null here. The loaded flag was just removed, so the first
            // SpUserInfo.getUser call reloads this user from UserInfoService.
            SpUserInfo.setUser(user);
        }
        return true;
    }
}
