/*
 * One dosing time for a drug entry, linked by useDrugId. useTime is a String, not a Date, so
 * readers must parse whatever format the writer used.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 用药时间
 */
public class HyUserUseDrugTime extends DataEntity<HyUserUseDrugTime> {
    private String useDrugId;
    private String useTime;

    public String getUseDrugId() {
        return useDrugId;
    }

    public void setUseDrugId(String useDrugId) {
        this.useDrugId = useDrugId;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
