/*
 * Describes a patient who belongs to a system user, with identity, contact, body figures and
 * several period-related counts. Apart from accessors it has one static helper that builds a
 * case-page URL from a patient id and two configuration values. Numeric fields are boxed, so each
 * may be null until it is set, and none is range-checked.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.User;
import java.util.Date;

/**
 * 患者
 */
public class HyPatient extends DataEntity<HyPatient> {
    /**
     * Holds the whole User object, not just an id; the same instance is returned by getUser, so
     * changes to it are shared.
     */
    private User user;//所属用户
    private String name;
    private Integer sex;
    private Date birth;
    private String city;
    private String phone;
    /**
     * An Integer code whose meaning is not defined in this class.
     */
    private Integer relation;//与用户关系
    private String idNo;
    /**
     * Float, unlike the Integer height and weight in HyIvfZice; code that copies between the two
     * types must convert them.
     */
    private Float height;
    private Float weight;
    /**
     * These five period fields are nullable Integers; unboxing an unset one throws
     * NullPointerException.
     */
    private Integer periodDays;
    private Integer periodInterval;
    private Integer periodAmount;
    private Integer periodIsPain;
    private Integer periodFirstAge;

    /** 患者病历页地址 */
    public static String getCaseUrl(String patientId) {
        return patientId == null ? null : "http://" + Global.getConfig("baseUrl") + Global.getConfig("haoyun.include_path") + "/case/detail.do?patient_id=" + patientId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Date getBirth() {
        return birth;
    }

    public void setBirth(Date birth) {
        this.birth = birth;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getRelation() {
        return relation;
    }

    public void setRelation(Integer relation) {
        this.relation = relation;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Integer getPeriodDays() {
        return periodDays;
    }

    public void setPeriodDays(Integer periodDays) {
        this.periodDays = periodDays;
    }

    public Integer getPeriodInterval() {
        return periodInterval;
    }

    public void setPeriodInterval(Integer periodInterval) {
        this.periodInterval = periodInterval;
    }

    public Integer getPeriodAmount() {
        return periodAmount;
    }

    public void setPeriodAmount(Integer periodAmount) {
        this.periodAmount = periodAmount;
    }

    public Integer getPeriodIsPain() {
        return periodIsPain;
    }

    public void setPeriodIsPain(Integer periodIsPain) {
        this.periodIsPain = periodIsPain;
    }

    public Integer getPeriodFirstAge() {
        return periodFirstAge;
    }

    public void setPeriodFirstAge(Integer periodFirstAge) {
        this.periodFirstAge = periodFirstAge;
    }
}
