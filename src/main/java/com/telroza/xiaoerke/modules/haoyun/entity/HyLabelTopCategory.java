/*
 * Stores a label group's name, an owner user id and an operatorType string, the same owner and
 * operator fields that HyLabelSubCategory has but without a code or sort key. All three are plain
 * strings with no checks.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 标签大类
 */
public class HyLabelTopCategory extends DataEntity<HyLabelTopCategory> {
    private String name;
    private String belongUserId;
    private String operatorType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBelongUserId() {
        return belongUserId;
    }

    public void setBelongUserId(String belongUserId) {
        this.belongUserId = belongUserId;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }
}
