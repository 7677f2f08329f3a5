/*
 * Declares operations to start an Alipay payment for an order, then handle its signed notification
 * and its return.
 */
package com.telroza.xiaoerke.modules.alipay.service;

import java.util.Map;

public interface AlipayService {
    String alipayment(String orderNo, String subject, String totalAmount, String body, String returnUrl);

    String notification(Map params, String sign, String signType);

    void returnAlipay(String outTradeNo, String tradeNo, String tradeStatus);
}
