/*
 * Declares the MyBatis mapper for HyMedicalHistory rows. It has the same shape as the gravidity
 * history mapper, with id-based writes and reads and list reads through a
 * HyMedicalHistoryCondition.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyMedicalHistoryCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyMedicalHistory;

import java.util.List;

@MyBatisDao
public interface HyMedicalHistoryDao {
    int deleteByPrimaryKey(String id);

    int insert(HyMedicalHistory hyMedicalHistory);

    int insertSelective(HyMedicalHistory hyMedicalHistory);

    HyMedicalHistory selectByPrimaryKey(String id);

    /**
     * Unpaged list read; an empty condition may match every row, depending on the mapped SQL.
     */
    List<HyMedicalHistory> selectListByCondition(HyMedicalHistoryCondition hyMedicalHistoryCondition);

    int updateByPrimaryKeySelective(HyMedicalHistory hyMedicalHistory);

    int updateByPrimaryKey(HyMedicalHistory hyMedicalHistory);
}
