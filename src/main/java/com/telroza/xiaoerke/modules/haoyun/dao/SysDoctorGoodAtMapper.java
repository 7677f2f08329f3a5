/*
 * Gives MyBatis access to SysDoctorGoodAt rows, either filtered by a SysDoctorGoodAtExample for
 * count, delete, select and update, or addressed one at a time by a String primary key.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.SysDoctorGoodAt;
import com.telroza.xiaoerke.modules.haoyun.example.SysDoctorGoodAtExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface SysDoctorGoodAtMapper {
    int countByExample(SysDoctorGoodAtExample example);

    int deleteByExample(SysDoctorGoodAtExample example);

    int deleteByPrimaryKey(String id);

    int insert(SysDoctorGoodAt record);

    int insertSelective(SysDoctorGoodAt record);

    List<SysDoctorGoodAt> selectByExample(SysDoctorGoodAtExample example);

    /**
     * A single-row select in MyBatis gives null when the id matches nothing, so callers must check
     * the result.
     */
    SysDoctorGoodAt selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") SysDoctorGoodAt record, @Param("example") SysDoctorGoodAtExample example);

    int updateByExample(@Param("record") SysDoctorGoodAt record, @Param("example") SysDoctorGoodAtExample example);

    int updateByPrimaryKeySelective(SysDoctorGoodAt record);

    int updateByPrimaryKey(SysDoctorGoodAt record);
}
