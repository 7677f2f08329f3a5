/*
 * One specialty text for a doctor, linked by sysDoctorId. The class places no limit on how many
 * such rows a doctor may have.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 医生擅长
 */
public class SysDoctorGoodAt extends DataEntity<SysDoctorGoodAt> {
    private String sysDoctorId;
    private String content;

    public String getSysDoctorId() {
        return sysDoctorId;
    }

    public void setSysDoctorId(String sysDoctorId) {
        this.sysDoctorId = sysDoctorId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
