/*
 * Binds the API caller to the current thread before each handler runs. It first clears any user
 * that ApiUserInfo holds. Then, if both the session-id parameter name and the session service are
 * set, it looks up the session user and stores it in ApiUserInfo. It always returns true, so the
 * request goes on whether or not a user was bound.
 */
package com.telroza.xiaoerke.modules.haoyun.web;

import com.telroza.xiaoerke.modules.haoyun.service.HyApiUserSession;
import com.telroza.xiaoerke.modules.sys.entity.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class ApiSetUserInfoInterceptor extends HandlerInterceptorAdapter {

	/**
	 * key值 
	 */
	private String uidKey = "uid";
	private String sidKey;
	
 
	@Autowired
	private HyApiUserSession hyApiUserSession;
	
	
	
	public String getUidKey() {
		return uidKey;
	}

	public void setUidKey(String uidKey) {
		this.uidKey = uidKey;
	}

	

	public String getSidKey() {
		return sidKey;
	}

	public void setSidKey(String sidKey) {
		this.sidKey = sidKey;
	}

	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception{
		// Clearing first stops a user bound on this pooled servlet thread by an earlier request
		// from carrying over into this one.
		ApiUserInfo.clearUser();
		
		if(sidKey != null  && this.hyApiUserSession != null){
			String sid = request.getParameter(this.sidKey);
			User user = this.hyApiUserSession.getUser(sid);
			String userId = request.getParameter(uidKey);
			// A missing uid parameter passes. If uid is present it must equal the session user's
			// id: uid=42 with a session user of id 7 leaves no user bound.
			if(user != null && (userId == null || userId.equals(user.getId()))){
				ApiUserInfo.setUser(user);
			}
		}
		return true;
	}
}
