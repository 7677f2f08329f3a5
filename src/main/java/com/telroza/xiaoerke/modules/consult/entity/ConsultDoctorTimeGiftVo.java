/*
 * Carries only a string id.
 */
package com.telroza.xiaoerke.modules.consult.entity;

/**
 * 医生赠送咨询时长
 */
public class ConsultDoctorTimeGiftVo {

    /**
     * String key, unlike the Integer id of BabyCoinRecordVo.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
