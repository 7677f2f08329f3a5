/*
 * Clears the thread-bound patient and doctor holders once each request finishes, with or without
 * an exception. This stops a pooled thread from carrying a previous request's user into the next
 * one.
 */
package com.telroza.xiaoerke.common.web;

import com.telroza.xiaoerke.common.filter.DMUserInfo;
import com.telroza.xiaoerke.common.filter.MUserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 请求结束时清掉线程内的患者、医生（MUserInfo、DMUserInfo 只在各自端的请求开始时填入，别的端读到的是这个线程上一个请求的）
 */
public class RequestUserClearInterceptor extends HandlerInterceptorAdapter {

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        // Both holders are cleared whichever side filled them, because a request fills at most its
        // own.
        MUserInfo.clear();
        DMUserInfo.clear();
    }
}
