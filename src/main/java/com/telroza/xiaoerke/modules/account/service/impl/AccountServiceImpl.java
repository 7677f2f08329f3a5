/*
 * Builds HaoYun WeChat Pay JSAPI payments in two steps. getHaoYunPayInfo signs a unified-order
 * request and returns WeChat's raw XML reply with out_trade_no. assemblyHYPayParameter turns that
 * reply into the signed JSON the page passes to WeChat's JSAPI payment. The order number is tried
 * in turn as a consultation order, a graphic order, and a patient registration; the first match
 * fixes both the amount and the notification callback. Both steps read the merchant's appid and
 * key from the same Mongo dictionary entry.
 */
package com.telroza.xiaoerke.modules.account.service.impl;

import com.alibaba.fastjson.JSON;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.LoadProjectPath;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.HttpRequestUtil;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.JsApiTicketUtil;
import com.telroza.xiaoerke.common.utils.Sha1Util;
import com.telroza.xiaoerke.common.utils.XMLUtil;
import com.telroza.xiaoerke.modules.account.service.AccountService;
import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyOrderService;
import com.telroza.xiaoerke.modules.order.entity.PatientRegisterServiceVo;
import com.telroza.xiaoerke.modules.order.service.PatientRegisterService;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 商户参数取 Mongo 字典 TokenKeyUtil.angel_key（str1 appid、str3 商户号、str4 密钥），
 * 统一下单地址为设置 wechat.pay.unifiedorder_url，支付结果通知到订单那一类的回调：视频问诊 /pay/ordering_redirect.do，
 * 图文咨询 /pay/graphic_ordering_redirect.do，挂号 /pay/appointmentNumberRedirect.do
 */
@Service
public class AccountServiceImpl implements AccountService {

    @Autowired
    private MongoDictionaryService mongoDictionaryService;
    @Autowired
    private HyOrderService hyOrderService;
    @Autowired
    private HyGraphicOrderService hyGraphicOrderService;
    @Autowired
    private PatientRegisterService patientRegisterService;

    @Override
    public Map getHaoYunPayInfo(HttpServletRequest request, User user) {
        MongoDictionary merchant = mongoDictionaryService.queryDictionary(TokenKeyUtil.angel_key);
        SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
        parameters.put("appid", merchant.getStr1());
        parameters.put("mch_id", merchant.getStr3());
        // A new nonce per request.
        parameters.put("nonce_str", IdGen.uuid());
        parameters.put("body", request.getParameter("body"));
        String orderNo = request.getParameter("orderNo");
        HyConsultationOrder order = hyOrderService.selectByOrderNo(orderNo);
        // The graphic lookup runs only when no consultation order matched; otherwise it stays
        // null.
        HyGraphicOrder graphicOrder = order == null ? hyGraphicOrderService.findByPrimaryKey(orderNo) : null;
        PatientRegisterServiceVo register = new PatientRegisterServiceVo();
        register.setRegisterNo(orderNo);
        // The vo built above serves only as the query key. A null orderNo or an earlier match
        // skips the query and leaves register null.
        register = order == null && graphicOrder == null && orderNo != null ? patientRegisterService.findPatientRegisterDetail(register) : null;
        Double price = order != null ? order.getPayAmount() : graphicOrder != null ? Double.valueOf(graphicOrder.getOrderAmount()) : register != null ? register.getPrice() : null;
        // Yuan is converted to fen with rounding: 29.9 times 100 is 2989.9999…, which Math.round
        // makes 2990, whereas truncating would charge 2989. payPrice is used only when no order
        // supplied a price, so it must then be present.
        parameters.put("total_fee", String.valueOf(Math.round((price != null ? price : Double.parseDouble(request.getParameter("payPrice"))) * 100)));
        // An orderNo that matched nothing also gets the registration callback.
        String callback = order != null ? "/pay/ordering_redirect.do"
                : graphicOrder != null ? "/pay/graphic_ordering_redirect.do" : "/pay/appointmentNumberRedirect.do";
        parameters.put("notify_url", LoadProjectPath.getBaseurl(request) + Global.getConfig("haoyun.mweb_path") + callback);
        parameters.put("out_trade_no", request.getParameter("orderNo"));
        parameters.put("spbill_create_ip", request.getRemoteAddr());
        parameters.put("trade_type", "JSAPI");
        parameters.put("openid", user.getOpenid());
        // The TreeMap hands the fields to the signer in ascending key order, which the WeChat Pay
        // signature expects. sign is computed before it is put, so it covers only the other
        // fields.
        parameters.put("sign", JsApiTicketUtil.createPublicTestSign("UTF-8", parameters, merchant.getStr4()));
        Map<String, String> prepayInfo = new HashMap<String, String>();
        // The XML reply is stored unparsed; assemblyHYPayParameter parses it.
        prepayInfo.put("result", HttpRequestUtil.httpsRequest(Global.getConfig("wechat.pay.unifiedorder_url"), "POST",
                JsApiTicketUtil.getRequestXml(parameters)));
        prepayInfo.put("out_trade_no", request.getParameter("orderNo"));
        return prepayInfo;
    }

    @Override
    public String assemblyHYPayParameter(HttpServletRequest request, Map prepayInfo) {
        try {
            Map<String, Object> result = XMLUtil.doXMLParse((String) prepayInfo.get("result"));
            // In WeChat Pay, return_code SUCCESS means only that the call went through. A reply
            // without prepay_id, such as a business failure, also yields null.
            if (result == null || !"SUCCESS".equals(result.get("return_code")) || result.get("prepay_id") == null) {
                return null;
            }
            MongoDictionary merchant = mongoDictionaryService.queryDictionary(TokenKeyUtil.angel_key);
            SortedMap<Object, Object> params = new TreeMap<Object, Object>();
            params.put("appId", merchant.getStr1());
            // These are the camelCase JSAPI field names, and appId must be the same appid used for
            // the order.
            params.put("timeStamp", Sha1Util.getTimeStamp());
            params.put("nonceStr", IdGen.uuid());
            params.put("package", "prepay_id=" + result.get("prepay_id"));
            params.put("signType", "MD5");
            // TreeMap order signs appId, nonceStr, package, signType, timeStamp; signType "MD5"
            // must match how paySign is computed.
            params.put("paySign", JsApiTicketUtil.createPublicTestSign("UTF-8", params, merchant.getStr4()));
            return JSON.toJSONString(params);
        } catch (Exception e) {
            // Any parse or signing failure returns null, just as a failed order does.
            e.printStackTrace();
            return null;
        }
    }
}
