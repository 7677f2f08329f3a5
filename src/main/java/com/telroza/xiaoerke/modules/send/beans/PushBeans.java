/*
 * Extends PushTask with two extra values, a number and an isFormal flag that marks a
 * formal-environment push, and can be serialized.
 */
package com.telroza.xiaoerke.modules.send.beans;

import com.telroza.xiaoerke.modules.send.entity.PushTask;

import java.io.Serializable;

public class PushBeans extends PushTask implements Serializable {

	private static final long serialVersionUID = 9062302911194961620L;

	private Integer number;

	/**
	 * Kept as an Integer, so null stays apart from any set value.
	 */
	private Integer isFormal;// 是否为正式环境推送

	public Integer getNumber() { return number; }

	public void setNumber(Integer number) { this.number = number; }

	public Integer getIsFormal() {
		return isFormal;
	}

	public void setIsFormal(Integer isFormal) {
		this.isFormal = isFormal;
	}
}
