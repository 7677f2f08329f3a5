/*
 * Carries only a string id.
 */
package com.telroza.xiaoerke.modules.consult.entity;

/**
 * 合作方宝宝信息
 */
public class CoopThirdBabyInfoVo {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
