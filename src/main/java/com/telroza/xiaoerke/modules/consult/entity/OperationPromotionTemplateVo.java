/*
 * Carries only a string id.
 */
package com.telroza.xiaoerke.modules.consult.entity;

/**
 * 运营推广模板
 */
public class OperationPromotionTemplateVo {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
