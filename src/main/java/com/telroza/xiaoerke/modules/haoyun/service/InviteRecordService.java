package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.InviteRecordBeans;
import com.telroza.xiaoerke.modules.haoyun.beans.InviteRecordCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.InviteRecordVo;
import com.telroza.xiaoerke.modules.haoyun.entity.InviteRecord;
import com.telroza.xiaoerke.modules.haoyun.example.InviteRecordExample;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;

/**
 * Doctor-scoped methods take a 糖大夫 or 和家亲 id and user-scoped ones take a user id. Received
 * invitations come back as a List, given ones as a Page.
 */
public interface InviteRecordService {

    /**
     * 获取和家保成功人数
     *
     * @param doctorId 糖大夫或者和家亲id
     * @return 成功人数
     */
    Integer getDoctorZhySuccessInsureNum(String doctorId);

    /**
     * 获取糖大夫或者和家亲和家保信息
     *
     * @param page     分页信息
     * @param doctorId 糖大夫或者和家亲id
     * @return 邀请记录实体类
     */
    Page<InviteRecordCondition> getDoctorZhyInviteRecord(Page<InviteRecordCondition> page, String doctorId);

    /**
     * 封装InviteRecordVo数据
     *
     * @param inviteRecordList 邀请记录实体类
     * @return 封装好的VO类
     */
    List<InviteRecordVo> packageInviteRecordVoList(List<InviteRecordCondition> inviteRecordList);

    /**
     * 获取给出邀请列表
     *
     * @param page   分页信息
     * @param userId 用户id
     * @return 邀请记录实体类
     */
    Page<InviteRecordCondition> getGiveInvitePageByUserId(Page<InviteRecordCondition> page, String userId);

    /**
     * 获取收到邀请列表
     *
     * @param page   分页信息
     * @param userId 用户id
     * @return 邀请记录实体类
     */
    List<InviteRecordCondition> getReceiveInvitePageByUserId(Page<InviteRecordCondition> page, String userId);

    /**
     * 更新和家保状态
     *
     * @param addopenid    受邀人openId
     * @param number       和家保状态
     * @param inviteUserId 邀请人id
     * @param inviteType   邀请类型
     */
    void updateInviteRecordInsureStatus(String addopenid, String number, String inviteUserId, String inviteType);
/**
 * 保存邀请记录
 *
 * @param inviteRecord
 */
    void save(InviteRecord inviteRecord);

    /**
     * 根据邀请人查询邀请记录
     * @param inviterId
     */
    List<InviteRecordCondition> getInviter(String inviterId);

    /**
     * Looks up one record by its own id, not by the inviter.
     */
    InviteRecord getInviterById(String id);

    /**
     * This three-argument overload returns a single record. The one-argument getInviter returns a
     * list.
     */
    InviteRecord getInviter(String inviteCode, String openId, String inviteType);

    /**
     * Date bounds are strings, as in getInviteListByInviterId, so both should be given the same
     * format.
     */
    Integer getInviteNumByInviterId(String userId, String startDate, String endDate);

    List<InviteRecordCondition> getInviteListByInviterId(String userId, String startDate, String endDate);

    void save(InviteRecord inviteRecord, User user);

    InviteRecord getInviter(String uid, String module, String userType, String chy);

    InviteRecord getDepartmentByUids(String belongUid, String spouseUid, String departmentType, String zhy, String zhynk);

    List<InviteRecordBeans> selectBeansByExample(InviteRecordExample example);

    void updateDoctorInsureStatusById(String id, String status);

    void updateHdStatus(InviteRecord inviteRecord);
}
