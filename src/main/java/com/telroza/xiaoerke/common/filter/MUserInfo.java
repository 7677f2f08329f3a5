/*
 * Per-thread holder for the current user and its WeChat info. DataEntity.preInsert and preUpdate
 * read the user from here to fill in creator and updater. Threads are pooled, so clear has to run
 * at the end of each request.
 */
package com.telroza.xiaoerke.common.filter;

import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;

/**
 * 当前请求的用户信息（线程内），由拦截器在请求开始时填入
 */
public class MUserInfo {

	private static final ThreadLocal<User> userInfo = new ThreadLocal<User>();
	private static final ThreadLocal<WechatUserInfo> weiXinUserInfo = new ThreadLocal<WechatUserInfo>();

	public static User getUserInfoValue() {
		return userInfo.get();
	}

	public static void setUserInfoValue(User user) {
		userInfo.set(user);
	}

	public static WechatUserInfo getWeiXinUserInfoValue() {
		return weiXinUserInfo.get();
	}

	public static void setWeiXinUserInfoValue(WechatUserInfo info) {
		weiXinUserInfo.set(info);
	}

	/**
	 * Removes both values so nothing leaks to the next request handled by this thread.
	 */
	public static void clear() {
		userInfo.remove();
		weiXinUserInfo.remove();
	}
}
