/*
 * Maps tube data records for MyBatis with the usual example-driven and primary-key reads and
 * writes. It adds an extra update by id and a list read that returns a view object.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserTubeDataVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserTubeData;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserTubeDataExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyUserTubeDataDao {
    int countByExample(HyUserTubeDataExample example);

    int deleteByExample(HyUserTubeDataExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyUserTubeData record);

    int insertSelective(HyUserTubeData record);

    List<HyUserTubeData> selectByExample(HyUserTubeDataExample example);

    HyUserTubeData selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyUserTubeData record, @Param("example") HyUserTubeDataExample example);

    int updateByExample(@Param("record") HyUserTubeData record, @Param("example") HyUserTubeDataExample example);

    int updateByPrimaryKeySelective(HyUserTubeData record);

    int updateByPrimaryKey(HyUserTubeData record);
    /**
     * Its own mapped statement, distinct from updateByPrimaryKey above even though both take the
     * full record; a change to one leaves the other unchanged.
     */
    int updateById(HyUserTubeData record);

    List<HyUserTubeDataVo> selectVoByExample(HyUserTubeDataExample example);

}
