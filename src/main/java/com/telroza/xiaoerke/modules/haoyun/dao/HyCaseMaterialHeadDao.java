/*
 * Declares the MyBatis mapper for HyCaseMaterialHead rows. Rows are written and updated by String
 * id, but reads go only through selectByCondition. That query takes the same
 * HyCaseMaterialCondition bean used by the HyCaseMaterial mapper.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyCaseMaterialCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseMaterialHead;

import java.util.List;

@MyBatisDao
public interface HyCaseMaterialHeadDao {
    int deleteByPrimaryKey(String id);

    int insert(HyCaseMaterialHead hyCaseMaterialHead);

    int insertSelective(HyCaseMaterialHead hyCaseMaterialHead);

    /**
     * Offers the only read path here, since there is no select by id; a caller needing one row
     * must narrow the condition.
     */
    List<HyCaseMaterialHead> selectByCondition(HyCaseMaterialCondition hyCaseMaterialCondition);

    int updateByPrimaryKeySelective(HyCaseMaterialHead hyCaseMaterialHead);

    int updateByPrimaryKey(HyCaseMaterialHead hyCaseMaterialHead);
}
