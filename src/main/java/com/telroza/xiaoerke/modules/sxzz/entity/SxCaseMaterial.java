/*
 * Models one case-material record with text fields, a picture key with its bucket, an analysis
 * date and hospital, a version number, and links to its sub-category, parent record and user. Two
 * getters derive display values: getFullPic builds a picture URL from the key and bucket, and
 * getAnalysisDateFmt turns the date into slash-separated text. verNoAdd returns the stored version
 * and increments it, so a caller takes the current number and leaves the next one in place.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SxCaseMaterial extends DataEntity<SxCaseMaterial> implements Serializable {
	
	private static final long serialVersionUID = -1323668791490927616L;

	private Integer verNo;
	
	private SxCaseSubCategory category; //所属子分类
	
	private SxCaseMaterialParent parent;
	
	private SxSysUserInfo sxUser; //用户
	
	private String name;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String content;
	
	public SxCaseMaterialParent getParent() {
		return parent;
	}

	public void setParent(SxCaseMaterialParent parent) {
		this.parent = parent;
	}

	public SxSysUserInfo getSxUser() {
		return sxUser;
	}

	public void setSxUser(SxSysUserInfo sxUser) {
		this.sxUser = sxUser;
	}

	private String pic;
	
	private String bucket;

	private Date analysisDate;
	
	private String analysisHospital;
	
	private String orderby;
	
	public SxCaseMaterial() {
		super();
	}

	public String getBucket() {
		return bucket;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	/**
	 * Static, so it returns the class's serial id without needing an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	public Integer getVerNo() {
		return verNo;
	}

	public void setVerNo(Integer verNo) {
		this.verNo = verNo;
	}
	
	public SxCaseSubCategory getCategory() {
		return category;
	}

	public void setCategory(SxCaseSubCategory category) {
		this.category = category;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public Date getAnalysisDate() {
		return analysisDate;
	}

	public void setAnalysisDate(Date analysisDate) {
		this.analysisDate = analysisDate;
	}

	public String getAnalysisHospital() {
		return analysisHospital;
	}

	public void setAnalysisHospital(String analysisHospital) {
		this.analysisHospital = analysisHospital;
	}

	public String getOrderby() {
		return orderby;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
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
		// After the increment, subtracting one gives back the value that was held on entry.
		return this.verNo - 1;
	}
	
	/**
	 * Returns null unless both the picture key and the bucket are set; otherwise it passes the
	 * pair to OSSObjectTool.getUrl and returns that result.
	 */
	public String getFullPic(){
		if(this.pic != null && this.bucket != null){
			return OSSObjectTool.getUrl(this.pic, this.bucket);
		} else {
			return null;
		}
	}
	
	public String getAnalysisDateFmt(){
		// A missing date gives an empty string rather than null, so callers can print the result
		// directly.
		if(getAnalysisDate() == null){
			return "";
		} else {
			// A new SimpleDateFormat is made on each call because that class keeps state while
			// formatting and is not thread-safe; month and day are zero-padded, so month 3 day 5
			// prints as yyyy/03/05.
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
			return sdf.format(getAnalysisDate());
		}
	}

}
