/*
 * Records a doctor's request to withdraw cash from an account: the account id, the amount, a
 * status, the openids used for the payout, and the time of review. price is in fen, so 1050 means
 * 10.50 yuan, and as an Integer it stays null until set.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.Date;

/**
 * 医生提现申请
 */
public class HyWithdrawCash extends DataEntity<HyWithdrawCash> {
    private String sysUserAccountId;
    private Integer price;//金额（分）
    /**
     * A bare Integer with no enum in this class, so its allowed values are fixed only by the code
     * that sets and reads it.
     */
    private Integer status;
    private String gzhOpenid;//公众号openid
    private String spOpenid;//小程序openid
    /**
     * Keeps the raw text of that reply rather than parsed fields.
     */
    private String getOpenidMsg;//换取openid的微信返回
    private Date examinationTime;//审核时间

    public String getSysUserAccountId() {
        return sysUserAccountId;
    }

    public void setSysUserAccountId(String sysUserAccountId) {
        this.sysUserAccountId = sysUserAccountId;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getGzhOpenid() {
        return gzhOpenid;
    }

    public void setGzhOpenid(String gzhOpenid) {
        this.gzhOpenid = gzhOpenid;
    }

    public String getSpOpenid() {
        return spOpenid;
    }

    public void setSpOpenid(String spOpenid) {
        this.spOpenid = spOpenid;
    }

    public String getGetOpenidMsg() {
        return getOpenidMsg;
    }

    public void setGetOpenidMsg(String getOpenidMsg) {
        this.getOpenidMsg = getOpenidMsg;
    }

    public Date getExaminationTime() {
        return examinationTime;
    }

    public void setExaminationTime(Date examinationTime) {
        this.examinationTime = examinationTime;
    }
}
