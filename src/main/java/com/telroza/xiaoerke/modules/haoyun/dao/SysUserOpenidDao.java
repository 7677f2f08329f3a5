/*
 * Supplies MyBatis operations for SysUserOpenid records, keyed by a String id or selected through
 * SysUserOpenidExample criteria for count, delete, select and update.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserOpenid;
import com.telroza.xiaoerke.modules.haoyun.example.SysUserOpenidExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface SysUserOpenidDao {
    int countByExample(SysUserOpenidExample example);

    int deleteByExample(SysUserOpenidExample example);

    int deleteByPrimaryKey(String id);

    int insert(SysUserOpenid record);

    int insertSelective(SysUserOpenid record);

    List<SysUserOpenid> selectByExample(SysUserOpenidExample example);

    /**
     * Null when no row has the id.
     */
    SysUserOpenid selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") SysUserOpenid record, @Param("example") SysUserOpenidExample example);

    int updateByExample(@Param("record") SysUserOpenid record, @Param("example") SysUserOpenidExample example);

    int updateByPrimaryKeySelective(SysUserOpenid record);

    int updateByPrimaryKey(SysUserOpenid record);
}
