/*
 * Declares the MyBatis mapper for HySubShiftSchedule rows. Writes and reads are by String id, and
 * two list queries take a HySubShiftSchedule filter and use the current date as the cut-off.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HySubShiftSchedule;

import java.util.List;

@MyBatisDao
public interface HySubShiftScheduleDao {
    int deleteByPrimaryKey(String id);

    int insert(HySubShiftSchedule hySubShiftSchedule);

    int insertSelective(HySubShiftSchedule hySubShiftSchedule);

    HySubShiftSchedule selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(HySubShiftSchedule hySubShiftSchedule);

    int updateByPrimaryKey(HySubShiftSchedule hySubShiftSchedule);

    /**
     * The date cut-off is computed in the mapped SQL rather than passed in, so results shift as
     * the database's current date changes.
     */
    List<HySubShiftSchedule> selectSchedulesAfterToday(HySubShiftSchedule hySubShiftSchedule);

    /**
     * Same date cut-off as above, with the doctor id from the passed entity added as a filter.
     */
    List<HySubShiftSchedule> selectSchedulesAfterTodayByDoctorId(HySubShiftSchedule hySubShiftSchedule);
}
