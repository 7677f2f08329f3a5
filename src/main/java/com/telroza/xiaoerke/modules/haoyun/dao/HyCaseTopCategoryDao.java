/*
 * Declares the MyBatis mapper for HyCaseTopCategory rows. Rows are written and read by String id,
 * and list reads pass a HyCaseTopCategory as the filter object.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseTopCategory;

import java.util.List;

@MyBatisDao
public interface HyCaseTopCategoryDao {
    int deleteByPrimaryKey(String id);

    int insert(HyCaseTopCategory hyCaseTopCategory);

    int insertSelective(HyCaseTopCategory hyCaseTopCategory);

    HyCaseTopCategory selectByPrimaryKey(String id);

    /**
     * The entity doubles as a query filter here; fields the mapped SQL ignores have no effect on
     * the result.
     */
    List<HyCaseTopCategory> selectListByCondition(HyCaseTopCategory hyCaseTopCategory);

    int updateByPrimaryKeySelective(HyCaseTopCategory hyCaseTopCategory);

    int updateByPrimaryKey(HyCaseTopCategory hyCaseTopCategory);
}
