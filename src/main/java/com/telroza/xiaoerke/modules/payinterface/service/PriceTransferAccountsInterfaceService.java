package com.telroza.xiaoerke.modules.payinterface.service;

import java.util.Map;

/**
 * 企业付款（奖励发放到微信零钱）
 */
public interface PriceTransferAccountsInterfaceService {

    /**
     * 远程结果校验失败时抛出 ApiInvokerException
     */
    Map<String, Object> priceReward(String appid, String mchid, String nonce_str, String sign, String partnerTradeNo, String openid, String checkName, String amount, String desc, String ip, String parentKey);
}
