/*
 * MyBatis mapper for SxCaseSubCategory records. It provides key-based delete, select and update,
 * full and selective variants of insert and update, and three list queries.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sxzz.beans.SxCaseSubCategoryCondition;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseSubCategory;

import java.util.List;

@MyBatisDao
public interface SxCaseSubCategoryDao {
    int deleteByPrimaryKey(String id);

    int insert(SxCaseSubCategory record);

    int insertSelective(SxCaseSubCategory record);

    SxCaseSubCategory selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(SxCaseSubCategory record);

    int updateByPrimaryKey(SxCaseSubCategory record);

    /**
     * Takes no filter, unlike selectListByCondition, which narrows by an SxCaseSubCategory.
     */
    List<SxCaseSubCategory> getSubCategories();

    List<SxCaseSubCategory> selectListByCondition(SxCaseSubCategory sxCaseSubCategory);

    /**
     * Filters with the separate SxCaseSubCategoryCondition type rather than with the entity
     * itself.
     */
    List<SxCaseSubCategory> selectWithTopCategoryByCondition(SxCaseSubCategoryCondition condition);
}
