/*
 * Carries only a record id.
 */
package com.telroza.xiaoerke.modules.consult.entity;

/**
 * 宝宝币记录
 */
public class BabyCoinRecordVo {

    /**
     * Boxed, so it stays null until set.
     */
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
