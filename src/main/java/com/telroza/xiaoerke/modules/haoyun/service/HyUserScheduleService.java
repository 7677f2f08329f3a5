/*
 * Declares HyUserSchedule access: a list for one user id between a start Date and an end Date,
 * lookup by schedule id, and update and insert returning int.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyUserSchedule;

import java.util.Date;
import java.util.List;

public interface HyUserScheduleService {

    List<HyUserSchedule> queryUserScheduleList(Date startTime, Date endTime, String userId);

    HyUserSchedule queryUserScheduleById(String scheduleId);

    int updateUserSchedule(HyUserSchedule hyUserSchedule);

    int insertUserSchedule(HyUserSchedule hyUserSchedule);
}
