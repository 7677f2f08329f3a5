/*
 * Thin service over HyUserPeriodDao for a user's menstrual-period records. The class-level
 * transactional annotation with readOnly false runs each public method in a read-write Spring
 * transaction. Lookups by id or by system user id return null for a blank argument before the DAO
 * is reached. Writes pass the entity straight through and return the DAO's affected row count.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.dao.HyUserPeriodDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserPeriod;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserPeriodService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 女性经期信息Service
 */
@Service
@Transactional(readOnly = false)
public class HyUserPeriodServiceImpl implements HyUserPeriodService {

    @Autowired
    private HyUserPeriodDao userPeriodDao;

    @Override
    public Page<HyUserPeriod> findUserPeriodPage(Page<HyUserPeriod> page, HyUserPeriod hyUserPeriod) {
        return userPeriodDao.findUserPeriodPage(page, hyUserPeriod);
    }
    
	/**
	 * 根据id获取经期信息
	 * @param id 经期信息id
	 */
	@Override
	public HyUserPeriod findUserPeriodById(String id){
	    if(id == null || id.trim().length() == 0){
            return null;
        }
	    return userPeriodDao.findUserPeriodById(id);
	}
	
    @Override
    public HyUserPeriod findUserPeriodBySysUserId(String sysUserId){
        // A user may have several rows. Only the first, in the order the DAO returns them, is
        // used, and null is returned when there are none.
        if(sysUserId == null || sysUserId.trim().length() == 0){
            return null;
        }
        List<HyUserPeriod> list = userPeriodDao.findUserPeriodBySysUserId(sysUserId);
        if(list == null || list.size() == 0){
            return null;
        }
        return list.get(0);
    }

    @Override
    public int updateHyUserPeriod(HyUserPeriod hyUserPeriod){
        return userPeriodDao.updateHyUserPeriod(hyUserPeriod);
    }

    @Override
    public int insertHyUserPeriod(HyUserPeriod hyUserPeriod){
        return userPeriodDao.insertHyUserPeriod(hyUserPeriod);
    }

    @Override
    public int deleteHyUserPeriodBy(HyUserPeriod hyUserPeriod){
        return userPeriodDao.deleteHyUserPeriodBy(hyUserPeriod);
    }
}
