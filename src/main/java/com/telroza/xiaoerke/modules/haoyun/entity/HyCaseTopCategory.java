/*
 * Top level of the case material classification, with a name, a sort value and an Integer sex
 * code.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 病历资料大类
 */
public class HyCaseTopCategory extends DataEntity<HyCaseTopCategory> {
    private String name;
    /**
     * orderby is text here as in HyCaseSubCategory, so "10" sorts before "9" when compared as
     * strings.
     */
    private String orderby;
    private Integer sex;//适用性别

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }
}
