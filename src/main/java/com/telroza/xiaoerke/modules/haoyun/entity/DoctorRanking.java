/*
 * Serializable row returned by the HyDoctorRankingDao queries; every numeric field is boxed, so an
 * unset value reads null rather than 0.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import java.io.Serializable;

/**
 * 医生排名，缓存于redis
 */
public class DoctorRanking implements Serializable {
    private String id;//医生id
    private Integer rank;//名次
    private Double avgStart;//平均评分
    private Integer orderNum;//预约数
    private Double score;//得分

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Double getAvgStart() {
        return avgStart;
    }

    public void setAvgStart(Double avgStart) {
        this.avgStart = avgStart;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * score and avgStart are Doubles stored as given, with no rounding applied here.
     */
    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }
}
