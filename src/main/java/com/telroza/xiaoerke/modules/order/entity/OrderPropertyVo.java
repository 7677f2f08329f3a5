/*
 * Extra-property row of an order; PatientRegisterServiceImpl.savePatientRegisterService fills both
 * fields right after it inserts the order.
 */
package com.telroza.xiaoerke.modules.order.entity;

import java.io.Serializable;

/**
 * 订单附加属性，patientRegisterServiceId 为所属订单
 */
public class OrderPropertyVo implements Serializable {

    /**
     * Set to a fresh IdGen.uuid() when the order is saved.
     */
    private String id;
    /**
     * Copied from the saved order's generated id, which links the property to its order.
     */
    private String patientRegisterServiceId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPatientRegisterServiceId() {
        return patientRegisterServiceId;
    }

    public void setPatientRegisterServiceId(String patientRegisterServiceId) {
        this.patientRegisterServiceId = patientRegisterServiceId;
    }
}
