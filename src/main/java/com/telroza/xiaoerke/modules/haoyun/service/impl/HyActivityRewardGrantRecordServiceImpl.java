/*
 * Reads and writes activity reward grant records through the DAO. The three filtered queries match
 * a user id plus one reference field (a zhyId list, a chyId list or a kjId), keep only delFlag "0"
 * rows, and sort newest first by create_date. Inserts stamp the creation date and the "0" delete
 * flag. Updates hand the record to a selective primary-key update.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.dao.HyActivityRewardGrantRecordDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyActivityRewardGrantRecord;
import com.telroza.xiaoerke.modules.haoyun.example.HyActivityRewardGrantRecordExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyActivityRewardGrantRecordService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 描述：HyActivityRewardGrantRecordService接口实现类
 */
@Service
public class HyActivityRewardGrantRecordServiceImpl implements HyActivityRewardGrantRecordService {
    @Autowired
    HyActivityRewardGrantRecordDao hyActivityRewardGrantRecordDao;

    /**
     * Uses a selective update, which follows the MyBatis generator convention of writing only the
     * record's non-null fields.
     */
    public void update(HyActivityRewardGrantRecord hyActivityRewardGrantRecord) {
        hyActivityRewardGrantRecordDao.updateByPrimaryKeySelective(hyActivityRewardGrantRecord);
    }

    /**
     * A null or blank id returns null without querying.
     */
    public  HyActivityRewardGrantRecord queryById( String id){
        if(id!=null&&!id.trim().equals("")){
            return hyActivityRewardGrantRecordDao.selectByPrimaryKey(id);
        }else {
            return null;
        }
    }
    @Override
    public  List<HyActivityRewardGrantRecord> queryByZhyIds(List<String> zhyIds, String userId){
        // A null or empty id list, or a blank userId, returns a new empty list rather than null,
        // so no IN clause is ever built from an empty list.
        if(zhyIds!=null&&zhyIds.size()!=0&&userId!=null&&!userId.trim().equals("")){
            HyActivityRewardGrantRecordExample example = new HyActivityRewardGrantRecordExample();
            example.createCriteria().andZhyIdIn(zhyIds).andDelFlagEqualTo("0").andUserIdEqualTo(userId);
            example.setOrderByClause(" create_date desc");
            return hyActivityRewardGrantRecordDao.selectByExample(example);
        }else {
            return new ArrayList<HyActivityRewardGrantRecord>();
        }
    }
    @Override
    public  List<HyActivityRewardGrantRecord> queryByChyIds(List<String> chyIds, String userId){
        if(chyIds!=null&&chyIds.size()!=0&&userId!=null&&!userId.trim().equals("")){
            HyActivityRewardGrantRecordExample example = new HyActivityRewardGrantRecordExample();
            example.createCriteria().andChyIdIn(chyIds).andDelFlagEqualTo("0").andUserIdEqualTo(userId);
            example.setOrderByClause(" create_date desc");
            return hyActivityRewardGrantRecordDao.selectByExample(example);
        }else {
            return new ArrayList<HyActivityRewardGrantRecord>();
        }
    }
    /**
     * Returns the newest match (the list is ordered create_date desc, so index 0), or null when
     * nothing matches. When kjId or userId is blank it returns a new empty record instead, so a
     * non-null result does not prove a match was found.
     */
    public HyActivityRewardGrantRecord queryByKjId(String kjId, String userId){
        if(kjId!=null&&!kjId.trim().equals("")&&userId!=null&&!userId.trim().equals("")){
            HyActivityRewardGrantRecordExample example = new HyActivityRewardGrantRecordExample();
            example.createCriteria().andKjIdEqualTo(kjId).andDelFlagEqualTo("0").andUserIdEqualTo(userId);
            example.setOrderByClause(" create_date desc");
            List<HyActivityRewardGrantRecord> list = hyActivityRewardGrantRecordDao.selectByExample(example);
            if(list!=null&&list.size()!=0){
                return list.get(0);
            }
            return null;
        }else{
            return new HyActivityRewardGrantRecord();
        }
    }

    public void add(HyActivityRewardGrantRecord hyActivityRewardGrantRecord) {
        // The caller must supply the id. A null or blank id throws BusinessException with
        // ID_NOT_NULL before anything is written or stamped.
        if(hyActivityRewardGrantRecord.getId()==null||hyActivityRewardGrantRecord.getId().trim().equals("")){
            throw new BusinessException(HaoyunErrors.ID_NOT_NULL);
        }
        hyActivityRewardGrantRecord.setCreateDate(new Date());
        hyActivityRewardGrantRecord.setDelFlag("0");
        hyActivityRewardGrantRecordDao.insertSelective(hyActivityRewardGrantRecord);
    }


}
