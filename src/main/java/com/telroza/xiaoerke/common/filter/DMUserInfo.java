/*
 * Per-thread holder for the current doctor's cookie info and WeChat info; each getter and setter
 * touches only the calling thread's copy. Because threads are pooled, clear has to run when the
 * request ends, or a later request on the same thread sees the previous doctor.
 */
package com.telroza.xiaoerke.common.filter;

import com.telroza.xiaoerke.modules.haoyun.entity.DoctorInfoCookie;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;

/**
 * 当前请求的医生信息（线程内），由医生端拦截器在请求开始时填入
 */
public class DMUserInfo {

	private static final ThreadLocal<DoctorInfoCookie> doctorInfo = new ThreadLocal<DoctorInfoCookie>();
	private static final ThreadLocal<WechatUserInfo> doctorWechatInfo = new ThreadLocal<WechatUserInfo>();

	public static DoctorInfoCookie getDoctorInfo() {
		return doctorInfo.get();
	}

	public static void setDoctorInfo(DoctorInfoCookie doctor) {
		doctorInfo.set(doctor);
	}

	public static WechatUserInfo getDoctorWechatInfo() {
		return doctorWechatInfo.get();
	}

	public static void setDoctorWechatInfo(WechatUserInfo info) {
		doctorWechatInfo.set(info);
	}

	/**
	 * Removes both values for the current thread.
	 */
	public static void clear() {
		doctorInfo.remove();
		doctorWechatInfo.remove();
	}
}
