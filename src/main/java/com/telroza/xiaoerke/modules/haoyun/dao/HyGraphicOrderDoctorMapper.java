/*
 * Maps HyGraphicOrderDoctor rows through MyBatis with the usual key-based and example-based
 * operations, plus one lookup of all rows for a user id.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrderDoctor;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrderDoctorExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyGraphicOrderDoctorMapper {
    int countByExample(HyGraphicOrderDoctorExample example);

    int deleteByExample(HyGraphicOrderDoctorExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyGraphicOrderDoctor record);

    int insertSelective(HyGraphicOrderDoctor record);

    List<HyGraphicOrderDoctor> selectByExample(HyGraphicOrderDoctorExample example);

    /**
     * MyBatis returns null when no row has the key and throws if the statement yields more than
     * one row.
     */
    HyGraphicOrderDoctor selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyGraphicOrderDoctor record, @Param("example") HyGraphicOrderDoctorExample example);

    int updateByExample(@Param("record") HyGraphicOrderDoctor record, @Param("example") HyGraphicOrderDoctorExample example);

    int updateByPrimaryKeySelective(HyGraphicOrderDoctor record);

    int updateByPrimaryKey(HyGraphicOrderDoctor record);
    
    List<HyGraphicOrderDoctor> selectByUserId(@Param("userId") String userId);
    
}
