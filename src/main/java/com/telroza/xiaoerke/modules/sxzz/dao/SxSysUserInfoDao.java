/*
 * MyBatis mapper for SxSysUserInfo records. It offers searches by example, insert and update,
 * lookups by user id or by ids passed in a HashMap, and three writes that deal with the open id
 * field.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxSysUserInfo;

import java.util.HashMap;
import java.util.List;

@MyBatisDao
public interface SxSysUserInfoDao {
    List<SxSysUserInfo> findSxSysUserByCondition(SxSysUserInfo query);

    int emptySxUserOpenIdWithoutUserId(SxSysUserInfo userWX);

    int emptySxUserOpenId(String no_use);

    int insert(SxSysUserInfo sxSysUserInfo);

    int update(SxSysUserInfo sxSysUserInfo);

    int updateSxUserOpenId(SxSysUserInfo sxSysUserInfo);

    List<SxSysUserInfo> findAllSxDoctor();

    /**
     * Single-row select: returns null when no record has that user id and throws when several do.
     */
    SxSysUserInfo findUserInfoByUserId(String userId);

    /**
     * Takes a raw HashMap of named parameters instead of a typed condition, and returns the
     * matching records.
     */
    List<SxSysUserInfo> getSxSysUserInfoListByIds(HashMap params);
}
