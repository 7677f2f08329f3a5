/*
 * Declares the MyBatis mapper for HyDoctorUser rows: lookup, count, insert, update and delete,
 * either by a String primary key or by criteria held in a HyDoctorUserExample. MyBatis binds each
 * method to the mapped statement of the same name, so renaming a method also means renaming its
 * statement.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorUser;
import com.telroza.xiaoerke.modules.haoyun.example.HyDoctorUserExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyDoctorUserDao {
    int countByExample(HyDoctorUserExample example);

    int deleteByExample(HyDoctorUserExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyDoctorUser record);

    int insertSelective(HyDoctorUser record);

    List<HyDoctorUser> selectByExample(HyDoctorUserExample example);

    HyDoctorUser selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyDoctorUser record, @Param("example") HyDoctorUserExample example);

    int updateByExample(@Param("record") HyDoctorUser record, @Param("example") HyDoctorUserExample example);

    int updateByPrimaryKeySelective(HyDoctorUser record);

    int updateByPrimaryKey(HyDoctorUser record);
}
