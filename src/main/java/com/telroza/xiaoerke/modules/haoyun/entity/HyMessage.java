/*
 * Carries one message for a user: the sender account, a type, a template code, three JSON-text
 * parts and an event time. The JSON parts stay as raw strings, so this class never parses or
 * checks them, and malformed JSON is only noticed by whatever reads it. No field is required, so
 * any of them may be null.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.Date;

/**
 * 站内消息
 */
public class HyMessage extends DataEntity<HyMessage> {
    private String userId;
    private String fromAccount;
    private String type;
    /**
     * Stored as a plain code; nothing here resolves it to a template object or checks that such a
     * template exists.
     */
    private String templateCode;
    /**
     * Title, content and link JSON are kept as separate strings, so changing one never updates the
     * other two.
     */
    private String titleJson;
    private String contentJson;
    private String msgUrlJson;
    /**
     * Held and returned by reference as a mutable Date, so callers should not change the returned
     * object in place.
     */
    private Date eventTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getTitleJson() {
        return titleJson;
    }

    public void setTitleJson(String titleJson) {
        this.titleJson = titleJson;
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public String getMsgUrlJson() {
        return msgUrlJson;
    }

    public void setMsgUrlJson(String msgUrlJson) {
        this.msgUrlJson = msgUrlJson;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }
}
