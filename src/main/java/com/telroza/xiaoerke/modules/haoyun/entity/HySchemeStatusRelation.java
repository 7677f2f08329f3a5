/*
 * Holds only a service package id; any status side of the relation comes from DataEntity or
 * elsewhere, as this class declares no such field.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 服务包与孕育状态关系
 */
public class HySchemeStatusRelation extends DataEntity<HySchemeStatusRelation> {
    private String hySchemeId;

    public String getHySchemeId() {
        return hySchemeId;
    }

    public void setHySchemeId(String hySchemeId) {
        this.hySchemeId = hySchemeId;
    }
}
