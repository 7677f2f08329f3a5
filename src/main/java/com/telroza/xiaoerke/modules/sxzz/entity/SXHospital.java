/*
 * Carries a hospital's ids, names and image data, a top hospital's id and name, a current user id
 * and a linked user record. Each method only reads or writes one field, and nothing is derived or
 * checked.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

public class SXHospital extends DataEntity {
	private String id;
	private String hospitalId;
	private String topHospitalId;
	/**
	 * A primitive int, so it reads 0 until set and can never be null.
	 */
	private int enableAppointDoctor;
	/**
	 * Held as a String despite holding a size, so callers must parse it before doing any
	 * arithmetic.
	 */
	private String relationSize;
	private String img;
	private String imBucket;
	private String images;
	private String topHospitalName;
	private String hospitalName;
	/**
	 * Primitive boolean, false until set; its getter is named isHasTopHos, following the boolean
	 * getter convention.
	 */
	private boolean hasTopHos;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRelationSize() {
		return relationSize;
	}

	public void setRelationSize(String relationSize) {
		this.relationSize = relationSize;
	}

	public boolean isHasTopHos() {
		return hasTopHos;
	}

	public void setHasTopHos(boolean hasTopHos) {
		this.hasTopHos = hasTopHos;
	}

	/**
	 * Starts null and changes only through its setter.
	 */
	private String currentUserId;

	public String getCurrentUserId() {
		return currentUserId;
	}

	public void setCurrentUserId(String currentUserId) {
		this.currentUserId = currentUserId;
	}
	/**
	 * Starts null; getSxSysUserInfo returns the same reference that was passed to the setter.
	 */
	private SxSysUserInfo sxSysUserInfo;
	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getTopHospitalName() {
		return topHospitalName;
	}

	public void setTopHospitalName(String topHospitalName) {
		this.topHospitalName = topHospitalName;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImBucket() {
		return imBucket;
	}

	public void setImBucket(String imBucket) {
		this.imBucket = imBucket;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getTopHospitalId() {
		return topHospitalId;
	}

	public void setTopHospitalId(String topHospitalId) {
		this.topHospitalId = topHospitalId;
	}

	public int getEnableAppointDoctor() {
		return enableAppointDoctor;
	}

	public void setEnableAppointDoctor(int enableAppointDoctor) {
		this.enableAppointDoctor = enableAppointDoctor;
	}

	public SxSysUserInfo getSxSysUserInfo() {
		return sxSysUserInfo;
	}

	public void setSxSysUserInfo(SxSysUserInfo sxSysUserInfo) {
		this.sxSysUserInfo = sxSysUserInfo;
	}
}
