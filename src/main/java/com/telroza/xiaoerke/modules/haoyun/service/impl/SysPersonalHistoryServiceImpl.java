/*
 * Reads and saves one personal-history record per user and converts marriageableAge between epoch
 * milliseconds and a yyyy-MM-dd string. The query method formats the stored milliseconds into
 * marriageableAgeForDate, and the save method parses that string back before writing. Save chooses
 * between update and insert from whether the record already has an id.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.dao.SysPersonalHistoryDao;
import com.telroza.xiaoerke.modules.haoyun.entity.SysPersonalHistory;
import com.telroza.xiaoerke.modules.haoyun.example.SysPersonalHistoryExample;
import com.telroza.xiaoerke.modules.haoyun.service.SysPersonalHistoryService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysPersonalHistoryServiceImpl implements SysPersonalHistoryService {

	@Autowired
	SysPersonalHistoryDao sysPersonalHistoryDao;


	@Override
	public SysPersonalHistory querySysPersonalHistoryByUserId(String userId) {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe and a
		// Spring service bean is shared across requests.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SysPersonalHistoryExample example = new SysPersonalHistoryExample();
		example.createCriteria().andUserIdEqualTo(userId);
		List<SysPersonalHistory> list = this.query(example);
		if(list==null||list.size()==0){
			return null;
		}

		SysPersonalHistory sysPersonalHistory = list.get(0);
		try {
			// marriageableAge is the millisecond value that save stores from Date.getTime,
			// rendered here as yyyy-MM-dd; a formatting error is only printed and the record is
			// still returned.
			sysPersonalHistory.setMarriageableAgeForDate(sysPersonalHistory.getMarriageableAge() == null ? null : sdf.format(sysPersonalHistory.getMarriageableAge()));
		}catch (Exception e){
			e.printStackTrace();
		}
		// list.get(0) is the same object just changed, so the caller sees the formatted date.
		return list.get(0);
	}

	@Override
	public void saveSysPersonalHistory(SysPersonalHistory sysPersonalHistory, String userId){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// A non-blank id means update; a null or blank id means insert under a new id.
		if (sysPersonalHistory.getId() != null  && !sysPersonalHistory.getId().trim().equals("")) {
			sysPersonalHistory.setUpdateBy(new User(userId));
			sysPersonalHistory.setUpdateDate(new Date());
			sysPersonalHistory.setUserId(userId);
			try {
				// A null or blank date string stores null. A string that fails to parse is only
				// printed, and marriageableAge then keeps whatever value the caller set.
				Long time = sysPersonalHistory.getMarriageableAgeForDate() != null && !sysPersonalHistory.getMarriageableAgeForDate().trim().equals("") ? sdf.parse(sysPersonalHistory.getMarriageableAgeForDate()).getTime() : null;
				sysPersonalHistory.setMarriageableAge(time);
			}catch (ParseException e) {
				e.printStackTrace();
			}
			sysPersonalHistoryDao.updateByPrimaryKeySelective(sysPersonalHistory);
		}else {
			sysPersonalHistory.setId(IdGen.vestaId());
			sysPersonalHistory.setUserId(userId);
			sysPersonalHistory.setCreateBy(new User(userId));
			sysPersonalHistory.setCreateDate(new Date());
			try {
				Long time = sysPersonalHistory.getMarriageableAgeForDate() != null && !sysPersonalHistory.getMarriageableAgeForDate().trim().equals("") ? sdf.parse(sysPersonalHistory.getMarriageableAgeForDate()).getTime() : null;
				sysPersonalHistory.setMarriageableAge(time);
			}catch (ParseException e) {
				e.printStackTrace();
			}
			// New rows start with delFlag "0".
			sysPersonalHistory.setDelFlag("0");
			sysPersonalHistoryDao.insertSelective(sysPersonalHistory);
		}
	}


	private List<SysPersonalHistory> query(SysPersonalHistoryExample example){
		return sysPersonalHistoryDao.selectByExample(example);
	}
}
