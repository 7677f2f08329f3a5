/*
 * Holds one chat message stored in MongoDB, and serves as the base type for the MySQL archive
 * record and its query condition.
 */
package com.telroza.xiaoerke.modules.consult.entity;

import java.io.Serializable;

/**
 * 图文咨询聊天记录（MongoDB）：订单 orderno 中 senderId 发给 acceptId 的一条消息，isRead 见 MessageStatus
 */
public class ConsultRecordMongoVo implements Serializable {

    /**
     * Document id; distinct from orderno, which groups the messages of one consult.
     */
    private String id;
    /**
     * senderId and acceptId identify the two sides of one message.
     */
    private String orderno;
    private String senderId;
    private String acceptId;
    /**
     * Raw text, which may carry the picture or voice markers that Message.getEscapeMsgImg checks.
     */
    private String message;
    /**
     * Numeric time value, the field that HyGraphicChatLogCondition.beforeTime bounds.
     */
    private Long timestamp;
    /**
     * Boxed, so unset is null.
     */
    private Integer isRead;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getAcceptId() {
        return acceptId;
    }

    public void setAcceptId(String acceptId) {
        this.acceptId = acceptId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }
}
