/*
 * Declares the MyBatis mapper for HyProposal rows, with writes and reads by String id plus one
 * unfiltered list query.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyProposal;

import java.util.List;

@MyBatisDao
public interface HyProposalDao {

    int deleteByPrimaryKey(String id);

    int insert(HyProposal hyProposal);

    HyProposal selectByPrimaryKey(String id);

    int updateByPrimaryKey(HyProposal hyProposal);

    /**
     * Takes no filter, so the whole result set is loaded at once.
     */
    List<HyProposal> findProposalList();

}
