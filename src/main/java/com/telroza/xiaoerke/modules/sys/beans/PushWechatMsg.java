/*
 * Adds the sender name, message time and message text to a WeChat template message used for
 * consultation-reply pushes. The base class's getContent reads only its own items, not these
 * fields.
 */
package com.telroza.xiaoerke.modules.sys.beans;

/**
 * 图文咨询回复的微信推送，五分钟内无回复时才发送
 */
public class PushWechatMsg extends WechatMsg {

    private static final long serialVersionUID = 1L;

    private String fromName;  // 发送者名称
    /**
     * The time is a plain String, so its format is whatever the caller writes.
     */
    private String msgTime;  // 消息时间
    private String message;  // 消息内容

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
