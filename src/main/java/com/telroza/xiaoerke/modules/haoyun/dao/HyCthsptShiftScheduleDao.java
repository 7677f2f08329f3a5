/*
 * Declares the MyBatis mapper for HyCthsptShiftSchedule rows, with insert, read, update and delete
 * all addressed by a String id.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCthsptShiftSchedule;

@MyBatisDao
public interface HyCthsptShiftScheduleDao {
    int deleteByPrimaryKey(String id);

    int insert(HyCthsptShiftSchedule hyCthsptShiftSchedule);

    /**
     * Paired with insert; which columns each one writes is set by its mapped statement.
     */
    int insertSelective(HyCthsptShiftSchedule hyCthsptShiftSchedule);

    HyCthsptShiftSchedule selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(HyCthsptShiftSchedule hyCthsptShiftSchedule);

    int updateByPrimaryKey(HyCthsptShiftSchedule hyCthsptShiftSchedule);
}
