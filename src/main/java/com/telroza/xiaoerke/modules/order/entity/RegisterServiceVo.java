package com.telroza.xiaoerke.modules.order.entity;

import java.io.Serializable;

/**
 * 专家号源：sysDoctorId 医生的号源
 */
public class RegisterServiceVo implements Serializable {

    private String id;
    private String sysDoctorId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSysDoctorId() {
        return sysDoctorId;
    }

    public void setSysDoctorId(String sysDoctorId) {
        this.sysDoctorId = sysDoctorId;
    }
}
