/*
 * Error for a missing parameter, with the fixed code ZTHZ00000004 and a description made of the
 * parameter name followed by a "must not be empty" suffix.
 */
package com.telroza.xiaoerke.common.bean;

/**
 * 参数为空错误，描述中带参数名
 */
public class ParamNotNullError implements IErrorInfo {

	private String paramName;

	public ParamNotNullError(String paramName) {
		this.paramName = paramName;
	}

	@Override
	public String getCode() {
		return "ZTHZ00000004";
	}

	@Override
	public String getDesc() {
		return paramName + "不能为空";
	}
}
