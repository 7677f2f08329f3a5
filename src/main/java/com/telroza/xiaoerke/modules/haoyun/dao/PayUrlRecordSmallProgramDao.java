/*
 * Stores and reads PayUrlRecordSmallProgram records through MyBatis. Four hand-named operations
 * each take a whole PayUrlRecordSmallProgram as their only argument; the other methods work
 * through PayUrlRecordSmallProgramExample criteria or a String id.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.PayUrlRecordSmallProgram;
import com.telroza.xiaoerke.modules.haoyun.example.PayUrlRecordSmallProgramExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface PayUrlRecordSmallProgramDao {
    int insertPayUrlRecord(PayUrlRecordSmallProgram payUrlRecordSmallProgram);

    /**
     * Returns a list, so a lookup that matches nothing gives an empty list from MyBatis, not null.
     */
    List<PayUrlRecordSmallProgram> findPayUrlRecord(PayUrlRecordSmallProgram payUrlRecordSmallProgram);

    int updateWechatReturn(PayUrlRecordSmallProgram payUrlRecordSmallProgram);

    int updateWxOrderNo(PayUrlRecordSmallProgram payUrlRecordSmallProgram);

    int countByExample(PayUrlRecordSmallProgramExample example);

    int deleteByExample(PayUrlRecordSmallProgramExample example);

    int deleteByPrimaryKey(String id);

    int insert(PayUrlRecordSmallProgram record);

    int insertSelective(PayUrlRecordSmallProgram record);

    List<PayUrlRecordSmallProgram> selectByExample(PayUrlRecordSmallProgramExample example);

    PayUrlRecordSmallProgram selectByPrimaryKey(String id);

    /**
     * The mapped statement uses the parameter names record and example to tell the new values from
     * the criteria.
     */
    int updateByExampleSelective(@Param("record") PayUrlRecordSmallProgram record, @Param("example") PayUrlRecordSmallProgramExample example);

    int updateByExample(@Param("record") PayUrlRecordSmallProgram record, @Param("example") PayUrlRecordSmallProgramExample example);

    int updateByPrimaryKeySelective(PayUrlRecordSmallProgram record);

    int updateByPrimaryKey(PayUrlRecordSmallProgram record);
}
