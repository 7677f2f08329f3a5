/*
 * Declares verification-code, invite-count and insure-status operations keyed by open id, paged
 * invite statistics returned as maps, and InviteRecord lookups by user id, record id or a pair of
 * users.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.InviteRecord;

import java.util.Map;

/**
 * 处理网络关注相关的service
 */
public interface HyNetFollowService {

    Map<String,Object> getDoctorZHYVerifyCode(String openId);

    Map<String,Object> validateDoctorZhyVerifyCode(String openId, String verifyCode);

    Map<String,Object> getInviteNum(String openId);

    Map<String, Object> updateDoctorInsureStatus(String openId, String insureStatus);

    /**
     * Variant of the insure-status update keyed by id rather than open id.
     */
    Map<String, Object> updateDoctorInsureStatusById(String id, String insureStatus);

    Map<String,Object> getDoctorInvitePage(String searchKey, Integer page, Integer limit);

    /** 给予的邀请:统计查询 */
    Map<String,Object> getGiveInvitePage(String searchKey, Integer page, Integer limit);

    /**
     * Unlike the two paged statistics queries above, takes only a search key with no page or
     * limit.
     */
    Map<String,Object> getReceiveInvitePage(String searchKey);

    InviteRecord getInviterByUserId(String userId);

    InviteRecord getInviterByUserId(String userId, String userType);

    InviteRecord getInviterById(String inviteId);

    InviteRecord getDepartmentByUids(String userType, String userId, String toUserId);
}
