/*
 * Describes one step in an ordered sequence: a code, a name, an Integer sort position and a
 * summary text. Order comes only from sort, which may be null or repeated because nothing checks
 * it.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 试管步骤
 */
public class HyTubeStep extends DataEntity<HyTubeStep> {
    private String code;
    private String name;
    /**
     * A nullable Integer; two steps with the same value have no defined order between them here.
     */
    private Integer sort;
    private String summary;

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

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
