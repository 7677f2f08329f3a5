/*
 * Lists the verification-code business types, each tied to a fixed string code that getStype
 * returns.
 */
package com.telroza.xiaoerke.modules.verifycode.beans;

/**
 * 验证码业务类型
 */
public enum VerifyCodeSType {

	/**
	 * The name and string code can differ: HYZS_WECHAT_REGISTER gives "HYZS_REGISTER", so use
	 * getStype rather than name() when the string is needed.
	 */
	HYZS_WECHAT_REGISTER("HYZS_REGISTER"),
	HYZS_WECHAT_RESETPWD("HYZS_RESETPWD"),
	HYZS_DORCTORAPP_LOGIN("HYZS_APP_LOGIN"),
	HYZS_DORCTORAPP_RESETPWD("HYZS_APP_RESETPWD"),
	SXZZ_WECHAT_REGISTER("SXZZ_REGISTER"),
	SXZZ_WECHAT_RESETPWD("SXZZ_RESETPWD"),
	HYZS_DOCTOR_ZHY_REGISTER("HYZS_DOCTOR_ZHY_REGISTER"),
	HYZS_XCX_REGISTER("HYZS_XCX_REGISTER"),
	HYZS_XCX_RESETPWD("HYZS_XCX_RESETPWD"),;

	private String stype;

	private VerifyCodeSType(String stype) {
		this.stype = stype;
	}

	public String getStype() {
		return this.stype;
	}
}
