/*
 * Rejects requests whose thread-bound API user is missing, has no database record, or has a user
 * type other than doctor or doctorHelper. Each case throws a BusinessException carrying its own
 * error code, and otherwise the request passes.
 */
package com.telroza.xiaoerke.modules.haoyun.web;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.sys.entity.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 检查当前用户是否有效
 *
 */
public class ApiUserValidateInfoInterceptor extends HandlerInterceptorAdapter {

	
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception{
		if(ApiUserInfo.getUserId() == null){
			throw new BusinessException(HaoyunErrors.USERID_NOT_NULL);
		}
		
		// getUser loads the stub from the database, so an id that passed the check above can still
		// fail here when no record exists.
		User user = ApiUserInfo.getUser();
		if(user == null){
			throw new BusinessException(HaoyunErrors.USER_NOT_EXISTS);
		}
		
		//检查该用户是否有效
		
		if(!user.getUserType().equals("doctor") && !user.getUserType().equals("doctorHelper")){
			throw new BusinessException(HaoyunErrors.USER_ROLE_ERROR);
		}

	
		return true;
	}
}
