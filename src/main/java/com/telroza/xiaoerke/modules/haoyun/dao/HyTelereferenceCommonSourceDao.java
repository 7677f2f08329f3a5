/*
 * Declares the MyBatis mapper for HyTelereferenceCommonSource rows. Sources are seized and
 * released by order, and released in bulk by a list of order items. A query lists the sources that
 * can still be registered.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyTelereferenceCommonSource;

import java.util.List;

@MyBatisDao
public interface HyTelereferenceCommonSourceDao {
    int releaseCommonSourceByOrderId(String orderId);

    /**
     * Takes a raw List, so nothing checks the element type at compile time, and the mapped SQL
     * must iterate it.
     */
    int releaseCommonSourceByOrderItem(List orderItem);

    HyTelereferenceCommonSource selectByPrimaryKey(String id);

    List<HyTelereferenceCommonSource> findListCanRegisterByCondition(HyTelereferenceCommonSource hyTelereferenceCommonSource);

    /**
     * The returned int is the affected-row count; a caller can check it for zero to tell whether
     * the seizure matched any row.
     */
    int seizeCommonSourceByOrderId(HyTelereferenceCommonSource hyTelereferenceCommonSource);
}
