/*
 * Describes a consultation time section: a title, a date with separate start and end times, a sort
 * key, two Integer prices, a remaining-count field, the central doctor's hospital relation and a
 * sub-hospital. Everything is a plain field; nothing keeps the times ordered or the allowance in
 * step with the sources booked against this section. Objects and Dates are held by reference.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.DoctorHospitalRelationVo;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;
import java.util.Date;

/**
 * 远程会诊号源时段
 */
public class HyTelereferenceCommonSourceSection extends DataEntity<HyTelereferenceCommonSourceSection> {
    private String title;
    /**
     * The day and the two times are three separate mutable Dates; nothing checks that startTime
     * comes before endTime or that both fall on date.
     */
    private Date date;
    private Date startTime;
    private Date endTime;
    private Integer sort;
    /**
     * Integer prices: whole units only, so a fractional amount cannot be stored here, and
     * optPrice1 has no defined link to price.
     */
    private Integer price;
    private Integer optPrice1;
    /**
     * Only a stored number; nothing in this class decrements it or stops it from going below zero,
     * so callers must keep it in step with bookings.
     */
    private Integer allowance;//余量
    /**
     * The doctor–hospital relation and the sub-hospital are whole objects, not ids, and getters
     * return the same instances.
     */
    private DoctorHospitalRelationVo centerDoctorRelation;
    private HospitalVo subHospital;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getOptPrice1() {
        return optPrice1;
    }

    public void setOptPrice1(Integer optPrice1) {
        this.optPrice1 = optPrice1;
    }

    public Integer getAllowance() {
        return allowance;
    }

    public void setAllowance(Integer allowance) {
        this.allowance = allowance;
    }

    public DoctorHospitalRelationVo getCenterDoctorRelation() {
        return centerDoctorRelation;
    }

    public void setCenterDoctorRelation(DoctorHospitalRelationVo centerDoctorRelation) {
        this.centerDoctorRelation = centerDoctorRelation;
    }

    public HospitalVo getSubHospital() {
        return subHospital;
    }

    public void setSubHospital(HospitalVo subHospital) {
        this.subHospital = subHospital;
    }
}
