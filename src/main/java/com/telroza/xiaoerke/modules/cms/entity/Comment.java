/*
 * Holds one article comment along with the commenter's identity and address.
 */
package com.telroza.xiaoerke.modules.cms.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 文章评论：contentId 为文章id；delFlag 为 "0" 显示、"2" 待审核
 */
public class Comment extends DataEntity<Comment> {

    /**
     * saveComment uses this value as the article id whose comment count is raised.
     */
    private String contentId;
    private String content;
    private String name;
    /**
     * findMyComment matches on this value.
     */
    private String userId;
    /**
     * openid and headimgurl carry the commenter's external account and avatar as plain strings.
     */
    private String openid;
    private String headimgurl;
    /**
     * Stored as a string; no format is checked here.
     */
    private String ip;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
