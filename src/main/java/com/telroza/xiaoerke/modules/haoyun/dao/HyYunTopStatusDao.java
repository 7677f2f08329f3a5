/*
 * Maps top-level pregnancy status records for MyBatis with example-driven and primary-key reads
 * and writes. It adds a list read that returns a view object, matching the sub-level status
 * mapper.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyYunTopStatusVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyYunTopStatus;
import com.telroza.xiaoerke.modules.haoyun.example.HyYunTopStatusExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyYunTopStatusDao {
    int countByExample(HyYunTopStatusExample example);

    int deleteByExample(HyYunTopStatusExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyYunTopStatus record);

    int insertSelective(HyYunTopStatus record);

    List<HyYunTopStatus> selectByExample(HyYunTopStatusExample example);

    /**
     * Returns null when no row has this id.
     */
    HyYunTopStatus selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyYunTopStatus record, @Param("example") HyYunTopStatusExample example);

    int updateByExample(@Param("record") HyYunTopStatus record, @Param("example") HyYunTopStatusExample example);

    int updateByPrimaryKeySelective(HyYunTopStatus record);

    int updateByPrimaryKey(HyYunTopStatus record);

    /**
     * Fills the view object from rows that match the criteria.
     */
    List<HyYunTopStatusVo> selectVoByExample(HyYunTopStatusExample example);
}
