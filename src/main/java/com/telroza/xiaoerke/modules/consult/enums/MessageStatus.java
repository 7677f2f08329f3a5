package com.telroza.xiaoerke.modules.consult.enums;

/**
 * 聊天消息的阅读状态
 */
public enum MessageStatus {

    UNREAD(0, "未读"),
    READ(1, "已读");

    private Integer value;

    private String text;

    MessageStatus(Integer value, String text) {
        this.value = value;
        this.text = text;
    }

    public Integer getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
