/*
 * Links a center hospital to one of its sub-hospitals as a persisted pair; one instance is one
 * link, with both ends held as HospitalVo references.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;

/**
 * 中心医院与分院关系
 */
public class HyHospitalRelation extends DataEntity<HyHospitalRelation>{
	private HospitalVo centerHospital;//中心医院
	private HospitalVo subHospital;//分院
	
	public HospitalVo getSubHospital() {
		return subHospital;
	}
	public void setSubHospital(HospitalVo subHospital) {
		this.subHospital = subHospital;
	}
	public HospitalVo getCenterHospital() {
		return centerHospital;
	}
	public void setCenterHospital(HospitalVo centerHospital) {
		this.centerHospital = centerHospital;
	}
}
