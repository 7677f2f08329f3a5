/*
 * Maps disease history records for MyBatis, with the same set of example-driven and primary-key
 * reads and writes as the other generated mappers here. It also has list and paged reads that
 * return a view object instead of the bare entity.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserDiseaseHistoryVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserDiseaseHistory;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserDiseaseHistoryExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyUserDiseaseHistoryDao {
    int countByExample(HyUserDiseaseHistoryExample example);

    int deleteByExample(HyUserDiseaseHistoryExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyUserDiseaseHistory record);

    int insertSelective(HyUserDiseaseHistory record);

    List<HyUserDiseaseHistory> selectByExample(HyUserDiseaseHistoryExample example);

    /**
     * Returns null when no row has this id.
     */
    HyUserDiseaseHistory selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyUserDiseaseHistory record, @Param("example") HyUserDiseaseHistoryExample example);

    int updateByExample(@Param("record") HyUserDiseaseHistory record, @Param("example") HyUserDiseaseHistoryExample example);

    int updateByPrimaryKeySelective(HyUserDiseaseHistory record);

    int updateByPrimaryKey(HyUserDiseaseHistory record);

    List<HyUserDiseaseHistoryVo> selectVoByExample(HyUserDiseaseHistoryExample example);

    Page<HyUserDiseaseHistoryVo> selectVoByPage(Page<HyUserDiseaseHistoryVo> page, HyUserDiseaseHistoryExample example);
}
