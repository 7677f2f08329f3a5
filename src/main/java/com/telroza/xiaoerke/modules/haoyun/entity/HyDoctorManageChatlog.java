/*
 * Stores one course management chat message: the order it belongs to, sender id and name, receiver
 * id and whether the receiver is a user or a doctor, the text, the send time, a read marker and
 * whether the other side was online.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 病程管理聊天记录
 */
public class HyDoctorManageChatlog extends DataEntity<HyDoctorManageChatlog> {
    private String orderId;
    private String senderUserId;
    private String sendName;
    private String acceptUserId;
    /**
     * toUserType is a plain string, so matching "user" or "doctor" is case sensitive and nothing
     * stops other values.
     */
    private String toUserType;//user或doctor
    private String message;
    /**
     * The time is a Long, not a Date like HyGraphicLastmsg.lasttime, so the two cannot be compared
     * without a conversion.
     */
    private Long timestamp;
    private Integer isread;
    /**
     * repIsOnline is a boxed Boolean, so Boolean.TRUE.equals(getRepIsOnline()) avoids the
     * NullPointerException that unboxing an unset value throws.
     */
    private Boolean repIsOnline;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getAcceptUserId() {
        return acceptUserId;
    }

    public void setAcceptUserId(String acceptUserId) {
        this.acceptUserId = acceptUserId;
    }

    public String getToUserType() {
        return toUserType;
    }

    public void setToUserType(String toUserType) {
        this.toUserType = toUserType;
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

    public Integer getIsread() {
        return isread;
    }

    public void setIsread(Integer isread) {
        this.isread = isread;
    }

    public Boolean getRepIsOnline() {
        return repIsOnline;
    }

    public void setRepIsOnline(Boolean repIsOnline) {
        this.repIsOnline = repIsOnline;
    }
}
