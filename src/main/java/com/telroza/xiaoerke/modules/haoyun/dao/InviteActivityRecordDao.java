/*
 * Maps InviteActivityRecord rows for count, insert, select, update and delete. Rows are picked
 * either by String primary key or by the criteria in an InviteActivityRecordExample, and each int
 * result is a row count as MyBatis reports it.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.InviteActivityRecord;
import com.telroza.xiaoerke.modules.haoyun.example.InviteActivityRecordExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 邀请活动信息Dao
 */
@MyBatisDao
public interface InviteActivityRecordDao {
    int countByExample(InviteActivityRecordExample example);

    int deleteByExample(InviteActivityRecordExample example);

    int deleteByPrimaryKey(String id);

    int insert(InviteActivityRecord record);

    int insertSelective(InviteActivityRecord record);

    List<InviteActivityRecord> selectByExample(InviteActivityRecordExample example);

    InviteActivityRecord selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") InviteActivityRecord record, @Param("example") InviteActivityRecordExample example);

    int updateByExample(@Param("record") InviteActivityRecord record, @Param("example") InviteActivityRecordExample example);

    int updateByPrimaryKeySelective(InviteActivityRecord record);

    int updateByPrimaryKey(InviteActivityRecord record);
}
