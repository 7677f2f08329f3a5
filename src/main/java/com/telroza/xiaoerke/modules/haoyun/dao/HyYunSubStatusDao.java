/*
 * Maps sub-level pregnancy status records for MyBatis: an unfiltered list of all rows,
 * example-driven and primary-key reads and writes, and a list read that returns a view object.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyYunSubStatusVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyYunSubStatus;
import com.telroza.xiaoerke.modules.haoyun.example.HyYunSubStatusExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyYunSubStatusDao {

    /**
     * Takes no argument, so any filter or ordering lives only in the mapped statement.
     */
    List<HyYunSubStatus> queryAllList();

    int countByExample(HyYunSubStatusExample example);

    int deleteByExample(HyYunSubStatusExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyYunSubStatus record);

    int insertSelective(HyYunSubStatus record);

    List<HyYunSubStatus> selectByExample(HyYunSubStatusExample example);

    HyYunSubStatus selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyYunSubStatus record, @Param("example") HyYunSubStatusExample example);

    int updateByExample(@Param("record") HyYunSubStatus record, @Param("example") HyYunSubStatusExample example);

    int updateByPrimaryKeySelective(HyYunSubStatus record);

    int updateByPrimaryKey(HyYunSubStatus record);

    /**
     * Uses the same criteria type as selectByExample but returns view objects.
     */
    List<HyYunSubStatusVo> selectVoByExample(HyYunSubStatusExample example);
}
