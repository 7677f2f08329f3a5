/*
 * Declares the MyBatis mapper for HyCaseSubCategory rows. It offers id-based writes and reads,
 * plus two list queries: one with no filter argument and one driven by a HyCaseSubCategory used as
 * an example.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseSubCategory;

import java.util.List;

@MyBatisDao
public interface HyCaseSubCategoryDao {
    int deleteByPrimaryKey(String id);

    int insert(HyCaseSubCategory hyCaseSubCategory);

    int insertSelective(HyCaseSubCategory hyCaseSubCategory);

    HyCaseSubCategory selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(HyCaseSubCategory hyCaseSubCategory);

    int updateByPrimaryKey(HyCaseSubCategory hyCaseSubCategory);

    /**
     * Takes no argument, so its result set is fixed by its mapped SQL alone.
     */
    List<HyCaseSubCategory> getSubCategories();

    /**
     * The passed entity acts as the filter; which of its fields are applied is decided in the
     * mapped SQL.
     */
    List<HyCaseSubCategory> selectListByCondition(HyCaseSubCategory hyCaseSubCategory);
}
