/*
 * Records that a user bookmarked an article, keyed by articleId and userId with the time of
 * collecting; nothing here stops the same pair from being stored twice.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.Date;

/**
 * 文章收藏
 */
public class HyArticleCollect extends DataEntity<HyArticleCollect> {
    private String articleId;
    private String userId;
    /**
     * collectTime is the Date passed in, not a copy.
     */
    private Date collectTime;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Date getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(Date collectTime) {
        this.collectTime = collectTime;
    }
}
