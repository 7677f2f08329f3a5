/*
 * A top-level status category that carries only a name beyond the fields inherited from
 * DataEntity.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 孕育状态大类
 */
public class HyYunTopStatus extends DataEntity<HyYunTopStatus> {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
