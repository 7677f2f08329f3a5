/*
 * Groups a doctor, that doctor's hospital relation, a source type code with its display name, a
 * lowest price and a description into one view object. It holds plain state with paired getters
 * and setters. The type code and type name are stored independently, so nothing here keeps them
 * consistent.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.sys.entity.DoctorHospitalRelationVo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;

public class HyDoctorByTelereferenceSourceVo {
    private DoctorVo doctor;
    private Integer type;
    private String typeName;
    /**
     * A nullable Float; no currency, rounding or scale is applied in this class.
     */
    private Float minPrice;
    private String describe;
    private DoctorHospitalRelationVo doctorHospitalRelationVo;

    public DoctorVo getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorVo doctor) {
        this.doctor = doctor;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Float minPrice) {
        this.minPrice = minPrice;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public DoctorHospitalRelationVo getDoctorHospitalRelationVo() {
        return doctorHospitalRelationVo;
    }

    public void setDoctorHospitalRelationVo(DoctorHospitalRelationVo doctorHospitalRelationVo) {
        this.doctorHospitalRelationVo = doctorHospitalRelationVo;
    }
}
