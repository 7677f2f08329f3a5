/*
 * Records a video meeting room tied to an order: the order id, the room id, the creating account
 * id, and when the room was created and closed. All links are id strings. Both times are mutable
 * java.util.Date objects.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.Date;

/**
 * 会诊订单的视频会议室
 */
public class HyMeetingroomOrder extends DataEntity<HyMeetingroomOrder> {
    private String orderId;
    private String roomId;
    private String createAccid;
    /**
     * Both Date fields are stored and returned by reference, so a caller that mutates a returned
     * Date changes this entity too.
     */
    private Date createTime;
    /**
     * Reads as null until it is set; nothing here checks that it falls after createTime.
     */
    private Date closeTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCreateAccid() {
        return createAccid;
    }

    public void setCreateAccid(String createAccid) {
        this.createAccid = createAccid;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(Date closeTime) {
        this.closeTime = closeTime;
    }
}
