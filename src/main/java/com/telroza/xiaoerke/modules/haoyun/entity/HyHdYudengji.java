/*
 * Holds one pre-registration for an activity: the applicant's openid, name, phone, ID card number
 * and intended hospital, the outcome, the registered and recommending user ids, a cycle status and
 * three reward markers. The class only stores these values; what the markers mean and when they
 * change is decided by the code that updates them.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 活动预登记信息
 */
public class HyHdYudengji extends DataEntity<HyHdYudengji> {
    private String openid;
    private String name;
    private String phone;
    /**
     * cardno and phone are personal data held as plain strings in this object.
     */
    private String cardno;//身份证号
    private String intentionHospital;//意向医院
    /**
     * issuccess is text, so "success".equals(getIssuccess()) tests the outcome and also handles an
     * unset value.
     */
    private String issuccess;//预登记结果 success/fail
    /**
     * With both registerUserId and recommendUserId set, a row ties the newly registered user to
     * the user who referred them.
     */
    private String registerUserId;//注册用户id
    private String recommendUserId;//推荐人用户id
    private String cycleStatus;//周期状态
    /**
     * grantVisit and grantJinzhou are separate Integers, one per reward, so setting one leaves the
     * other unchanged; both are null until set.
     */
    private Integer grantVisit;//到诊奖励是否已发
    private Integer grantJinzhou;//进周奖励是否已发
    /**
     * reward is a third Integer kept apart from the two per-reward markers; this class does not
     * derive it from them.
     */
    private Integer reward;//奖励状态

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getIntentionHospital() {
        return intentionHospital;
    }

    public void setIntentionHospital(String intentionHospital) {
        this.intentionHospital = intentionHospital;
    }

    public String getIssuccess() {
        return issuccess;
    }

    public void setIssuccess(String issuccess) {
        this.issuccess = issuccess;
    }

    public String getRegisterUserId() {
        return registerUserId;
    }

    public void setRegisterUserId(String registerUserId) {
        this.registerUserId = registerUserId;
    }

    public String getRecommendUserId() {
        return recommendUserId;
    }

    public void setRecommendUserId(String recommendUserId) {
        this.recommendUserId = recommendUserId;
    }

    public String getCycleStatus() {
        return cycleStatus;
    }

    public void setCycleStatus(String cycleStatus) {
        this.cycleStatus = cycleStatus;
    }

    public Integer getGrantVisit() {
        return grantVisit;
    }

    public void setGrantVisit(Integer grantVisit) {
        this.grantVisit = grantVisit;
    }

    public Integer getGrantJinzhou() {
        return grantJinzhou;
    }

    public void setGrantJinzhou(Integer grantJinzhou) {
        this.grantJinzhou = grantJinzhou;
    }

    public Integer getReward() {
        return reward;
    }

    public void setReward(Integer reward) {
        this.reward = reward;
    }
}
