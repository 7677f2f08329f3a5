/*
 * Enum of shared error codes and their texts, exposed through IErrorInfo; FormatError reuses
 * FORMAT_ERROR's code and text and puts a parameter name in front of the text.
 */
package com.telroza.xiaoerke.common.bean;

/**
 * 通用错误
 */
public enum BaseErrors implements IErrorInfo {
	UNKNOW("ZTHZ00000001", "未知错误"),
	TOKEN_ERROR("ZTHZ00000002", "token错误"),
	FORMAT_ERROR("ZTHZ00000003", "格式错误");

	private String code;
	private String desc;

	private BaseErrors(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getDesc() {
		return desc;
	}
}
