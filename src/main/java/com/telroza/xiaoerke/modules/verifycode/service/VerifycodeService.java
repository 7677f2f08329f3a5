package com.telroza.xiaoerke.modules.verifycode.service;

import com.telroza.xiaoerke.modules.verifycode.beans.VerifyCodeSType;
import com.telroza.xiaoerke.modules.verifycode.entity.SysVerifycode;

import org.springframework.transaction.annotation.Transactional;

/**
 * readOnly = false applies to every method here, so validateCode runs in a writable transaction as
 * well, not only the generateCode overloads.
 */
@Transactional(readOnly = false)
public interface VerifycodeService {

	/***
	 * 生成验证码
	 * @param stype 当前验证类型 （注册 找回密码 切入类型）
	 * @param mobile 手机号码
	 * @param type 类型
	 */
	SysVerifycode generateCode(VerifyCodeSType stype, String mobile, Long type);

	/***
	 * 验证码是否有效
	 * @param stype 当前验证类型 （注册 找回密码 切入类型）
	 * @param mobile 手机号码
	 * @param code 验证码
	 * @return true 是 false 否
	 */
	boolean validateCode(VerifyCodeSType stype, String mobile, String code);

	/***
	 * 生成验证码
	 * @param stype 当前验证类型 （注册 找回密码 切入类型）
	 * @param mobile 手机号码
	 * @param type 类型
	 * @param templateName 模板名称
	 */
	SysVerifycode generateCode(VerifyCodeSType stype, String mobile, Long type, String templateName);
}
