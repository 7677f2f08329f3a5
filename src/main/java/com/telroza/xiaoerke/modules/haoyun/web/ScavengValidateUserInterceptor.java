/*
 * Rejects a request by throwing BusinessException with the matching HaoyunErrors code when the
 * doctor that ScavengLoadUserInterceptor put in ScavengDoctorInfo is missing, is not in the
 * database, or does not have user type "doctor". Otherwise it lets the request through.
 */
package com.telroza.xiaoerke.modules.haoyun.web;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.sys.entity.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 医生登陆拦截器，验证用户是否登陆并且有权限查看资源。依赖于ScavengLoadUserInterceptor，请务必放在其后面。
 */
public class ScavengValidateUserInterceptor extends HandlerInterceptorAdapter {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

        if(ScavengDoctorInfo.getUserId()==null) throw new BusinessException(HaoyunErrors.DOCTORID_NOT_NULL);

        // On the first call for this thread, getUser queries the database to replace the cookie or
        // session user with the full record.
        User user = ScavengDoctorInfo.getUser();
        if(user==null) throw new BusinessException(HaoyunErrors.DOCTOR_NOT_EXISTS);

        // The type checked here comes from the database record loaded above, not from the cookie.
        if(!user.getUserType().equals("doctor")) throw new BusinessException(HaoyunErrors.USER_ROLE_ERROR);

        return true;
    }

}
