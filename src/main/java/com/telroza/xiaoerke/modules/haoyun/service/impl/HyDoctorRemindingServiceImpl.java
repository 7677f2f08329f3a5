/*
 * Thin service over the reminder DAO: pages a doctor's reminders, fetches one reminder and its
 * patient rows, and inserts, updates or deletes reminders and their patient rows. Write methods
 * turn the DAO's affected-row count into a boolean. Creating or deleting a reminder and its
 * patient rows are separate calls that this class does not group.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.dao.HyDoctorRemindingDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorReminding;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorSendPatients;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorRemindingService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyDoctorRemindingServiceImpl implements HyDoctorRemindingService {

	@Autowired
	HyDoctorRemindingDao hyDoctorRemindingDao;
	
	@Override
	public List<HyDoctorReminding> queryRemindingList(Page<HyDoctorReminding> page, String doctorId, Date newData) {
		// Only the list of the page the DAO returns is handed back; totals and other paging data
		// on it are dropped.
		Page<HyDoctorReminding> hyDoctorRemindingPage = hyDoctorRemindingDao.queryRemindingList(page, doctorId, newData);
		List<HyDoctorReminding> list = hyDoctorRemindingPage.getList();
		return list;
	}

	@Override
	public HyDoctorReminding queryRemindingById(String doctorRemindingId) {
		return hyDoctorRemindingDao.queryRemindingById(doctorRemindingId);
	}

	@Override
	public List<HyDoctorSendPatients> querySendPatients(String doctorRemindingId) {
		return hyDoctorRemindingDao.querySendPatients(doctorRemindingId);
	}

	@Override
	public boolean insertDoctorReminding(HyDoctorReminding hyDoctorReminding) {
		boolean isIn = false;
		int insert = hyDoctorRemindingDao.insertDoctorReminding(hyDoctorReminding);
		// Success here requires exactly one inserted row, while the other writes accept any
		// nonzero count.
		if(insert == 1){
			isIn = true;
		}
		return isIn;
	}

	@Override
	public boolean insertDoctorPatients(List<HyDoctorSendPatients> doctorPatientList) {
		boolean isIn = false;
		Map<String,List<HyDoctorSendPatients>> map = new HashMap<String,List<HyDoctorSendPatients>>();
		// The patient list is wrapped in a map under "doctorPatientList", the name the DAO
		// receives it by, so one call inserts all rows; any nonzero count counts as success even
		// if fewer rows went in than were passed.
		map.put("doctorPatientList", doctorPatientList);
		int insert = hyDoctorRemindingDao.insertDoctorPatients(map);
		if(insert!=0){
			isIn = true;
		}
		return isIn;
	}

	@Override
	public boolean updataDoctorReminding(HyDoctorReminding hyDoctorReminding) {
		boolean isIn = false;
		int updata = hyDoctorRemindingDao.updataDoctorReminding(hyDoctorReminding);
		if(updata!=0){
			isIn = true;
		}
		return isIn;
	}

	@Override
	public boolean delDoctorPatients(String doctorRemindingId) {
		boolean isIn = false;
		// A reminder with no patient rows reports false here, since zero rows are deleted.
		int del = hyDoctorRemindingDao.delDoctorPatients(doctorRemindingId);
		if(del!=0){
			isIn = true;
		}
		return isIn;
	}

	@Override
	public boolean delDoctorReminding(String doctorRemindingId) {
		boolean isIn = false;
		int del = hyDoctorRemindingDao.delDoctorReminding(doctorRemindingId);
		if(del!=0){
			isIn = true;
		}
		return isIn;
	}
}
