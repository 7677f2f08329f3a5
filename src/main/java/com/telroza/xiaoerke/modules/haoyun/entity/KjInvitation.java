/*
 * One user's bargaining invitation within an activity, found through activityId. It carries its
 * own copy of the totals fields that also appear on KjActivity, plus running counts of the
 * bargains made and the amount cut.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.alibaba.fastjson.JSON;
import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 砍价邀请
 */
public class KjInvitation extends DataEntity<KjInvitation> {
    private String activityId;
    private String userid;
    private Integer status;
    private Integer totalCount;
    /**
     * Both prices are in fen: totalPrice 5000 with bargainPrice 1200 means 50.00 yuan in total and
     * 12.00 yuan already cut.
     */
    private Integer totalPrice;//分
    private Integer totalTime;//秒
    private Integer bargainCount;
    private Integer bargainPrice;//已砍金额（分）

    /**
     * Serializes this object with fastjson, which builds the JSON from bean getters. Because this
     * method's name does not start with get or is, it is not serialized as a property itself.
     */
    public String toJsonStr() {
        return JSON.toJSONString(this);
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Integer totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Integer getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public Integer getBargainCount() {
        return bargainCount;
    }

    public void setBargainCount(Integer bargainCount) {
        this.bargainCount = bargainCount;
    }

    public Integer getBargainPrice() {
        return bargainPrice;
    }

    public void setBargainPrice(Integer bargainPrice) {
        this.bargainPrice = bargainPrice;
    }
}
