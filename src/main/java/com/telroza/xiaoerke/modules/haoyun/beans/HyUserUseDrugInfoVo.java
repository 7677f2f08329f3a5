/*
 * Adds a list of medication time rows to the inherited record; the getter and setter store and
 * return the caller's own list reference, so later changes to that list show through.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyUserUseDrugInfo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserUseDrugTime;

import java.util.List;

/**
 * 用户用药记录.
 */
public class HyUserUseDrugInfoVo extends HyUserUseDrugInfo {
    private List<HyUserUseDrugTime> useDrugTimes;//服药时间

    public List<HyUserUseDrugTime> getUseDrugTimes() {
        return useDrugTimes;
    }

    public void setUseDrugTimes(List<HyUserUseDrugTime> useDrugTimes) {
        this.useDrugTimes = useDrugTimes;
    }
}
