/*
 * One subcategory within a broad status category, linked to its parent by topStatusId, with a code
 * and a display name. HyYunTopStatus holds only a name, so code exists at this lower level alone.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 孕育子状态
 */
public class HyYunSubStatus extends DataEntity<HyYunSubStatus> {
    private String topStatusId;
    private String code;
    private String name;

    public String getTopStatusId() {
        return topStatusId;
    }

    public void setTopStatusId(String topStatusId) {
        this.topStatusId = topStatusId;
    }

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
