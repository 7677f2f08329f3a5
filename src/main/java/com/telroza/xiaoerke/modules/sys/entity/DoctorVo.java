/*
 * Carries one doctor's profile and prices, and also serves as the filter object that DoctorDao
 * searches take. Fields commented as query conditions act only as filters, while the rest make up
 * the doctor's record. sysUserId changes meaning with use: on a record it is the doctor's own user
 * id, but in ask-doctor list searches it is the current patient's id. Every field may be null,
 * since all of them are object types.
 */
package com.telroza.xiaoerke.modules.sys.entity;

import java.util.List;

/**
 * 医生信息
 */
public class DoctorVo {

    private String id;  // 医生id
    private String sysUserId;  // 医生对应的用户id；查询医生列表时为当前患者id
    private String name;  // 姓名
    /**
     * There are three hospital fields: sysHospitalId is the id, while hospital and hospitalName
     * are both text, and which of the two a query fills is up to its mapping.
     */
    private String sysHospitalId;  // 所在医院id
    private String hospital;  // 所在医院
    private String hospitalName;  // 所在医院名称
    /**
     * Holds a whole User rather than an id, so a condition can be built from any of the user's
     * fields.
     */
    private User sysUser;  // 查询条件：医生对应的用户
    private String cityName;  // 城市
    private String department;  // 科室
    /**
     * position1 and position2 are two separate free-text titles with no order rule between them in
     * this class.
     */
    private String position1;  // 职称
    private String position2;  // 职称
    private String experience;  // 简介
    private String cardExperience;  // 名片简介
    private String personDetails;  // 个人详情
    private String imgKey;  // 头像key
    private String imgBucket;  // 头像bucket
    /**
     * fullPhoto is kept apart from imgKey and imgBucket, so setting the key or bucket does not
     * change it.
     */
    private String fullPhoto;  // 头像完整地址
    /**
     * This is a Double while minPrice and minOperationPrice are Float, so comparing them needs a
     * conversion.
     */
    private Double graphicPrice;  // 图文咨询价格
    /**
     * Here 0 means enabled and 1 means not enabled, so treating a non-zero value as "on" reads it
     * the wrong way round.
     */
    private Integer isConsultGraphic;  // 是否开通图文咨询 0:开通 1:未开通
    private Integer isOpenQuick;  // 是否开通快速问诊
    /**
     * Held as a String, not a boolean or Integer, so whatever value it carries is compared as
     * text.
     */
    private String isDisplay;  // 查询条件：display 允许显示在首页
    private String mohuchaxun;  // 查询条件：模糊查询
    private String relationType;  // 查询条件：1 主要就诊
    /**
     * Holds several hospital ids to match against, where sysHospitalId names just one.
     */
    private List<String> conditionHospitalIds;  // 查询条件：医院id
    /**
     * Lists the doctor ids that the query is to leave out of its results.
     */
    private List<String> doctorItem;  // 查询条件：排除的医生id
    /**
     * minPrice and minOperationPrice have the same Float type that DoctorDao.findMinPrice and
     * findMinOperationPrice return.
     */
    private Float minPrice;  // 最低服务价格
    private Float minOperationPrice;  // 最低手术价格

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSysHospitalId() {
        return sysHospitalId;
    }

    public void setSysHospitalId(String sysHospitalId) {
        this.sysHospitalId = sysHospitalId;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public User getSysUser() {
        return sysUser;
    }

    public void setSysUser(User sysUser) {
        this.sysUser = sysUser;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition1() {
        return position1;
    }

    public void setPosition1(String position1) {
        this.position1 = position1;
    }

    public String getPosition2() {
        return position2;
    }

    public void setPosition2(String position2) {
        this.position2 = position2;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getCardExperience() {
        return cardExperience;
    }

    public void setCardExperience(String cardExperience) {
        this.cardExperience = cardExperience;
    }

    public String getPersonDetails() {
        return personDetails;
    }

    public void setPersonDetails(String personDetails) {
        this.personDetails = personDetails;
    }

    public String getImgKey() {
        return imgKey;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }

    public String getImgBucket() {
        return imgBucket;
    }

    public void setImgBucket(String imgBucket) {
        this.imgBucket = imgBucket;
    }

    public String getFullPhoto() {
        return fullPhoto;
    }

    public void setFullPhoto(String fullPhoto) {
        this.fullPhoto = fullPhoto;
    }

    public Double getGraphicPrice() {
        return graphicPrice;
    }

    public void setGraphicPrice(Double graphicPrice) {
        this.graphicPrice = graphicPrice;
    }

    public Integer getIsConsultGraphic() {
        return isConsultGraphic;
    }

    public void setIsConsultGraphic(Integer isConsultGraphic) {
        this.isConsultGraphic = isConsultGraphic;
    }

    public Integer getIsOpenQuick() {
        return isOpenQuick;
    }

    public void setIsOpenQuick(Integer isOpenQuick) {
        this.isOpenQuick = isOpenQuick;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public String getMohuchaxun() {
        return mohuchaxun;
    }

    public void setMohuchaxun(String mohuchaxun) {
        this.mohuchaxun = mohuchaxun;
    }

    public String getRelationType() {
        return relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<String> getConditionHospitalIds() {
        return conditionHospitalIds;
    }

    /**
     * Keeps a reference to the caller's list rather than copying it.
     */
    public void setConditionHospitalIds(List<String> conditionHospitalIds) {
        this.conditionHospitalIds = conditionHospitalIds;
    }

    public List<String> getDoctorItem() {
        return doctorItem;
    }

    public void setDoctorItem(List<String> doctorItem) {
        this.doctorItem = doctorItem;
    }

    public Float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Float minPrice) {
        this.minPrice = minPrice;
    }

    public Float getMinOperationPrice() {
        return minOperationPrice;
    }

    public void setMinOperationPrice(Float minOperationPrice) {
        this.minOperationPrice = minOperationPrice;
    }
}
