/*
 * Describes a service package with a title, content, describing texts, three price fields and
 * three spare strings. Every field is a String, including prices and the month count, so this
 * class does no arithmetic or validation. Callers must parse the values before comparing or
 * computing with them.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 服务包
 */
public class HyScheme extends DataEntity<HyScheme> {
    private String title;
    private String content;
    private String priceDescribe;
    private String timeDescribe;
    /**
     * Prices are Strings: if minPrice and maxPrice are compared as strings, "100" sorts before
     * "99", so parse them first. No rule here keeps minPrice at or below maxPrice.
     */
    private String minPrice;
    private String maxPrice;
    /**
     * A separate price string with no check against minPrice or maxPrice.
     */
    private String proposalPrice;
    /**
     * An unlabelled spare string; nothing here gives it a meaning.
     */
    private String spare1;
    private String spare2;//价格标准字典键
    /**
     * Text, not a number; parse it before using it in date arithmetic.
     */
    private String spare3;//服务月数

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

    public String getPriceDescribe() {
        return priceDescribe;
    }

    public void setPriceDescribe(String priceDescribe) {
        this.priceDescribe = priceDescribe;
    }

    public String getTimeDescribe() {
        return timeDescribe;
    }

    public void setTimeDescribe(String timeDescribe) {
        this.timeDescribe = timeDescribe;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getProposalPrice() {
        return proposalPrice;
    }

    public void setProposalPrice(String proposalPrice) {
        this.proposalPrice = proposalPrice;
    }

    public String getSpare1() {
        return spare1;
    }

    public void setSpare1(String spare1) {
        this.spare1 = spare1;
    }

    public String getSpare2() {
        return spare2;
    }

    public void setSpare2(String spare2) {
        this.spare2 = spare2;
    }

    public String getSpare3() {
        return spare3;
    }

    public void setSpare3(String spare3) {
        this.spare3 = spare3;
    }
}
