/*
 * Holds one record of an activity reward being granted: who receives it (user id, openid and the
 * chyId, zhyId and kjId references), what was given (type, num, order number and rule text) and
 * how the grant ended (status, errorExplain, grantTime). The class only stores values through
 * plain getters and setters and checks nothing, so any link between status and errorExplain is
 * left to the code that fills it.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.Date;

/**
 * 活动奖励发放记录
 */
public class HyActivityRewardGrantRecord extends DataEntity<HyActivityRewardGrantRecord> {
    private String userId;
    private String openid;
    private String chyId;
    private String zhyId;
    private String kjId;
    private String orderNo;
    private Integer type;//奖励类型
    /**
     * With num counted in fen, a reward of 5 yuan is stored as 500; being a boxed Integer, num
     * stays null until set, and unboxing it then throws NullPointerException.
     */
    private Integer num;//奖励数量（金额单位分）
    private Integer status;//发放状态
    /**
     * activityType is an Integer code kept apart from the free-text activityExplain and rewardRule
     * strings, which are stored exactly as given.
     */
    private Integer activityType;
    private String activityExplain;
    private String rewardRule;
    private String errorExplain;
    /**
     * grantTime keeps the Date object passed in, not a copy, so changing that Date afterwards also
     * changes this record.
     */
    private Date grantTime;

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

    public String getChyId() {
        return chyId;
    }

    public void setChyId(String chyId) {
        this.chyId = chyId;
    }

    public String getZhyId() {
        return zhyId;
    }

    public void setZhyId(String zhyId) {
        this.zhyId = zhyId;
    }

    public String getKjId() {
        return kjId;
    }

    public void setKjId(String kjId) {
        this.kjId = kjId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public String getActivityExplain() {
        return activityExplain;
    }

    public void setActivityExplain(String activityExplain) {
        this.activityExplain = activityExplain;
    }

    public String getRewardRule() {
        return rewardRule;
    }

    public void setRewardRule(String rewardRule) {
        this.rewardRule = rewardRule;
    }

    public String getErrorExplain() {
        return errorExplain;
    }

    public void setErrorExplain(String errorExplain) {
        this.errorExplain = errorExplain;
    }

    public Date getGrantTime() {
        return grantTime;
    }

    public void setGrantTime(Date grantTime) {
        this.grantTime = grantTime;
    }
}
