/*
 * Defines one bargaining activity: a status, a start and end time, a total count, a total price
 * and a duration. totalTime is in seconds, so 86400 is one day; nothing here ties it to the span
 * between startTime and endTime.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.Date;

/**
 * 砍价活动
 */
public class KjActivity extends DataEntity<KjActivity> {
    /**
     * A plain Integer status whose allowed values are set by the code that uses it.
     */
    private Integer status;
    private Date startTime;
    private Date endTime;
    private Integer totalCount;
    private Integer totalPrice;
    private Integer totalTime;//时长（秒）

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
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
}
