/*
 * Contract for code and description pairs, used by BusinessException and AssertEx.
 */
package com.telroza.xiaoerke.common.bean;

/**
 * 错误信息：错误码与错误描述
 */
public interface IErrorInfo {

	String getCode();

	String getDesc();
}
