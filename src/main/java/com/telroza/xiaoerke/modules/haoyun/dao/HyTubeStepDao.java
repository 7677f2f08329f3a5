/*
 * Maps HyTubeStep rows through MyBatis by String key or by HyTubeStepExample criteria. Select and
 * update each come in plain and WithBLOBs forms, which are separate mapped statements.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyTubeStep;
import com.telroza.xiaoerke.modules.haoyun.example.HyTubeStepExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyTubeStepDao {
    int countByExample(HyTubeStepExample example);

    int deleteByExample(HyTubeStepExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyTubeStep record);

    int insertSelective(HyTubeStep record);

    /**
     * The list is empty rather than null when no row matches the example.
     */
    List<HyTubeStep> selectByExampleWithBLOBs(HyTubeStepExample example);

    List<HyTubeStep> selectByExample(HyTubeStepExample example);

    HyTubeStep selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyTubeStep record, @Param("example") HyTubeStepExample example);

    int updateByExampleWithBLOBs(@Param("record") HyTubeStep record, @Param("example") HyTubeStepExample example);

    int updateByExample(@Param("record") HyTubeStep record, @Param("example") HyTubeStepExample example);

    int updateByPrimaryKeySelective(HyTubeStep record);

    /**
     * Returns the affected row count, so 0 means no row carried the record's key.
     */
    int updateByPrimaryKeyWithBLOBs(HyTubeStep record);

    int updateByPrimaryKey(HyTubeStep record);
}
