/*
 * Describes one label with a code, a display name and a parent reference, plus an owner user id,
 * an operatorType string and a sort key. Links to other records are held as id strings, not
 * objects, so resolving the parent or the owner is left to the caller. Nothing is validated here.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 标签
 */
public class HyLabelSubCategory extends DataEntity<HyLabelSubCategory> {
    private String code;
    private String name;
    /**
     * Holds only the parent's id; changing it does not load or check any other object.
     */
    private String topLabelId;
    private String belongUserId;//自定义标签所属用户
    private String operatorType;
    /**
     * A String, so if values are compared as strings "10" comes before "9"; parse them to numbers
     * when a numeric order is needed.
     */
    private String sort;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopLabelId() {
        return topLabelId;
    }

    public void setTopLabelId(String topLabelId) {
        this.topLabelId = topLabelId;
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

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
