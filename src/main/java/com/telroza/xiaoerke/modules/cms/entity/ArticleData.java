/*
 * Holds an article body stored apart from the article row.
 */
package com.telroza.xiaoerke.modules.cms.entity;

import java.io.Serializable;

/**
 * 文章正文，id 同文章；allowComment 为 "1" 时允许评论
 */
public class ArticleData implements Serializable {

    /**
     * Overwritten with the article id by saveExcludePermitted before each write, so callers need
     * not set it.
     */
    private String id;
    private String content;
    /**
     * A String flag, compared as text, not as a number.
     */
    private String allowComment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAllowComment() {
        return allowComment;
    }

    public void setAllowComment(String allowComment) {
        this.allowComment = allowComment;
    }
}
