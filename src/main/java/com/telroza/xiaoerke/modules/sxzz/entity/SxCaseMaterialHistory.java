/*
 * Stores a flat snapshot of one case-material record: the user, material and category are kept as
 * string ids instead of linked objects, next to copied name, content, picture, bucket, analysis
 * date and hospital values. hisVerNo ties the snapshot to a version number and hisAction records
 * the kind of change. Each method only reads or writes one field, so any copying from a live
 * record must be done by the caller.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

import java.io.Serializable;
import java.util.Date;

public class SxCaseMaterialHistory extends DataEntity<SxCaseMaterialHistory> implements Serializable {
	
	private static final long serialVersionUID = -3241806019442908579L;
	
	private String hisSxUserId;
	
	private String hisMaterialId;
	
	private Integer hisVerNo; //和母表对应的verNo
	
	/**
	 * A free string, so nothing here limits it to the two actions named beside it.
	 */
	private String hisAction; //添加、删除
	
	private String hisCategoryId; 
	
	private String hisName;
	
	private String hisContent;
	
	/**
	 * Picture key and bucket are kept apart and this class has no URL helper, so a caller must
	 * combine the two itself.
	 */
	private String hisPic;
	
	private String hisBucket;
	
	private Date hisAnalysisDate;
	
	private String hisAnalysisHospital;
	
	

	public String getHisSxUserId() {
		return hisSxUserId;
	}

	public void setHisSxUserId(String hisSxUserId) {
		this.hisSxUserId = hisSxUserId;
	}

	public String getHisMaterialId() {
		return hisMaterialId;
	}

	public void setHisMaterialId(String hisMaterialId) {
		this.hisMaterialId = hisMaterialId;
	}

	public Integer getHisVerNo() {
		return hisVerNo;
	}

	public void setHisVerNo(Integer hisVerNo) {
		this.hisVerNo = hisVerNo;
	}

	public String getHisAction() {
		return hisAction;
	}

	public void setHisAction(String hisAction) {
		this.hisAction = hisAction;
	}

	public String getHisCategoryId() {
		return hisCategoryId;
	}

	public void setHisCategoryId(String hisCategoryId) {
		this.hisCategoryId = hisCategoryId;
	}

	public String getHisName() {
		return hisName;
	}

	public void setHisName(String hisName) {
		this.hisName = hisName;
	}

	public String getHisContent() {
		return hisContent;
	}

	public void setHisContent(String hisContent) {
		this.hisContent = hisContent;
	}

	public String getHisPic() {
		return hisPic;
	}

	public void setHisPic(String hisPic) {
		this.hisPic = hisPic;
	}

	public String getHisBucket() {
		return hisBucket;
	}

	public void setHisBucket(String hisBucket) {
		this.hisBucket = hisBucket;
	}

	public Date getHisAnalysisDate() {
		return hisAnalysisDate;
	}

	public void setHisAnalysisDate(Date hisAnalysisDate) {
		this.hisAnalysisDate = hisAnalysisDate;
	}

	public String getHisAnalysisHospital() {
		return hisAnalysisHospital;
	}

	public void setHisAnalysisHospital(String hisAnalysisHospital) {
		this.hisAnalysisHospital = hisAnalysisHospital;
	}

	
	
}
