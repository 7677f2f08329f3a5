/*
 * Binds an API user id to the request thread before each handler runs. It does so only when the
 * uid parameter (named by uidKey) equals the id of the session user found for the sid parameter.
 * No request is ever blocked.
 */
package com.telroza.xiaoerke.modules.feeds.web;

import com.telroza.xiaoerke.modules.haoyun.service.HyApiUserSession;
import com.telroza.xiaoerke.modules.sys.entity.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class ApiSetUserInfoInterceptor extends HandlerInterceptorAdapter{
    private String uidKey = "uid";
    /**
     * Has no default; while it is unset, no user id is ever bound.
     */
    private String sidKey;

    @Autowired
    private HyApiUserSession hyApiUserSession;

    public String getUidKey() {
        return uidKey;
    }

    public void setUidKey(String uidKey) {
        this.uidKey = uidKey;
    }

    public void setSidKey(String sidKey) {
        this.sidKey = sidKey;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
    	// Cleared first so a thread that served an earlier request does not keep that request's
    	// user.
    	ApiUserInfo.clearUser();
        String userId = request.getParameter(uidKey);
        User user = sidKey == null || hyApiUserSession == null ? null : hyApiUserSession.getUser(request.getParameter(sidKey));
        if (userId != null && user != null && userId.equals(user.getId())) {
            ApiUserInfo.setUserId(userId);
        }
        return true;
    }

}
