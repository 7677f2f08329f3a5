/*
 * Flat display row joining both parties' names and phones; createDate is already formatted text,
 * and the int price and reward fields read 0 when not set.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import lombok.Getter;
import lombok.Setter;

/**
 * 邀请记录的展示形式; createDate 为 yyyy-MM-dd HH:mm:ss.
 */
@Getter
@Setter
public class InviteRecordVo {
    private String id;
    private String beenInvitePhone;
    private String beenInviteUserName;
    private String inviteUserName;
    private String inviteUserPhone;
    private String createDate;
    private int price;
    private String whetherInsure;
    private int doctorWhetherReceiveReward;
    private int userWhetherReceiveReward;
}
