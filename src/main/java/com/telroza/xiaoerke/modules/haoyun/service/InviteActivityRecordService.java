package com.telroza.xiaoerke.modules.haoyun.service;

import java.util.Date;

/**
 * Both methods take activityId, inviteeId and communityDoctorCode first, in the same order, as
 * plain strings, so a swapped argument still compiles.
 */
public interface InviteActivityRecordService {
    /**
     * 添加邀请活动记录
     * @param activityId
     * @param inviteeId
     * @param communityDoctorCode
     * @param createDate
     * @param referCode
     * @param referType
     */
    void addInviteActivityRecord(String activityId, String inviteeId, String communityDoctorCode, Date createDate, String referCode, String referType);
    /**
     * 给和家亲和和糖大夫绑定关系
     * @param activityId
     * @param inviteeId
     * @param communityDoctorCode
     * @param userPhone
     * @param docCode
     */
    void bindDoctorAndDoctorHeplerRelation(String activityId, String inviteeId, String communityDoctorCode, String userPhone, String docCode);
}
