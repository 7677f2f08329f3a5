/*
 * Serves invite records in two layers: criteria and primary-key operations on InviteRecord rows,
 * and custom queries that return InviteRecordCondition or InviteRecordBeans views, page the
 * invites a user gave or received, and count a doctor's insure successes. MyBatis resolves every
 * method against the mapped statement of the same name.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.InviteRecordBeans;
import com.telroza.xiaoerke.modules.haoyun.beans.InviteRecordCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.InviteRecord;
import com.telroza.xiaoerke.modules.haoyun.example.InviteRecordExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 邀请信息Dao
 */
@MyBatisDao
public interface InviteRecordDao {
    /**
     * Returns an empty list, not null, when nothing matches, as MyBatis does for List results.
     */
    List<InviteRecordCondition> selectInviterCondition(InviteRecordCondition inviteRecordCondition);

    /**
     * 根据用户的openid 去查询邀请的问题
     * @param InviteRecordCondition
     * @return
     */
    List<InviteRecord> selectInviter(InviteRecord InviteRecordCondition );

    /**
     * The result is a boxed Integer, so it can be null when the query yields no row, and unboxing
     * it without a check then throws.
     */
    Integer getDoctorZhySuccessInsureNum(InviteRecordCondition rd);

    /**
     * 查最早邀请的人
     * @param InviteRecordCondition
     * @return
     */
    InviteRecord selectEarlierTimeRecordByBeenInviteOpenid(InviteRecordCondition InviteRecordCondition);

    /**
     * 查询我赠送的邀请列表
     * @param page
     * @param inviteRecordCondition
     * @return
     */

    Page<InviteRecordCondition> getGiveInvitePageByUserId(
            Page<InviteRecordCondition> page,
            InviteRecordCondition inviteRecordCondition);

    /**
     * 查询我收到的邀请列表
     */
    Page<InviteRecordCondition> getReceiveInvitePageByUserId(
            Page<InviteRecordCondition> page,
            InviteRecordCondition inviteRecordCondition);


    int countByExample(InviteRecordExample example);

    int deleteByExample(InviteRecordExample example);

    int deleteByPrimaryKey(String id);

    int insert(InviteRecord record);

    int insertSelective(InviteRecord record);

    List<InviteRecord> selectByExample(InviteRecordExample example);

    /**
     * Returns null when no row has the id.
     */
    InviteRecord selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") InviteRecord record, @Param("example") InviteRecordExample example);

    int updateByExample(@Param("record") InviteRecord record, @Param("example") InviteRecordExample example);

    int updateByPrimaryKeySelective(InviteRecord record);

    int updateByPrimaryKey(InviteRecord record);

    List<InviteRecordCondition> getInviteListByInviterId(
            String userId,
            String startTimeStr,
            String endTimeStr);

    /** 邀请记录及邀请人、被邀请人信息（表别名 ir） */
    List<InviteRecordBeans> selectBeansByExample(InviteRecordExample example);
}
