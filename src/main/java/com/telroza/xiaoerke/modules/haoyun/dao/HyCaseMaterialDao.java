/*
 * Declares the MyBatis mapper for HyCaseMaterial rows. Single rows are written and read by String
 * id, while reads by criteria go through a shared HyCaseMaterialCondition bean. That bean feeds an
 * unpaged list query and two paged queries.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyCaseMaterialCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseMaterial;

import java.util.List;

@MyBatisDao
public interface HyCaseMaterialDao {
    int deleteByPrimaryKey(String id);

    int insert(HyCaseMaterial hyCaseMaterial);

    int insertSelective(HyCaseMaterial hyCaseMaterial);

    HyCaseMaterial selectByPrimaryKey(String id);

    /**
     * Unpaged read, so the result size is bounded only by the condition's criteria.
     */
    List<HyCaseMaterial> selectByCondition(HyCaseMaterialCondition hyCaseMaterialCondition);

    /**
     * The Page goes in and comes back, with the condition supplying the filters.
     */
    Page<HyCaseMaterial> selectWithCreateInfo(Page<HyCaseMaterial> hyCaseMaterialPage,HyCaseMaterialCondition hyCaseMaterialCondition);

    /**
     * Same signature as selectWithCreateInfo but a separate mapped statement, so the two can
     * filter or join differently.
     */
    Page<HyCaseMaterial> selectCaseWithCreateInfo(Page<HyCaseMaterial> hyCaseMaterialPage,HyCaseMaterialCondition hyCaseMaterialCondition);

    int updateByPrimaryKeySelective(HyCaseMaterial hyCaseMaterial);

    int updateByPrimaryKey(HyCaseMaterial hyCaseMaterial);
}
