/*
 * Stores and queries SysUserCollect rows with the usual example-driven and primary-key operations:
 * criteria go in a SysUserCollectExample, and single rows are addressed by String id.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserCollect;
import com.telroza.xiaoerke.modules.haoyun.example.SysUserCollectExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface SysUserCollectDao {
    /**
     * Counts the rows the example matches.
     */
    int countByExample(SysUserCollectExample example);

    int deleteByExample(SysUserCollectExample example);

    /**
     * Returns 0 when no row has the id, since the result is the count of deleted rows.
     */
    int deleteByPrimaryKey(String id);

    int insert(SysUserCollect record);

    int insertSelective(SysUserCollect record);

    List<SysUserCollect> selectByExample(SysUserCollectExample example);

    /**
     * Returns null when no row has the id.
     */
    SysUserCollect selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") SysUserCollect record, @Param("example") SysUserCollectExample example);

    int updateByExample(@Param("record") SysUserCollect record, @Param("example") SysUserCollectExample example);

    int updateByPrimaryKeySelective(SysUserCollect record);

    int updateByPrimaryKey(SysUserCollect record);
}
