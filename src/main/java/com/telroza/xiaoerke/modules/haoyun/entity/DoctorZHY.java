/*
 * Doctor registration and certification record built on DataEntity; the fields are plain with no
 * validation, authenStatus is a String, and the four AUTHEN_ constants below give its codes "0" to
 * "3".
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 医生注册认证信息
 */
public class DoctorZHY extends DataEntity<DoctorZHY> {
    private String name;
    private String loginName;
    private String password;
    /**
     * mobile and phone are separate fields; this class neither fills one from the other nor checks
     * their format.
     */
    private String mobile;
    private String phone;
    private String hospitalId;
    /**
     * hospitalName and hospitalCityName sit beside hospitalId as stored text, so nothing here
     * keeps them in step with it.
     */
    private String hospitalName;
    private String hospitalCityName;
    private String department;//科室
    private String position;//职称
    private String cardExperience;//执业经历
    private String experience;//擅长
    private String inviterSysUserId;//邀请人用户id
    private String doctorId;//认证通过后的医生id
    private String authenStatus;//认证状态
    private String reason;//驳回原因
    private String openid;
    private String unionid;
    /**
     * Status codes are Strings, so compare them with equals rather than ==; an unset authenStatus
     * is null, which matches none of them.
     */
    public static final String AUTHEN_NOT_STAUTS = "0";//未认证
    public static final String AUTHEN_WAIT_STAUTS = "1";//待审核
    public static final String AUTHEN_SUCCESS_STAUTS = "2";//认证通过
    public static final String AUTHEN_FAILD_STAUTS = "3";//认证失败

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the given string unchanged.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalCityName() {
        return hospitalCityName;
    }

    public void setHospitalCityName(String hospitalCityName) {
        this.hospitalCityName = hospitalCityName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCardExperience() {
        return cardExperience;
    }

    public void setCardExperience(String cardExperience) {
        this.cardExperience = cardExperience;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getInviterSysUserId() {
        return inviterSysUserId;
    }

    /**
     * The inviter's user id is stored as given; no lookup checks it.
     */
    public void setInviterSysUserId(String inviterSysUserId) {
        this.inviterSysUserId = inviterSysUserId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    /**
     * Plain setter: nothing here ties doctorId to authenStatus, so callers must set both
     * consistently when certification passes.
     */
    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getAuthenStatus() {
        return authenStatus;
    }

    /**
     * Accepts any string; nothing here checks it against the AUTHEN_ constants.
     */
    public void setAuthenStatus(String authenStatus) {
        this.authenStatus = authenStatus;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Not cleared when authenStatus changes, so a caller moving a record out of the rejected state
     * must reset it.
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getOpenid() {
        return openid;
    }

    /**
     * openid and unionid are independent fields; setting one does not set the other.
     */
    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
