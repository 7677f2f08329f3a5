/*
 * Declares HyTelereferenceCommonSource queries by condition or primary key, and a seize call that
 * takes a condition object and returns the record. Two release calls, by order item list or by
 * order id, return an int.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyTelereferenceCommonSource;

import java.util.List;

public interface HyTelereferenceCommonSourceService {

    List<HyTelereferenceCommonSource> findListCanRegisterByCondition(HyTelereferenceCommonSource condition);

    HyTelereferenceCommonSource seizeCommonSourceByOrderIdAndSectionId(HyTelereferenceCommonSource condition);

    HyTelereferenceCommonSource selectByPrimaryKey(String id);

    int releaseCommonSourceByOrderItem(List orderItem);

    int releaseCommonSourceByOrderId(String orderId);
}
