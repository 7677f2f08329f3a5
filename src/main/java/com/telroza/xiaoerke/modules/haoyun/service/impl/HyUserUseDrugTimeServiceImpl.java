/*
 * Stores the times at which a user takes a medication, each tied to a medication record through
 * useDrugId. save refuses a time that already exists as a live row for the same drug, update
 * writes changed fields by id, and remove deletes the row outright. Each of the three returns true
 * only when exactly one row is affected.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.dao.HyUserUseDrugTimeDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserUseDrugTime;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserUseDrugTimeExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserUseDrugTimeService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户用药时间Service实现
 */
@Service
public class HyUserUseDrugTimeServiceImpl implements HyUserUseDrugTimeService {

    @Autowired
    private HyUserUseDrugTimeDao hyUserUseDrugTimeDao;


    @Override
    public List<HyUserUseDrugTime> findByExample(HyUserUseDrugTimeExample example) {
        return hyUserUseDrugTimeDao.selectByExample(example);
    }

    @Override
    public boolean save(HyUserUseDrugTime record) {
        if(record == null){
            return false;
        }
        // A live row (delFlag "0") with the same useTime and useDrugId blocks the insert, and save
        // returns false. Example: adding the same time twice for one drug fails on the second
        // call, while the same time for a different drug succeeds.
        HyUserUseDrugTimeExample userUseDrugTimeExample = new HyUserUseDrugTimeExample();
        HyUserUseDrugTimeExample.Criteria criteria = userUseDrugTimeExample.createCriteria();
        criteria.andUseTimeEqualTo(record.getUseTime());
        criteria.andDelFlagEqualTo("0");
        criteria.andUseDrugIdEqualTo(record.getUseDrugId());
        List<HyUserUseDrugTime> drugTimeList = hyUserUseDrugTimeDao.selectByExample(userUseDrugTimeExample);
        if(drugTimeList != null && drugTimeList.size() > 0){
            return false;
        }

        // A creation date given by the caller is kept. The id is always regenerated before the
        // insert.
        if(record.getCreateDate() == null){
            record.setCreateDate(new Date());
        }
        record.setId(IdGen.vestaId());
        int saveFlag = hyUserUseDrugTimeDao.insertSelective(record);
        if(saveFlag != 1){
            return false;
        }
        return true;
    }

    @Override
    public boolean update(HyUserUseDrugTime record) {
        // A blank id returns false without a DAO call, and updateDate is refreshed on every update
        // that reaches the DAO.
        if(record == null || record.getId() == null || record.getId().trim().length() == 0){
            return false;
        }
        record.setUpdateDate(new Date());
        int updateFlag = hyUserUseDrugTimeDao.updateByPrimaryKeySelective(record);
        if(updateFlag != 1){
            return false;
        }
        return true;
    }

    @Override
    public boolean remove(String id) {
        if(id == null || id.trim().length() == 0){
            return false;
        }
        int deleteFlag = hyUserUseDrugTimeDao.deleteByPrimaryKey(id);
        if(deleteFlag != 1){
            return false;
        }
        return true;
    }

}
