/*
 * Lets every request through: preHandle performs no checks and always returns true, so handling is
 * unaffected.
 */
package com.telroza.xiaoerke.modules.feeds.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class ApiUserValidateInfoInterceptor extends HandlerInterceptorAdapter{

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        return true;
    }
}
