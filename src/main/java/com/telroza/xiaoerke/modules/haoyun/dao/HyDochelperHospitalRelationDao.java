/*
 * Declares a read-only MyBatis mapper for HyDochelperHospitalRelation rows. Both queries take the
 * same entity as their filter.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDochelperHospitalRelation;

import java.util.List;

@MyBatisDao
public interface HyDochelperHospitalRelationDao {
    List<HyDochelperHospitalRelation> selectListByCondition(HyDochelperHospitalRelation hyDochelperHospitalRelation);

    /**
     * Takes the same filter as selectListByCondition but is a separate statement, so the two can
     * return different rows.
     */
    List<HyDochelperHospitalRelation> selectFirstListByCondition(HyDochelperHospitalRelation hyDochelperHospitalRelation);
}
