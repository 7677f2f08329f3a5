/*
 * Keeps a flat snapshot of a parent case record: the adding user, operating user and hospital are
 * stored as string ids instead of objects, next to the category-id string, the count and the
 * version number. Each method only reads or writes one field.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

import java.io.Serializable;

public class SxCaseMaterialParentHistory extends DataEntity<SxCaseMaterialParentHistory> implements Serializable {

	private static final long serialVersionUID = 3996454631577062882L;

	private String hisSxUserId;  //添加该病历的用户
	
	private String hisSxOperateUserId; //操作该病历的人（默认和sxUser相同，特殊情况不同，例如工作人员操作用户病历）
	
	private String hisOperateHospitalId; //操作该病历时的医院信息
	
	private String hisSxCases;  //病历分类，需将分类的id用逗号拼接成字符串
	
	/**
	 * Boxed Integer, so a missing count is null rather than 0.
	 */
	private Integer hisCount;  //该病历下的病历总数

	/**
	 * Unlike the parent class there is no verNoAdd here, so this value changes only through its
	 * setter.
	 */
	private Integer hisVerNo;

	public String getHisSxUserId() {
		return hisSxUserId;
	}

	public void setHisSxUserId(String hisSxUserId) {
		this.hisSxUserId = hisSxUserId;
	}

	public String getHisSxOperateUserId() {
		return hisSxOperateUserId;
	}

	public void setHisSxOperateUserId(String hisSxOperateUserId) {
		this.hisSxOperateUserId = hisSxOperateUserId;
	}

	public String getHisOperateHospitalId() {
		return hisOperateHospitalId;
	}

	public void setHisOperateHospitalId(String hisOperateHospitalId) {
		this.hisOperateHospitalId = hisOperateHospitalId;
	}

	public String getHisSxCases() {
		return hisSxCases;
	}

	public void setHisSxCases(String hisSxCases) {
		this.hisSxCases = hisSxCases;
	}

	public Integer getHisCount() {
		return hisCount;
	}

	public void setHisCount(Integer hisCount) {
		this.hisCount = hisCount;
	}

	public Integer getHisVerNo() {
		return hisVerNo;
	}

	public void setHisVerNo(Integer hisVerNo) {
		this.hisVerNo = hisVerNo;
	}
	

}
