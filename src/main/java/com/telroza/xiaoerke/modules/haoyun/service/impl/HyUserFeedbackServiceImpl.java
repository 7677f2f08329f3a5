/*
 * Applies the same pass-through pattern to feedback entries and their pictures, and each public
 * call runs in a read-write transaction. Only the picture insert adds anything of its own: it
 * wraps the list in a map before handing it to the DAO.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.dao.HyUserFeedbackDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserFeedback;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserFeedbackPic;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserFeedbackService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class HyUserFeedbackServiceImpl implements HyUserFeedbackService{

	@Autowired
	private HyUserFeedbackDao userFeedbackDao;

	/**
	 * The DAO filters by the fields set on the sample feedback and pages with the given page
	 * object.
	 */
	@Override
	public Page<HyUserFeedback> findUserFeedbackPage(Page<HyUserFeedback> page, HyUserFeedback hyUserFeedback) {
		return userFeedbackDao.findUserFeedbackPage(page,hyUserFeedback);
	}

	@Override
	public HyUserFeedback findHyUserFeedbackById(String id) {
		return userFeedbackDao.findHyUserFeedbackById(id);
	}

	@Override
	public List<HyUserFeedback> findHyUserFeedbackBySysUserId(String sysUserId) {
		return userFeedbackDao.findHyUserFeedbackBySysUserId(sysUserId);
	}

	@Override
	public int updateHyUserFeedback(HyUserFeedback hyUserFeedback) {
		return userFeedbackDao.updateHyUserFeedback(hyUserFeedback);
	}

	@Override
	public int insertHyUserFeedback(HyUserFeedback hyUserFeedback) {
		return userFeedbackDao.insertHyUserFeedback(hyUserFeedback);
	}

	@Override
	public int deleteHyUserFeedback(HyUserFeedback hyUserFeedback) {
		return userFeedbackDao.deleteHyUserFeedback(hyUserFeedback);
	}

	/**
	 * Passes the given id unchanged to the DAO method of the same name.
	 */
	@Override
	public List<HyUserFeedbackPic> findHyUserFeedbackPicBySysUserId(String hyUserFeedbackId) {
		return userFeedbackDao.findHyUserFeedbackPicBySysUserId(hyUserFeedbackId);
	}

	/**
	 * The DAO receives the list only under the key "userFeedbackPicList", so this key must match
	 * the name its insert uses. The return value is the DAO's count.
	 */
	@Override
	public int insertHyUserFeedbackPic(List<HyUserFeedbackPic> userFeedbackPicList) {
		Map<String, List<HyUserFeedbackPic>> map = new HashMap<>();
		map.put("userFeedbackPicList",userFeedbackPicList);
		return userFeedbackDao.insertHyUserFeedbackPic(map);
	}
}
