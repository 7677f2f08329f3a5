/*
 * Lets a request reach its handler only if SpDoctorInfo reports a user id and a user whose user
 * type is exactly "doctor". Otherwise it throws BusinessException. The checks run in order, so the
 * first one that fails picks the error code.
 */
package com.telroza.xiaoerke.modules.haoyun.web;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.sys.entity.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * <p>doctor info validation </p>.
 */
public class SpDoctorValidateInfoInterceptor extends HandlerInterceptorAdapter {

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
            throws Exception {
        if(SpDoctorInfo.getUserId()==null) {
            throw new BusinessException(HaoyunErrors.DOCTORID_NOT_NULL);
        }

        User user = SpDoctorInfo.getUser();

        if(user==null) {
            throw new BusinessException(HaoyunErrors.DOCTOR_NOT_EXISTS);
        }

        // The string comparison is case-sensitive, so only the exact value "doctor" passes.
        if( !user.getUserType().equals("doctor")) {
            throw new BusinessException(HaoyunErrors.USER_ROLE_ERROR);
        }

        return true;
    }
}
