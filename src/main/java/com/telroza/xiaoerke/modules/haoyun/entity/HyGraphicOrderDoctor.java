/*
 * Records that an image-text consultation order was assigned to a doctor: the order id, the
 * doctor's id, when it was assigned and when the doctor accepted.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.Date;

/**
 * 图文咨询订单分派的医生，delFlag为0时可接单
 */
public class HyGraphicOrderDoctor extends DataEntity<HyGraphicOrderDoctor> {
    private String orderId;
    private String sysDoctorId;
    /**
     * receiptTime and createData are separate Dates; nothing here requires the acceptance to come
     * after the assignment.
     */
    private Date receiptTime;//接单时间
    private Date createData;//分派时间

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSysDoctorId() {
        return sysDoctorId;
    }

    public void setSysDoctorId(String sysDoctorId) {
        this.sysDoctorId = sysDoctorId;
    }

    public Date getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(Date receiptTime) {
        this.receiptTime = receiptTime;
    }

    public Date getCreateData() {
        return createData;
    }

    public void setCreateData(Date createData) {
        this.createData = createData;
    }
}
