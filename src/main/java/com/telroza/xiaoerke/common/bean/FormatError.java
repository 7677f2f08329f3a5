/*
 * Format error tied to one parameter: it shares FORMAT_ERROR's code, and its description is the
 * parameter name followed by FORMAT_ERROR's description.
 */
package com.telroza.xiaoerke.common.bean;

/**
 * 参数格式错误，描述中带参数名
 */
public class FormatError implements IErrorInfo {

	private String paramName;

	public FormatError(String paramName) {
		this.paramName = paramName;
	}

	@Override
	public String getCode() {
		return BaseErrors.FORMAT_ERROR.getCode();
	}

	@Override
	public String getDesc() {
		return paramName + BaseErrors.FORMAT_ERROR.getDesc();
	}
}
