/*
 * Provides a MyBatis mapper for each user's do-not-disturb settings, read, inserted and updated by
 * user id.
 */
package com.telroza.xiaoerke.modules.sys.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sys.entity.SysUserDisturbConfig;

/**
 * 用户免打扰设置DAO接口，表 sys_user_disturb_config
 */
@MyBatisDao
public interface SysUserDisturbConfigDao {

    /**
     * Uses the same user-id key that updateByUserId matches on.
     */
    SysUserDisturbConfig findByUserId(String sysUserId);

    int insert(SysUserDisturbConfig record);

    int updateByUserId(SysUserDisturbConfig record);
}
