/*
 * Maps the drug-use time records for MyBatis, limited to example-driven and primary-key create,
 * read, update and delete.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserUseDrugTime;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserUseDrugTimeExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyUserUseDrugTimeDao {
    int countByExample(HyUserUseDrugTimeExample example);

    int deleteByExample(HyUserUseDrugTimeExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyUserUseDrugTime record);

    int insertSelective(HyUserUseDrugTime record);

    List<HyUserUseDrugTime> selectByExample(HyUserUseDrugTimeExample example);

    HyUserUseDrugTime selectByPrimaryKey(String id);

    /**
     * Record and criteria are bound as record and example; the statement reads the new values from
     * the first and the row filter from the second.
     */
    int updateByExampleSelective(@Param("record") HyUserUseDrugTime record, @Param("example") HyUserUseDrugTimeExample example);

    int updateByExample(@Param("record") HyUserUseDrugTime record, @Param("example") HyUserUseDrugTimeExample example);

    int updateByPrimaryKeySelective(HyUserUseDrugTime record);

    int updateByPrimaryKey(HyUserUseDrugTime record);
}
