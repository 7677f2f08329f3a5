/*
 * MyBatis mapper for SxCaseTopCategory records. It provides key-based delete, select and update,
 * full and selective variants of insert and update, and one list query filtered by an entity
 * instance.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseTopCategory;

import java.util.List;

@MyBatisDao
public interface SxCaseTopCategoryDao {
    int deleteByPrimaryKey(String id);

    int insert(SxCaseTopCategory record);

    int insertSelective(SxCaseTopCategory record);

    /**
     * Single-row select by primary key; returns null when no row has that key.
     */
    SxCaseTopCategory selectByPrimaryKey(String id);

    List<SxCaseTopCategory> selectListByCondition(SxCaseTopCategory sxCaseGroup);

    int updateByPrimaryKeySelective(SxCaseTopCategory record);

    int updateByPrimaryKey(SxCaseTopCategory record);
}
