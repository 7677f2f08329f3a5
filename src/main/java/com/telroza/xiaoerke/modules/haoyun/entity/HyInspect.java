/*
 * Keeps a code and a name for one inspection item, as a persisted entity typed on itself through
 * DataEntity; neither field is checked, so null or blank values are stored as given.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 化验检查项
 */
public class HyInspect extends DataEntity<HyInspect> {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
