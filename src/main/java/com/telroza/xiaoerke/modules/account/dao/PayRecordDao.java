/*
 * MyBatis mapper that stores one PayRecord; insert returns the affected-row count.
 */
package com.telroza.xiaoerke.modules.account.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.account.entity.PayRecord;

/**
 * 支付记录
 */
@MyBatisDao
public interface PayRecordDao {

    int insert(PayRecord payRecord);
}
