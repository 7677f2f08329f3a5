/*
 * Carries one row of a consult list together with its paging inputs. Query results fill orderId
 * through count, while callers set start and pageSize.
 */
package com.telroza.xiaoerke.modules.consult.entity;

import java.util.Date;

/**
 * 咨询列表项：订单的最后一条消息(content, lastTime)及 userId 的未读数(count)；start、pageSize 为分页
 */
public class ChatListVo {

    /**
     * Identifies the order whose last message this row shows.
     */
    private String orderId;
    private String doctorId;
    private String userId;
    private String content;
    /**
     * Time of that last message, paired with content.
     */
    private Date lastTime;
    /**
     * Unread count for userId; boxed, so it is null when not filled.
     */
    private Integer count;
    /**
     * start and pageSize are paging inputs, not result data.
     */
    private Integer start;
    private Integer pageSize;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getStart() {
        return start;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
