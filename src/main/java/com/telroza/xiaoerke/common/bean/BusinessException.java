/*
 * Unchecked exception that keeps its IErrorInfo, so a handler that catches it can read the
 * structured code as well as the message.
 */
package com.telroza.xiaoerke.common.bean;

/**
 * 业务异常，携带错误信息 IErrorInfo
 */
public class BusinessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private IErrorInfo error;

	public BusinessException(IErrorInfo error) {
		// The message is code and description joined by a colon, e.g. FORMAT_ERROR gives
		// "ZTHZ00000003:" then its text; a null error gives a null message.
		super(error == null ? null : error.getCode() + ":" + error.getDesc());
		this.error = error;
	}

	public IErrorInfo getError() {
		return error;
	}
}
