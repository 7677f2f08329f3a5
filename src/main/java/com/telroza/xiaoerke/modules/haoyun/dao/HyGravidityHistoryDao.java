/*
 * Declares the MyBatis mapper for HyGravidityHistory rows. Rows are written and read by String id,
 * and lists are read by passing a HyGravidityHistoryCondition.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyGravidityHistoryCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGravidityHistory;

import java.util.List;

@MyBatisDao
public interface HyGravidityHistoryDao {
    int deleteByPrimaryKey(String id);

    int insert(HyGravidityHistory hyGravidityHistory);

    int insertSelective(HyGravidityHistory hyGravidityHistory);

    HyGravidityHistory selectByPrimaryKey(String id);

    /**
     * Unpaged, so every row the condition matches is returned; which condition fields apply is
     * decided by the mapped SQL.
     */
    List<HyGravidityHistory> selectListByCondition(HyGravidityHistoryCondition hyGravidityHistoryCondition);

    int updateByPrimaryKeySelective(HyGravidityHistory hyGravidityHistory);

    int updateByPrimaryKey(HyGravidityHistory hyGravidityHistory);
}
