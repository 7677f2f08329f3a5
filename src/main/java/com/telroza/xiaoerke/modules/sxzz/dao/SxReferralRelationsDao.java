/*
 * MyBatis mapper for SxReferralRelations records. Reads filter through
 * SxReferralRelationsCondition, and writes take the entity or a String key. One query takes a list
 * of hospital ids and returns untyped Map rows.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sxzz.beans.SxReferralRelationsCondition;
import com.telroza.xiaoerke.modules.sxzz.entity.SxReferralRelations;

import java.util.List;
import java.util.Map;

@MyBatisDao
public interface SxReferralRelationsDao {
    Page<SxReferralRelations> findPage(Page<SxReferralRelations> sxReferralRelationsPage, SxReferralRelationsCondition pageCondition);

    List<SxReferralRelations> findCondition(SxReferralRelationsCondition pageCondition);

    /**
     * Single-row select: MyBatis returns null when the condition matches nothing and throws when
     * it matches more than one row.
     */
    SxReferralRelations findById(SxReferralRelationsCondition sxReferralRelationsCondition);

    int deleteSxReferralRelationsId(String id);

    int deleteByfromSxHospitalId(String fromSxHospitalId);

    int insertSxReferralRelations(SxReferralRelations relations);

    int updateSxReferralRelations(SxReferralRelations relation);

    /**
     * The id list is the sole parameter. Each returned Map holds one row's values, keyed by column
     * name or alias.
     */
    List<Map> selectOrderBYFromHospitalId(List<String> hospitalIds);

}
