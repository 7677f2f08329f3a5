/*
 * Case sub-category linked to one SxCaseTopCategory; orderby sets its sort position, and the value
 * "0000" hides it.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import java.io.Serializable;

/**
 * 病历子分类，属于一个顶级分类
 */
public class SxCaseSubCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private SxCaseTopCategory topCategory;  // 所属顶级分类

    private String orderby;  // 排序，"0000"的不展示

    /**
     * Empty bean, to be filled through setters.
     */
    public SxCaseSubCategory() {
    }

    /**
     * Builds a reference by id only, with no top category or orderby.
     */
    public SxCaseSubCategory(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SxCaseTopCategory getTopCategory() {
        return topCategory;
    }

    public void setTopCategory(SxCaseTopCategory topCategory) {
        this.topCategory = topCategory;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }
}
