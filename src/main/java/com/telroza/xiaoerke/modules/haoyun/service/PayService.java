/*
 * Obtains a prepay id string for a payment from the payer, amount, callback and order-number
 * arguments, all passed as strings.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

public interface PayService {

    String getPrepayId(String openid, String IP, String body, String totalFee, String notifyUrl,String outTradeNo,String mongoKey);
}
