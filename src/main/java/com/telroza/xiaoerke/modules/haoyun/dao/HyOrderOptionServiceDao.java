/*
 * Declares the MyBatis mapper for HyOrderOptionService rows. It pairs id-based writes and reads
 * with two queries that use the entity itself as the filter, one unpaged and one paged.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyOrderOptionService;

import java.util.List;

@MyBatisDao
public interface HyOrderOptionServiceDao {

    int deleteByPrimaryKey(String id);

    int insert(HyOrderOptionService hyOrderOptionService);

    int insertSelective(HyOrderOptionService hyOrderOptionService);

    HyOrderOptionService selectByPrimaryKey(String id);

    /**
     * The entity doubles as the filter and returns an unpaged list.
     */
    List<HyOrderOptionService> selectByCondition(HyOrderOptionService hyOrderOptionService);

    /**
     * Takes the same entity filter as selectByCondition, but the Page is passed in and returned,
     * and the statement is separate.
     */
    Page<HyOrderOptionService> selectWithCreateInfo(Page<HyOrderOptionService>hyOrderOptionServicePage,HyOrderOptionService hyOrderOptionService);

    int updateByPrimaryKeySelective(HyOrderOptionService hyOrderOptionService);

    int updateByPrimaryKey(HyOrderOptionService hyOrderOptionService);
}
