/*
 * Service entry for saving a payment record; PayRecordServiceImpl forwards it to
 * PayRecordDao.insert.
 */
package com.telroza.xiaoerke.modules.account.service;

import com.telroza.xiaoerke.modules.account.entity.PayRecord;

/**
 * 支付记录
 */
public interface PayRecordService {

    void insertPayInfo(PayRecord payRecord);
}
