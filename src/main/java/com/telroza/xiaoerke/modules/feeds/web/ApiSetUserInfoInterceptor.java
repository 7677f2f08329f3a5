package com.telroza.xiaoerke.modules.feeds.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class ApiSetUserInfoInterceptor extends HandlerInterceptorAdapter{
    private String uidKey = "uid";

    public String getUidKey() {
        return uidKey;
    }

    public void setUidKey(String uidKey) {
        this.uidKey = uidKey;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
    	ApiUserInfo.clearUser();
        String userId = request.getParameter(uidKey);
        if (userId != null) {
            ApiUserInfo.setUserId(userId);
        }
        return true;
    }

}
