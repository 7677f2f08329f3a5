/*
 * Carries only a string id.
 */
package com.telroza.xiaoerke.modules.consult.entity;

/**
 * 合作方咨询评价
 */
public class ConsultEvaluateCoopVo {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
