/*
 * Records an invitation relationship as a persisted row. It holds the module and order, the
 * inviting user and their type, and the invited user's openid. It also holds a price in cents, an
 * insurance yes/no string and the reward-claimed flags for the doctor and the user. The two
 * constants give the only insurance values this class names. Beyond plain storage there is no
 * logic, so none of these values is checked or enforced here.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 邀请关系停留记录
 */
public class InviteRecord extends DataEntity {
    /** 是否投保：是*/
    public static final String INSURE_SUCCESS = "yes";
    /** 是否投保：否*/
    public static final String INSURE_NOT = "no";
    /** 模块 */
    private String module;
    /** 订单 */
    private Integer order;
    /** 邀请人id */
    private String inviteUserId;
    /** 邀请用户类型 */
    private String inviteUserType;
    /** 被邀请人openid */
    private String beenInviteUserOpenid;
    /** 价格 单位：分 */
    private Integer price;
    /** 是否投保：是否 */
    private String whetherInsure;
    /** 医生是否领取奖励 */
    private Integer doctorWhetherReceiveReward;
    /** 用户是否领取奖励 */
    private Integer userWhetherReceiveReward;
    /** 备注 */
    private String remark;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * Integer order value, unlike the order objects in other entities of this package; it is
     * stored as given.
     */
    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public String getBeenInviteUserOpenid() {
        return beenInviteUserOpenid;
    }

    public String getInviteUserType() {
        return inviteUserType;
    }

    public void setInviteUserType(String inviteUserType) {
        this.inviteUserType = inviteUserType;
    }

    public void setBeenInviteUserOpenid(String beenInviteUserOpenid) {
        this.beenInviteUserOpenid = beenInviteUserOpenid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Amount in cents (分), so a value of 1999 means 19.99 in the main currency unit; no conversion
     * or check happens here.
     */
    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    /**
     * Expected to hold INSURE_SUCCESS or INSURE_NOT, but the setter accepts any string, including
     * null.
     */
    public String getWhetherInsure() {
        return whetherInsure;
    }

    public void setWhetherInsure(String whetherInsure) {
        this.whetherInsure = whetherInsure;
    }

    /**
     * Integer flag for whether the doctor claimed the reward; its encoding is not defined here,
     * and userWhetherReceiveReward works the same way.
     */
    public Integer getDoctorWhetherReceiveReward() {
        return doctorWhetherReceiveReward;
    }

    public void setDoctorWhetherReceiveReward(Integer doctorWhetherReceiveReward) {
        this.doctorWhetherReceiveReward = doctorWhetherReceiveReward;
    }

    public Integer getUserWhetherReceiveReward() {
        return userWhetherReceiveReward;
    }

    public void setUserWhetherReceiveReward(Integer userWhetherReceiveReward) {
        this.userWhetherReceiveReward = userWhetherReceiveReward;
    }
}
