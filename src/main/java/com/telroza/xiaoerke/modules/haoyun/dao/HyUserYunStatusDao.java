/*
 * Maps user pregnancy status records for MyBatis with example-driven and primary-key reads and
 * writes. It adds a list read that returns a view object instead of the entity.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserYunStatusVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserYunStatus;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserYunStatusExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyUserYunStatusDao {
    int countByExample(HyUserYunStatusExample example);

    int deleteByExample(HyUserYunStatusExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyUserYunStatus record);

    int insertSelective(HyUserYunStatus record);

    List<HyUserYunStatus> selectByExample(HyUserYunStatusExample example);

    HyUserYunStatus selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyUserYunStatus record, @Param("example") HyUserYunStatusExample example);

    int updateByExample(@Param("record") HyUserYunStatus record, @Param("example") HyUserYunStatusExample example);

    int updateByPrimaryKeySelective(HyUserYunStatus record);

    int updateByPrimaryKey(HyUserYunStatus record);

    /**
     * Takes the same criteria type as selectByExample but maps rows into the view object.
     */
    List<HyUserYunStatusVo> selectVoByExample(HyUserYunStatusExample example);
}
