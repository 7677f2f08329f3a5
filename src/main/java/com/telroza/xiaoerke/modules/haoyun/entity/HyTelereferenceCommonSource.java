/*
 * Represents one bookable source inside a time section: it holds the whole section object plus an
 * order id and a code. The section reference gives access to that section's date, times, prices
 * and remaining count.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 远程会诊公共号源
 */
public class HyTelereferenceCommonSource extends DataEntity<HyTelereferenceCommonSource> {
    /**
     * Stored as an object reference, so several sources built around one section object share it
     * and see each other's changes.
     */
    private HyTelereferenceCommonSourceSection section;
    private String orderId;
    private String code;

    public HyTelereferenceCommonSourceSection getSection() {
        return section;
    }

    public void setSection(HyTelereferenceCommonSourceSection section) {
        this.section = section;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
