/*
 * Stores and looks up the single status record kept for a user, keyed by user id, through the DAO.
 * Lookups build an example on user id and return the first match or null. The view-object lookup
 * and the write path also require delFlag "0". updateUserYunStatus is the entry point for writes:
 * it checks the user and status ids, then routes to update when an id is given or an undeleted row
 * exists for the user, and to save otherwise. save and update stamp their dates before calling the
 * DAO.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserYunStatusVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyUserYunStatusDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserYunStatus;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserYunStatusExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserYunStatusService;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 好孕用户与好孕状态关联服务实现类
 */
@Service
public class HyUserYunStatusServiceImpl implements HyUserYunStatusService{

    /**
     * Named logger rather than one per class; only updateUserYunStatus writes to it.
     */
    Logger logger = LoggerFactory.getLogger("updateUserYunStatus");

    @Autowired
    HyUserYunStatusDao hyUserYunStatusDao;


    /**
     * 根据userId查询对象
     *
     * @param userId
     * @return
     */
    @Override
    public HyUserYunStatus queryHyUserYunStatusByUserId(String userId) {
        HyUserYunStatusExample example = new HyUserYunStatusExample();
        example.createCriteria().andUserIdEqualTo(userId);
        List<HyUserYunStatus> list =  hyUserYunStatusDao.selectByExample(example);
        // No delFlag filter here, so a row marked deleted can be returned. With several matches,
        // the DAO's result order decides which row comes first.
        return list!=null&&list.size()!=0?list.get(0):null;
    }

    /**
     * 根据UserId查询多对一该孕状态展现对象
     *
     * @param userId
     * @return
     */
    @Override
    public HyUserYunStatusVo queryHyUserYunStatusVo(String userId) {
        HyUserYunStatusVo hyUserYunStatusVo = null;

        HyUserYunStatusExample example = new HyUserYunStatusExample();
        HyUserYunStatusExample.Criteria exampleCriteria = example.createCriteria();
        // Only undeleted rows, delFlag "0", are considered.
        exampleCriteria.andDelFlagEqualTo("0");
        exampleCriteria.andUserIdEqualTo(userId);
        List<HyUserYunStatusVo> userYunStatusList = findVoByExample(example);
        //判断userYunStatusList大于0
        if (userYunStatusList != null && userYunStatusList.size() > 0) {
            // When several rows match, only the first is used.
            hyUserYunStatusVo = userYunStatusList.get(0);
        }
      return  hyUserYunStatusVo;
    }

    /**
     * 根据example查询List实体对象
     *
     * @param example
     * @return
     */
    public List<HyUserYunStatus> findByExample(HyUserYunStatusExample example) {
        return hyUserYunStatusDao.selectByExample(example);
    }

    /**
     * 根据example查询List展示对象
     *
     * @param example
     * @return
     */
    public List<HyUserYunStatusVo> findVoByExample(HyUserYunStatusExample example) {
        return hyUserYunStatusDao.selectVoByExample(example);
    }

    /**
     * 保存实体对象
     *
     * @param record
     * @return
     */
    public boolean save(HyUserYunStatus record) {
        // A null record yields false without touching the DAO.
        if(record == null){
            return false;
        }
        //设置主键id createDate
        record.setId(IdGen.vestaId());
        record.setCreateDate(new Date());
        //保存对象
        int saveFlag = 0;
        saveFlag = hyUserYunStatusDao.insertSelective(record);
        // insertSelective returns the affected row count, so 0 means nothing was inserted and is
        // reported as false.
        if(saveFlag == 0){
            return false;
        }
        return true;
    }

    /**
     * 更新实体对象数据
     *
     * @param record
     * @return
     */
    public boolean update(HyUserYunStatus record) {
        // A blank or whitespace-only id is rejected, since the update is by primary key.
        if(record == null || record.getId() == null || record.getId().trim().length() == 0){
            return false;
        }
        //设置更新时间
        record.setUpdateDate(new Date());
        //更新对象
        int updateFlag = 0;
        // The selective update writes only non-null fields, so a field left null on the record
        // keeps its stored value.
        updateFlag = hyUserYunStatusDao.updateByPrimaryKeySelective(record);
        if(updateFlag == 0){
            return false;
        }
        return true;
    }

    /**
     * Upserts the user's status record and returns false on a null record, a blank user or status
     * id, or a DAO call that affects no rows.
     */
    public boolean updateUserYunStatus(HyUserYunStatus hyUserYunStatus) {
        //对象判空
        if(hyUserYunStatus==null){
            return false;
        }
        // The log line is written before validation, so rejected calls are logged too, possibly
        // with null ids.
        logger.info("\u66f4\u65b0\u7528\u6237\u72b6\u6001,\u7528\u6237ID:"+hyUserYunStatus.getUserId()+"\u72b6\u6001ID:"+hyUserYunStatus.getStatusId());
        //判断用户id和状态id是否为空
        if(hyUserYunStatus.getUserId() == null || hyUserYunStatus.getUserId().trim().length() == 0
                || hyUserYunStatus.getStatusId() == null || hyUserYunStatus.getStatusId().trim().length() == 0){
            return false;
        }
        //id不为空则表明更新
        if(hyUserYunStatus.getId()!=null&&hyUserYunStatus.getId().trim().length()>0){
            // A supplied id is used as is, without a lookup. If no row has that id, the update
            // affects 0 rows and false is returned.
            return update(hyUserYunStatus);
        }
        //id为空则表明保存前首先判断是否存在
        HyUserYunStatusExample userYunStatusExample = new HyUserYunStatusExample();
        HyUserYunStatusExample.Criteria userYunStatusExampleCriteria = userYunStatusExample.createCriteria();
        userYunStatusExampleCriteria.andDelFlagEqualTo("0");
        userYunStatusExampleCriteria.andUserIdEqualTo(hyUserYunStatus.getUserId());
        // Looking up the user's undeleted row lets repeat calls update instead of insert. For
        // example, a call for user u1 with status s1 and no id inserts a row; a later call for u1
        // with s2 finds it, copies its id and changes the status to s2.
        List<HyUserYunStatus> userYunStatusList = hyUserYunStatusDao.selectByExample(userYunStatusExample);
        //判断userYunStatusList大于0
        if (userYunStatusList != null && userYunStatusList.size() > 0) {
            //开始更新
            hyUserYunStatus.setId(userYunStatusList.get(0).getId());
            return update(hyUserYunStatus);
        }
        // No undeleted row exists, so save assigns a new id and creation date.
        return save(hyUserYunStatus);
    }
}
