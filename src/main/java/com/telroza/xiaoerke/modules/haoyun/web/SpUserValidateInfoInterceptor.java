/*
 * Rejects a request with BusinessException when SpUserInfo holds no user id. It also rejects when
 * getUser, which looks the id up through UserInfoService on its first call, finds no record.
 * Otherwise the handler runs.
 */
package com.telroza.xiaoerke.modules.haoyun.web;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.sys.entity.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * <p>user info validation </p>.
 */
public class SpUserValidateInfoInterceptor extends HandlerInterceptorAdapter {
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
            throws Exception {
        // Checking the id first gives a missing id its own error, separate from an id with no
        // matching user.
        if(SpUserInfo.getUserId()==null) {
            throw new BusinessException(HaoyunErrors.USERID_NOT_NULL);
        }

        User user = SpUserInfo.getUser();

        if(user==null) {
            throw new BusinessException(HaoyunErrors.USER_NOT_LOGIN);
        }
        return true;
    }
}
