/*
 * Query condition that extends HyCaseMaterial, so it carries all of the entity's own properties.
 * It adds two string lists and the string field orderIdAndHeadIdNotNull, all of which stay null
 * until set.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseMaterial;

import java.util.List;

public class HyCaseMaterialCondition extends HyCaseMaterial {

	/**
	 * Not initialized, unlike the lists in the bean classes, so the getter returns null until a
	 * list is set.
	 */
	private List<String> patientIdIn;
	private List<String> headIds;
	private String orderIdAndHeadIdNotNull;

	public List<String> getPatientIdIn() {
		return patientIdIn;
	}

	public void setPatientIdIn(List<String> patientIdIn) {
		this.patientIdIn = patientIdIn;
	}

	public List<String> getHeadIds() {
		return headIds;
	}

	public void setHeadIds(List<String> headIds) {
		this.headIds = headIds;
	}

	public String getOrderIdAndHeadIdNotNull() {
		return orderIdAndHeadIdNotNull;
	}
	public void setOrderIdAndHeadIdNotNull(String orderIdAndHeadIdNotNull) {
		this.orderIdAndHeadIdNotNull = orderIdAndHeadIdNotNull;
	}
}
