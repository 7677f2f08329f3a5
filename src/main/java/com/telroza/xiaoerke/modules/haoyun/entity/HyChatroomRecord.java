/*
 * Stores one chat room message record: the sending User, a phone number, the message time, the
 * related order id and a message type string.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.User;
import java.util.Date;

/**
 * 聊天室消息记录
 */
public class HyChatroomRecord extends DataEntity<HyChatroomRecord> {
    /**
     * The sender is a whole User object rather than an id string, unlike the sender ids kept in
     * HyDoctorManageChatlog.
     */
    private User fromUser;
    private String userPhone;
    private Date msgTimestamp;
    private String orderId;
    /**
     * msgType is free text; no set of allowed values is enforced here.
     */
    private String msgType;

    public User getFromUser() {
        return fromUser;
    }

    public void setFromUser(User fromUser) {
        this.fromUser = fromUser;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public Date getMsgTimestamp() {
        return msgTimestamp;
    }

    public void setMsgTimestamp(Date msgTimestamp) {
        this.msgTimestamp = msgTimestamp;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
