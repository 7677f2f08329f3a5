/*
 * Wraps the diary DAO with a few rules. Blank weights in a month's weight list get a default
 * value. Inserts receive a generated id and a creation date, and updates receive an update date.
 * The write methods report success only when exactly one row is affected. Other reads and paging
 * pass straight through.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.CountWeightDayVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserDiaryVo;
import com.telroza.xiaoerke.modules.haoyun.beans.MonthlyCountVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyUserDiaryDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserDiary;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserDiaryExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserDiaryService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyUserDiaryServiceImpl implements HyUserDiaryService {

	@Autowired
    private HyUserDiaryDao hyUserDiaryDao;

	@Override
	public List<HyUserDiary> findByExampleWithBLOBs(HyUserDiaryExample example) {
		return hyUserDiaryDao.selectByExampleWithBLOBs(example);
	}

	@Override
	public List<HyUserDiary> findByExample(HyUserDiaryExample example) {
		return hyUserDiaryDao.selectByExample(example);
	}

	/**
	 * Any row whose weight is null or only whitespace gets "55". For example, "  " trims to length
	 * 0 and becomes "55". Rows are changed in place, and the same list is returned; a null list is
	 * returned as null.
	 */
	@Override
	public List<CountWeightDayVo> queryBetweenSect(String userId, String dyear, String dmonth) {
		List<CountWeightDayVo> tmp = hyUserDiaryDao.queryBetweenSect(userId,dyear,dmonth);
		if(tmp != null && tmp.size() > 0){
			for (int i = 0;i < tmp.size();i++){
				CountWeightDayVo countWeightDayVo = tmp.get(i);
				if(countWeightDayVo.getWeight() == null || countWeightDayVo.getWeight().trim().length() <= 0){
					countWeightDayVo.setWeight("55");
				}
			}
		}
		return tmp;
	}

	@Override
	public CountWeightDayVo queryLatelyWeigh(String userId) {
		return hyUserDiaryDao.queryLatelyWeigh(userId);
	}

	@Override
	public boolean save(HyUserDiary record) {
		if (record == null) {
			return false;
		}
		// A creation date set by the caller is kept; only a missing one is filled with the current
		// time.
		if (record.getCreateDate() == null) {
			record.setCreateDate(new Date());
		}
		// The id is always replaced with a new IdGen.vestaId value, so any id the caller set is
		// discarded.
		record.setId(IdGen.vestaId());
		int saveFlag = hyUserDiaryDao.insertSelective(record);
		if (saveFlag != 1) {
			return false;
		}
		return true;
	}

	@Override
	public boolean update(HyUserDiary record) {
		if (record == null) {
			return false;
		}
		if (record.getUpdateDate() == null) {
			record.setUpdateDate(new Date());
		}

		// The selective update writes only the record's non-null fields, keyed by its id; a
		// missing row gives 0 and so returns false.
		int updateFlag = hyUserDiaryDao.updateByPrimaryKeySelective(record);
		if (updateFlag != 1) {
			return false;
		}
		return true;
	}

	/**
	 * Expects a non-null user. It fills the update date if absent and succeeds only when exactly
	 * one row changes.
	 */
	@Override
	public boolean updateUserWeight(User user) {
		if (user.getUpdateDate() == null) {
			user.setUpdateDate(new Date());
		}

		int updateFlag = hyUserDiaryDao.updateUserWeight(user);
		if (updateFlag != 1) {
			return false;
		}
		return true;
	}

	@Override
	public boolean remove(String id) {
		// A null or blank id is rejected before any delete is issued.
		if (id == null || id.trim().length() == 0) {
			return false;
		}
		int deleteFlag = hyUserDiaryDao.deleteByPrimaryKey(id);
		if (deleteFlag != 1) {
			return false;
		}
		return true;
	}

	@Override
	public Page<HyUserDiaryVo> findVoByPage(Page<HyUserDiaryVo> hyUserDiaryVoPage, HyUserDiaryExample eDiary) {
		return hyUserDiaryDao.selectVoByPage(hyUserDiaryVoPage, eDiary);
	}

	@Override
	public HyUserDiaryVo findVoById(String id) {
		return hyUserDiaryDao.selectVoById(id);
	}

	@Override
	public List<MonthlyCountVo> countYearMonths(String userId) {
		return hyUserDiaryDao.countYearMonths(userId);
	}
}
