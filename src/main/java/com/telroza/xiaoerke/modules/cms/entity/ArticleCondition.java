/*
 * Carries the user id for the follow and collect article queries.
 */
package com.telroza.xiaoerke.modules.cms.entity;

/**
 * 文章查询条件：userId 关注的医生、收藏的文章
 */
public class ArticleCondition {

    /**
     * Both findPageByFollow and findPageByCollect filter on this value.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ArticleCondition() {
    }

    /**
     * Convenience constructor for a one-line condition.
     */
    public ArticleCondition(String userId) {
        this.userId = userId;
    }
}
