/*
 * Delegates reads and writes of user schedules to HyUserScheduleDao without any checks. Null
 * arguments, missing rows and row counts reach the caller exactly as the DAO produces them.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.HyUserScheduleDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserSchedule;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserScheduleService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyUserScheduleServiceImpl implements HyUserScheduleService {
	@Autowired
	HyUserScheduleDao hyUserScheduleDao;

	@Override
	public List<HyUserSchedule> queryUserScheduleList(Date startTime, Date endTime, String userId) {
		// The start time, end time and user id are passed as given. Whether the range bounds are
		// inclusive is decided by the DAO query.
		return hyUserScheduleDao.queryUserScheduleList(startTime, endTime, userId);
	}

	@Override
	public  HyUserSchedule queryUserScheduleById(String scheduleId){
		return hyUserScheduleDao.queryUserScheduleById(scheduleId);
	}
	@Override
	public int updateUserSchedule(HyUserSchedule hyUserSchedule){
		return hyUserScheduleDao.updateUserSchedule(hyUserSchedule);
	}
	@Override
	public int insertUserSchedule(HyUserSchedule hyUserSchedule){
		return hyUserScheduleDao.insertUserSchedule(hyUserSchedule);
	}
}
