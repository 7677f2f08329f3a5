/*
 * Describes one carousel image: a location string, the image URL and an Integer sort key. It has
 * no defaults or checks.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 小程序轮播图
 */
public class HySpBroadcastPic extends DataEntity<HySpBroadcastPic> {
    private String location;
    private String picUrl;
    /**
     * A nullable Integer; unboxing it when unset throws NullPointerException, so any ordering code
     * must handle null first.
     */
    private Integer sort;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
