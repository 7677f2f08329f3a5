package com.telroza.xiaoerke.modules.feeds.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * feeds 消息：发送者(fromAccount)发给用户(userId)的一条某类型(type)消息，
 * 标题与内容为 JSON 格式的模板参数；isNeedAdd 为 "1" 时不存在则新增
 */
public class FeedsMessageVo implements Serializable {

    private String id;
    private String type;
    private String templateId;
    private String titleJson;
    private String contentJson;
    private String userId;
    private String fromAccount;
    private String icon;
    private String msgUrl;
    private String msgCount;
    private Date eventTime;
    private String isNeedAdd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public Date getEventTime() {
        return eventTime;
    }

    public void setEventTime(Date eventTime) {
        this.eventTime = eventTime;
    }

    public String getIsNeedAdd() {
        return isNeedAdd;
    }

    public void setIsNeedAdd(String isNeedAdd) {
        this.isNeedAdd = isNeedAdd;
    }
}
