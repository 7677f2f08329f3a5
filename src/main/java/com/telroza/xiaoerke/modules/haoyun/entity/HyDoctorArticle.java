/*
 * Records an article published by a doctor: the article id, the doctor's user id, the price, a
 * status string and when it was added. Purchases are stored separately in HyArticleBuy under the
 * same articleId.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.Date;

/**
 * 医生发布的文章
 */
public class HyDoctorArticle extends DataEntity<HyDoctorArticle> {
    private String articleId;
    private String doctorUserId;
    /**
     * articlePrice is a Double like HyArticleBuy.buyPrice, so copying it into a purchase needs no
     * conversion.
     */
    private Double articlePrice;
    private String status;
    private Date addTime;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public Double getArticlePrice() {
        return articlePrice;
    }

    public void setArticlePrice(Double articlePrice) {
        this.articlePrice = articlePrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }
}
