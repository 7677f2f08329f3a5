/*
 * Loads a PayUrlRecordSmallProgram by id. It saves the payment-return data and the order number
 * through two separate update methods, each returning an int.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.PayUrlRecordSmallProgram;

public interface PayUrlRecordSmallProgramService {

    PayUrlRecordSmallProgram queryById(String id);

    int updateWechatReturn(PayUrlRecordSmallProgram payUrlRecord);

    int updateWxOrderNo(PayUrlRecordSmallProgram payUrlRecord);
}
