package com.telroza.xiaoerke.modules.account.service;

import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 好孕公众号微信支付（JSAPI）
 */
public interface AccountService {

    /**
     * 微信统一下单，request 参数：orderNo 订单号、body 商品描述、payPrice 金额（元，只在订单没有记金额时用）
     * @return "result" 为微信返回的 XML
     */
    Map getHaoYunPayInfo(HttpServletRequest request, User user);

    /**
     * 由统一下单结果生成前端 JSAPI 支付参数（JSON），下单失败时为 null
     */
    String assemblyHYPayParameter(HttpServletRequest request, Map prepayInfo);
}
