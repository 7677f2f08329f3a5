/*
 * Push project bean that carries only its id.
 */
package com.telroza.xiaoerke.modules.send.entity;

import java.io.Serializable;

/**
 * 推送项目
 */
public class PushProject implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
