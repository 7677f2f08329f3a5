/*
 * Spring service that saves a payment record by passing it unchanged to PayRecordDao.insert. The
 * mapper's row count is dropped, so callers see only exceptions.
 */
package com.telroza.xiaoerke.modules.account.service.impl;

import com.telroza.xiaoerke.modules.account.dao.PayRecordDao;
import com.telroza.xiaoerke.modules.account.entity.PayRecord;
import com.telroza.xiaoerke.modules.account.service.PayRecordService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PayRecordServiceImpl implements PayRecordService {

    @Autowired
    private PayRecordDao payRecordDao;

    @Override
    public void insertPayInfo(PayRecord payRecord) {
        payRecordDao.insert(payRecord);
    }
}
