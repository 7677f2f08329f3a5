/*
 * Per-thread holder for the doctor-assistant user and its WeChat info; each getter and setter
 * touches only the calling thread's copy. Servlet threads are pooled, so clear has to run when a
 * request ends, or the next request on that thread reads stale values.
 */
package com.telroza.xiaoerke.common.filter;

import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;

/**
 * 当前请求的医生助手信息（线程内），由医生助手端拦截器在请求开始时填入
 */
public class DHMUserInfo {

	private static final ThreadLocal<User> dhUserInfo = new ThreadLocal<User>();
	private static final ThreadLocal<WechatUserInfo> weiXinDHUserInfo = new ThreadLocal<WechatUserInfo>();

	public static User getDHUserInfoValue() {
		return dhUserInfo.get();
	}

	public static void setDHUserInfoValue(User user) {
		dhUserInfo.set(user);
	}

	public static WechatUserInfo getWeiXinDHUserInfoValue() {
		return weiXinDHUserInfo.get();
	}

	public static void setWeiXinDHUserInfoValue(WechatUserInfo info) {
		weiXinDHUserInfo.set(info);
	}

	/**
	 * Removes only the WeChat info and leaves the user bound.
	 */
	public static void clearWeiXinDHUserInfoValue() {
		weiXinDHUserInfo.remove();
	}

	/**
	 * Removes both values for the current thread, so the pooled thread carries nothing into its
	 * next request.
	 */
	public static void clear() {
		dhUserInfo.remove();
		weiXinDHUserInfo.remove();
	}
}
