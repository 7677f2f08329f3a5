/*
 * Provides MyBatis reads and writes for SysUserAccount records, either through
 * SysUserAccountExample criteria or one row at a time by String id.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserAccount;
import com.telroza.xiaoerke.modules.haoyun.example.SysUserAccountExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface SysUserAccountDao {
    int countByExample(SysUserAccountExample example);

    int deleteByExample(SysUserAccountExample example);

    int deleteByPrimaryKey(String id);

    int insert(SysUserAccount record);

    int insertSelective(SysUserAccount record);

    /**
     * MyBatis returns an empty list, not null, when the example matches no account.
     */
    List<SysUserAccount> selectByExample(SysUserAccountExample example);

    /**
     * Gives null when no account has this id.
     */
    SysUserAccount selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") SysUserAccount record, @Param("example") SysUserAccountExample example);

    int updateByExample(@Param("record") SysUserAccount record, @Param("example") SysUserAccountExample example);

    int updateByPrimaryKeySelective(SysUserAccount record);

    int updateByPrimaryKey(SysUserAccount record);
}
