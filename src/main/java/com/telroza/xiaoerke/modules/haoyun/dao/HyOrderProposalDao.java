/*
 * Declares the MyBatis mapper for HyOrderProposal rows. Rows can be reached by their own id, and
 * also by order id for bulk deletes and lookups.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyOrderProposal;

import java.util.List;

@MyBatisDao
public interface HyOrderProposalDao {
    int deleteByPrimaryKey(String id);

    int insert(HyOrderProposal hyOrderProposal);

    HyOrderProposal selectByPrimaryKey(String id);

    /**
     * Returns a List although it takes a single id, so the mapped SQL decides how many rows match.
     */
    List<HyOrderProposal> findListByPrimaryKey(String id);

    int deleteByOrderId(String orderId);

    /**
     * Declared to return one row per order id; the mapped SQL must ensure that, or MyBatis throws
     * on more than one.
     */
    HyOrderProposal findHyOrderProposalByOrderId(String orderId);

    List<HyOrderProposal> findListByOrderId(HyOrderProposal hyOrderProposal);



}
