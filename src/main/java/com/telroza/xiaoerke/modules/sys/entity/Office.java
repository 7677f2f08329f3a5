/*
 * Describes an organization record that adds parentIds, the ids of all its ancestors in one
 * string, to DataEntity.
 */
package com.telroza.xiaoerke.modules.sys.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 机构Entity，表 sys_office
 */
public class Office extends DataEntity<Office> {

	private static final long serialVersionUID = 1L;

	private String parentIds; // 所有父级编号

	public String getParentIds() {
		return parentIds;
	}

	public void setParentIds(String parentIds) {
		this.parentIds = parentIds;
	}
}
