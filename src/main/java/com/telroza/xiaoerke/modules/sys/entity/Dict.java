/*
 * Describes a dictionary entry: a stored value, its display label and the type that groups
 * entries, all plain strings on top of DataEntity.
 */
package com.telroza.xiaoerke.modules.sys.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 字典Entity，表 sys_dict
 */
public class Dict extends DataEntity<Dict> {

	private static final long serialVersionUID = 1L;

	private String value; // 数据值
	private String label; // 标签名
	/**
	 * The type is a plain string with no fixed set of values in this class.
	 */
	private String type; // 类型

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
