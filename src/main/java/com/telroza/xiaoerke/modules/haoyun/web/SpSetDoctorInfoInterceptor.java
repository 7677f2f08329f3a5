/*
 * Before each handled request, this resets SpDoctorInfo and then stores the user that
 * HySpDoctorSession returns for the session id in the request. It always returns true, so it only
 * prepares per-thread state and never blocks the handler.
 */
package com.telroza.xiaoerke.modules.haoyun.web;

import com.telroza.xiaoerke.modules.haoyun.service.HySpDoctorSession;
import com.telroza.xiaoerke.modules.sys.entity.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * <p>set user into current thread</p>.
 */
public class SpSetDoctorInfoInterceptor extends HandlerInterceptorAdapter {

    /**
     * Name of the request parameter that carries the session id, set through setSidKey. While it
     * is null, no user is looked up.
     */
    private String sidKey;

    public String getSidKey() {
        return sidKey;
    }

    public void setSidKey(String sidKey) {
        this.sidKey = sidKey;
    }

    @Autowired
    private HySpDoctorSession hySpDoctorSession;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
            throws Exception {
        // This runs before the lookup, so the reset happens even when the lookup below is skipped.
        SpDoctorInfo.clearUser();
        // With no configured parameter name or no injected session service, the request goes on
        // with nothing stored.
        if(sidKey!=null && hySpDoctorSession!=null) {
            String sid = request.getParameter(sidKey);
            User user = hySpDoctorSession.getUser(sid);
            SpDoctorInfo.setUser(user);
        }
        return true;
    }
}
