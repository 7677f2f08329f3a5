/*
 * Carries only a string id.
 */
package com.telroza.xiaoerke.modules.consult.entity;

/**
 * 运营推广关键词规则
 */
public class OperationPromotionVo {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
