/*
 * Maps SysErrorLog records for MyBatis in two shapes, SysErrorLog and SysErrorLogWithBLOBs. Select
 * and update come in separate methods for each shape, so a caller picks the variant by which type
 * it holds or needs.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.SysErrorLog;
import com.telroza.xiaoerke.modules.haoyun.entity.SysErrorLogWithBLOBs;
import com.telroza.xiaoerke.modules.haoyun.example.SysErrorLogExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface SysErrorLogMapper {
    int countByExample(SysErrorLogExample example);

    int deleteByExample(SysErrorLogExample example);

    int deleteByPrimaryKey(String id);

    int insert(SysErrorLogWithBLOBs record);

    int insertSelective(SysErrorLogWithBLOBs record);

    List<SysErrorLogWithBLOBs> selectByExampleWithBLOBs(SysErrorLogExample example);

    /**
     * Returns SysErrorLog, not the WithBLOBs type; use selectByExampleWithBLOBs when a
     * SysErrorLogWithBLOBs is needed.
     */
    List<SysErrorLog> selectByExample(SysErrorLogExample example);

    SysErrorLogWithBLOBs selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") SysErrorLogWithBLOBs record, @Param("example") SysErrorLogExample example);

    int updateByExampleWithBLOBs(@Param("record") SysErrorLogWithBLOBs record, @Param("example") SysErrorLogExample example);

    int updateByExample(@Param("record") SysErrorLog record, @Param("example") SysErrorLogExample example);

    int updateByPrimaryKeySelective(SysErrorLogWithBLOBs record);

    int updateByPrimaryKeyWithBLOBs(SysErrorLogWithBLOBs record);

    /**
     * Takes the plain SysErrorLog type, unlike updateByPrimaryKeyWithBLOBs, which takes
     * SysErrorLogWithBLOBs.
     */
    int updateByPrimaryKey(SysErrorLog record);
}
