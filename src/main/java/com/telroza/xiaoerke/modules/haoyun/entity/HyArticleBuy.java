/*
 * Stores one purchase of an article by a user: the article and user ids, the purchase number, the
 * price paid, when it happened and a status string.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.Date;

/**
 * 文章购买记录
 */
public class HyArticleBuy extends DataEntity<HyArticleBuy> {
    private String articleId;
    private String userId;
    private String buyNo;
    /**
     * buyPrice is a Double, unlike the Integer amounts of HyDoctorManageOrder, so adding prices up
     * can pick up binary rounding error.
     */
    private Double buyPrice;
    private Date buyTime;
    /**
     * The status is text, so a paid check has to compare with the string "10";
     * "10".equals(getStatus()) also copes with an unset status.
     */
    private String status;//0创建 10已支付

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

    public String getBuyNo() {
        return buyNo;
    }

    public void setBuyNo(String buyNo) {
        this.buyNo = buyNo;
    }

    public Double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(Double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public Date getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(Date buyTime) {
        this.buyTime = buyTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
