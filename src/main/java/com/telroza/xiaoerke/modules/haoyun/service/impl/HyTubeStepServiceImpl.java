/*
 * Looks up tube-step rows that match a query example by handing the example straight to the DAO.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.HyTubeStepDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyTubeStep;
import com.telroza.xiaoerke.modules.haoyun.example.HyTubeStepExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyTubeStepService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyTubeStepServiceImpl implements HyTubeStepService {

	@Autowired
    HyTubeStepDao hyTubeStepDao;

	/**
	 * The WithBLOBs select also returns the large-object columns of each row.
	 */
	@Override
	public List<HyTubeStep> findByExample(HyTubeStepExample example) {
		return hyTubeStepDao.selectByExampleWithBLOBs(example);
	}
}
