/*
 * Represents a parent case record that groups case materials, holding the adding user, the
 * operating user and hospital, a comma-joined string of category ids, a material count and a
 * version number. Besides plain accessors it has two constructors and verNoAdd, which returns the
 * stored version while incrementing it.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;

import java.io.Serializable;

public class SxCaseMaterialParent extends DataEntity<SxCaseMaterialParent> implements Serializable {

	private static final long serialVersionUID = -8846488555510490716L;
	
	private SxSysUserInfo sxUser;  //添加该病历的用户
	
	private SxSysUserInfo sxOperateUser; //操作该病历的人（默认和sxUser相同，特殊情况不同，例如工作人员操作用户病历）
	
	private HospitalVo operateHospital; //操作该病历时的医院信息
	
	/**
	 * Example: category ids a, b and c are stored as "a,b,c"; the string must be split on commas
	 * to recover them.
	 */
	private String cases;  //病历分类，需将分类的id用逗号拼接成字符串
	
	private Integer count;  //该病历下的病历总数
	
	private Integer verNo; 
	
	
	
	public SxCaseMaterialParent() {
		super();
	}
	
	/**
	 * Passes the id on to the DataEntity constructor that takes an id.
	 */
	public SxCaseMaterialParent(String id) {
		super(id);
	}

	public SxSysUserInfo getSxUser() {
		return sxUser;
	}

	public void setSxUser(SxSysUserInfo sxUser) {
		this.sxUser = sxUser;
	}

	public SxSysUserInfo getSxOperateUser() {
		return sxOperateUser;
	}

	public void setSxOperateUser(SxSysUserInfo sxOperateUser) {
		this.sxOperateUser = sxOperateUser;
	}

	public HospitalVo getOperateHospital() {
		return operateHospital;
	}

	public void setOperateHospital(HospitalVo operateHospital) {
		this.operateHospital = operateHospital;
	}

	public String getCases() {
		return cases;
	}

	public void setCases(String cases) {
		this.cases = cases;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
	
	public Integer getVerNo() {
		return verNo;
	}

	public void setVerNo(Integer verNo) {
		this.verNo = verNo;
	}

	// 返回当前版本号并自增；未设置时视为1，置为2并返回1
	public Integer verNoAdd() {
		// Example: verNo 3 becomes 4 and the call returns 3. Null becomes 2 and the call returns
		// 1, so the first two calls on a fresh object return 1 and 2.
		if(this.verNo == null){
			this.verNo = 2;
			return 1;
		} else {
			this.verNo++;
		}
		// Same rule as SxCaseMaterial.verNoAdd, but this counter is a separate field, and nothing
		// here keeps the two in step.
		return this.verNo - 1;
	}
	
	

}
