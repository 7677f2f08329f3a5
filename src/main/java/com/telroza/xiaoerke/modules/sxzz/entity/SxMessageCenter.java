/*
 * Record of one message sent to a user, by SMS or WeChat as type says, with a title, content and
 * optional link. It extends DataEntity and passes its constructors through.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

import java.io.Serializable;

/**
 * 消息中心：发给用户的短信、微信消息的记录
 */
public class SxMessageCenter extends DataEntity<SxMessageCenter> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;  // 接收消息的用户

    private String type;  // msg:短信 wechat:微信

    private String title;

    private String content;

    private String url;  // 消息链接

    /**
     * Empty record, to be filled through setters.
     */
    public SxMessageCenter() {
        super();
    }

    /**
     * Record for an existing id, passed to DataEntity's id constructor, for example for lookups or
     * updates.
     */
    public SxMessageCenter(String id) {
        super(id);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
