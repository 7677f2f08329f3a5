/*
 * Passes order option-service rows straight through to HyOrderOptionServiceDao: insert, delete by
 * id, and select by condition. The int results are whatever the DAO returns.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.HyOrderOptionServiceDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyOrderOptionService;
import com.telroza.xiaoerke.modules.haoyun.service.HyOrderOptionServiceService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyOrderOptionServiceServiceImpl implements HyOrderOptionServiceService {

	@Autowired
	HyOrderOptionServiceDao hyOrderOptionServiceDao;

	public int saveHyOrderOptionService(HyOrderOptionService hyOrderOptionService) {
		return hyOrderOptionServiceDao.insert(hyOrderOptionService);
	}

	public int deleteHyorderOPtionService(String id) {
		return hyOrderOptionServiceDao.deleteByPrimaryKey(id);
	}

	/**
	 * The condition is an entity instance used as a filter; how its fields are matched is defined
	 * by the DAO mapping.
	 */
	public List<HyOrderOptionService> findByCondition(HyOrderOptionService condition) {
		return hyOrderOptionServiceDao.selectByCondition(condition);
	}
}
