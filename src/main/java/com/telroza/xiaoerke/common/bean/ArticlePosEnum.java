/*
 * Enum of article position codes; getValue returns the string code kept for each constant.
 */
package com.telroza.xiaoerke.common.bean;

/**
 * 文章推荐位（Article.posid）
 */
public enum ArticlePosEnum {

	APP_PIC("3"); // APP轮播图

	private String value;

	ArticlePosEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
