/*
 * Stores and looks up mini-program pay-URL records through PayUrlRecordSmallProgramDao. The
 * lookups return the first row found or null. insertOrUpdatePayUrlRecord inserts only when
 * findPayUrlRecord finds no match. The two update methods pass the record straight to the DAO, and
 * only updateWechatReturn stamps an update date.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.dao.PayUrlRecordSmallProgramDao;
import com.telroza.xiaoerke.modules.haoyun.entity.PayUrlRecordSmallProgram;
import com.telroza.xiaoerke.modules.haoyun.example.PayUrlRecordSmallProgramExample;
import com.telroza.xiaoerke.modules.haoyun.service.PayUrlRecordSmallProgramService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PayUrlRecordSmallProgramServiceImpl implements PayUrlRecordSmallProgramService {
    @Autowired
    private PayUrlRecordSmallProgramDao payUrlRecordDao;


    @Override
    public PayUrlRecordSmallProgram queryById(String id) {
        PayUrlRecordSmallProgramExample example = new PayUrlRecordSmallProgramExample();
        example.createCriteria().andIdEqualTo(id);
        // Any rows after the first are ignored; an empty or null list gives null.
        List<PayUrlRecordSmallProgram> list = payUrlRecordDao.selectByExample(example);
        if (list != null && list.size() != 0){
            return list.get(0);
        }
        return null;
    }

    /**
     * When any record matches the argument used as criteria, the first match is returned and
     * nothing is written, so the argument's fields are not saved. Otherwise the argument gets a
     * new vestaId and a creation date, is inserted and returned.
     */
    public PayUrlRecordSmallProgram insertOrUpdatePayUrlRecord(PayUrlRecordSmallProgram payUrlRecord) {
        List<PayUrlRecordSmallProgram> records = findPayUrlRecord(payUrlRecord);
        if (records != null && records.size() != 0) {
            return records.get(0);
        }else {
            payUrlRecord.setId(IdGen.vestaId());
            payUrlRecord.setCreateDate(new Date());
            payUrlRecordDao.insertPayUrlRecord(payUrlRecord);
            return payUrlRecord;
        }
    }
    public List<PayUrlRecordSmallProgram> findPayUrlRecord(PayUrlRecordSmallProgram payUrlRecord) {
        return payUrlRecordDao.findPayUrlRecord(payUrlRecord);
    }
    /**
     * Returns null when the argument or its id is null; otherwise it runs the same DAO query as
     * findPayUrlRecord and returns the first row.
     */
    public PayUrlRecordSmallProgram findPayUrlRecordId(PayUrlRecordSmallProgram payUrlRecord) {
        if(payUrlRecord==null||payUrlRecord.getId()==null){
            return null;
        }
        List<PayUrlRecordSmallProgram> payUrlRecords = payUrlRecordDao.findPayUrlRecord(payUrlRecord);
        if (payUrlRecords != null && payUrlRecords.size()>0) {
            return payUrlRecords.get(0);
        }
        return null;
    }
    @Override
    public int updateWechatReturn(PayUrlRecordSmallProgram payUrlRecord) {
        // The update date is set here, before the write; updateWxOrderNo sets no date.
        payUrlRecord.setUpdateDate(new Date());
        return payUrlRecordDao.updateWechatReturn(payUrlRecord);
    }
    @Override
    public int updateWxOrderNo(PayUrlRecordSmallProgram payUrlRecord) {
        return payUrlRecordDao.updateWxOrderNo(payUrlRecord);
    }

}
