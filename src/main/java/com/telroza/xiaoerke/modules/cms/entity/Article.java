/*
 * Holds one article row plus its category and body for the article queries and saves. Counters and
 * flags are boxed Integers, so a field left null can be told apart from zero.
 */
package com.telroza.xiaoerke.modules.cms.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

import java.util.List;

/**
 * 文章：所属栏目、推荐位(posid)、点击/点赞/评论数；releaseToPc 为 1 时电脑访问跳转 PC 站；
 * publishOrExamineStatus 为发布/审核状态；doctorId 为作者医生；keywordList 为按关键词查相关文章的条件
 */
public class Article extends DataEntity<Article> {

    /**
     * articleIsAudit reads isAudit from this category; CmsUtils needs its shortname to build the
     * PC address.
     */
    private Category category;
    private String title;
    /**
     * Stored keyword text, while keywordList is used only as a search input.
     */
    private String keywords;
    private List<String> keywordList;
    /**
     * A non-empty value marks the article as a headline for the top-line queries.
     */
    private String posid;
    /**
     * Hits, praise and comment counts are each raised by one through the ArticleDao update
     * methods, not by these setters.
     */
    private Integer hits;
    private Integer praise;
    private Integer comment;
    private Integer releaseToPc;
    private String publishOrExamineStatus;
    private String doctorId;
    /**
     * saveExcludePermitted writes this body under the article's own id; when it is null, only the
     * article is saved.
     */
    private ArticleData articleData;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public List<String> getKeywordList() {
        return keywordList;
    }

    public void setKeywordList(List<String> keywordList) {
        this.keywordList = keywordList;
    }

    public String getPosid() {
        return posid;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public Integer getHits() {
        return hits;
    }

    public void setHits(Integer hits) {
        this.hits = hits;
    }

    public Integer getPraise() {
        return praise;
    }

    public void setPraise(Integer praise) {
        this.praise = praise;
    }

    public Integer getComment() {
        return comment;
    }

    public void setComment(Integer comment) {
        this.comment = comment;
    }

    public Integer getReleaseToPc() {
        return releaseToPc;
    }

    public void setReleaseToPc(Integer releaseToPc) {
        this.releaseToPc = releaseToPc;
    }

    public String getPublishOrExamineStatus() {
        return publishOrExamineStatus;
    }

    public void setPublishOrExamineStatus(String publishOrExamineStatus) {
        this.publishOrExamineStatus = publishOrExamineStatus;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public ArticleData getArticleData() {
        return articleData;
    }

    public void setArticleData(ArticleData articleData) {
        this.articleData = articleData;
    }
}
