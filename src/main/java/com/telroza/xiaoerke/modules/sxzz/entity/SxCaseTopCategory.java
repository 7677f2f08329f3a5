/*
 * Top-level case category. Each one belongs to a single sex, given by sex, and sub-categories
 * point to it.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import java.io.Serializable;

/**
 * 病历顶级分类，按性别区分
 */
public class SxCaseTopCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private Integer sex;  // SexEnum的值

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }
}
