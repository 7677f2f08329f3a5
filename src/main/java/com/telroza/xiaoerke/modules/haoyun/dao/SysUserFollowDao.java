/*
 * Covers SysUserFollow rows with criteria and primary-key operations. It also adds findFollowUser,
 * which pages sys-module User records selected through a UserCondition instead of returning follow
 * rows.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.UserCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserFollow;
import com.telroza.xiaoerke.modules.haoyun.example.SysUserFollowExample;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface SysUserFollowDao {
    int countByExample(SysUserFollowExample example);

    int deleteByExample(SysUserFollowExample example);

    int deleteByPrimaryKey(String id);

    int insert(SysUserFollow record);

    int insertSelective(SysUserFollow record);

    List<SysUserFollow> selectByExample(SysUserFollowExample example);

    /**
     * Returns null when no row has the id.
     */
    SysUserFollow selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") SysUserFollow record, @Param("example") SysUserFollowExample example);

    int updateByExample(@Param("record") SysUserFollow record, @Param("example") SysUserFollowExample example);

    int updateByPrimaryKeySelective(SysUserFollow record);

    int updateByPrimaryKey(SysUserFollow record);

    Page<User> findFollowUser(Page<User> page, UserCondition user);
}
