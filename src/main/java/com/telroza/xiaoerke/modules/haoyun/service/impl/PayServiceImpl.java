/*
 * Requests a WeChat Pay JSAPI prepay order and returns, as a JSON string, the signed parameters a
 * mini-program client pays with. The public getPrepayId first gets the pay-URL record through
 * queryOrInsertRecord and reads the appid, merchant id and signing key from a Mongo dictionary
 * entry. It then either reuses a prepay id already on the record or posts a signed unified-order
 * XML to the configured gateway and stores the prepay_id from the reply. Both paths end in
 * assemblyPublicHYPayParameter, which parses the XML, signs a second parameter set built around
 * the prepay id and serializes it, or returns null on failure.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.HttpRequestUtil;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.JsApiTicketUtil;
import com.telroza.xiaoerke.common.utils.Sha1Util;
import com.telroza.xiaoerke.common.utils.XMLUtil;
import com.telroza.xiaoerke.modules.haoyun.entity.PayUrlRecordSmallProgram;
import com.telroza.xiaoerke.modules.haoyun.service.PayService;
import com.telroza.xiaoerke.modules.payinterface.service.PayUrlRecordSmallProgramInterfaceService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import net.sf.json.JSONObject;

import org.jdom.JDOMException;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service

public class PayServiceImpl implements PayService {
    @Autowired
    MongoDictionaryService mongoDictionaryService;

    @Autowired
    PayUrlRecordSmallProgramInterfaceService payUrlRecordSmallProgramInterfaceService;


    /**
     * Returns the client payment JSON, or null when no prepay id can be obtained. The record must
     * be fetched first because its id goes into attach and receives the prepay id.
     */
    @Override
    public String getPrepayId(String openid, String IP, String body, String totalFee, String notifyUrl,String outTradeNo,String mongoKey) {
        PayUrlRecordSmallProgram payUrlRecordSmallProgram = new PayUrlRecordSmallProgram();
        payUrlRecordSmallProgram.setUrl(notifyUrl);
        payUrlRecordSmallProgram.setModule("sp");
        payUrlRecordSmallProgram.setOrderNo(outTradeNo);
        Map<String,Object> returnMap = payUrlRecordSmallProgramInterfaceService.queryOrInsertRecord(outTradeNo,notifyUrl);
        // The record used from here on is rebuilt from the map's payUrlRecord entry by turning
        // that entry into a string and parsing it back as JSON, so its id and wxOrderNo come from
        // the returned record.
        payUrlRecordSmallProgram = JSON.parseObject(returnMap.get("payUrlRecord").toString(),new TypeReference<PayUrlRecordSmallProgram>(){});

        // Below, str1 is sent as appid, str3 as mch_id and str4 as the signing key; if no entry
        // exists for mongoKey, those getStr calls throw NullPointerException.
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary(mongoKey);
        String gateUrl = Global.getConfig("wechat.pay.unifiedorder_url");
        // The same nonce goes into the unified-order request and into the client parameters signed
        // later.
        String nonceStr = IdGen.uuid();
        // A non-blank wxOrderNo takes the reuse path, which builds the parameters around that
        // stored value and never calls the gateway.
        if(payUrlRecordSmallProgram != null && payUrlRecordSmallProgram.getWxOrderNo() != null && !"".equals((payUrlRecordSmallProgram.getWxOrderNo()==null?"":payUrlRecordSmallProgram.getWxOrderNo()).trim())) {

            return getPrepayId(IP,mongoDictionary.getStr1(),mongoDictionary.getStr3(),nonceStr,body,totalFee,notifyUrl,outTradeNo,openid,mongoDictionary.getStr4(),gateUrl,payUrlRecordSmallProgram.getId(),payUrlRecordSmallProgram.getWxOrderNo());
        }

        Map<String, String> resultMap = new HashMap<>();

        // Keys are kept in ascending order because WeChat Pay signs the parameters concatenated in
        // key order.
        SortedMap<Object, Object> parameters = new TreeMap<>();

        parameters.put("appid", mongoDictionary.getStr1());
        parameters.put("mch_id", mongoDictionary.getStr3());
        parameters.put("nonce_str", nonceStr);
        parameters.put("body", body);
        parameters.put("total_fee", totalFee);
        // The notify URL is always built from the baseUrl setting; the notifyUrl argument is only
        // handed to queryOrInsertRecord.
        parameters.put("notify_url", "http://"+ Global.getConfig("baseUrl") +"/hy/mapi/pay/spPayRedirect.do");
        // attach carries the record id, and WeChat Pay echoes attach back in its payment
        // notification.
        parameters.put("attach", payUrlRecordSmallProgram.getId());
        parameters.put("out_trade_no", outTradeNo);
        parameters.put("spbill_create_ip", IP);
        parameters.put("trade_type", "JSAPI");
        parameters.put("openid", openid);

        // The signature is computed before sign is added, so it covers every other field.
        String sign = JsApiTicketUtil.createPublicTestSign("UTF-8", parameters, mongoDictionary.getStr4());
        parameters.put("sign", sign);
        String requestXML = JsApiTicketUtil.getRequestXml(parameters);
        // result is the gateway's raw XML reply, which assemblyPublicHYPayParameter parses again
        // below.
        String result = HttpRequestUtil.httpsRequest(gateUrl, "POST", requestXML);
            resultMap.put("result", result);
            resultMap.put("out_trade_no", outTradeNo);
        // Parse errors here are only printed; the method still goes on, and the second parse in
        // assemblyPublicHYPayParameter then returns null.
        try {
            Map<String,Object> map = XMLUtil.doXMLParse(result);
            // The reply's prepay_id is passed to updateRecordOrderNo for this record; a reply
            // without one passes null.
            payUrlRecordSmallProgramInterfaceService.updateRecordOrderNo(payUrlRecordSmallProgram.getId(),(String)map.get("prepay_id"));
        } catch (JDOMException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return assemblyPublicHYPayParameter(resultMap,mongoDictionary.getStr1(),nonceStr,mongoDictionary.getStr4(),payUrlRecordSmallProgram.getId());
    }

    /**
     * Rebuilds and signs the unified-order parameters with the stored prepay id added, but sends
     * nothing. The resulting XML is given to assemblyPublicHYPayParameter as the result, where its
     * prepay_id element supplies the package value.
     */
    private String getPrepayId(String IP, String appid, String mch_id,
                              String nonce_str, String body, String total_fee,
                              String notify_url, String out_trade_no, String  openid,String partnerKey,String gateurl,String payUrlRecordId,String prepay_id) {
        Map<String, String> resultMap = new HashMap<>();

        //参数字典树，自动按照键值从小到大排序
        SortedMap<Object, Object> parameters = new TreeMap<>();

        parameters.put("appid", appid);
        parameters.put("mch_id", mch_id);
        parameters.put("nonce_str", nonce_str);
        parameters.put("body", body);
        parameters.put("total_fee", total_fee);
        parameters.put("notify_url", "http://"+Global.getConfig("baseUrl") +"hy/mapi/pay/spPayRedirect.do");
        parameters.put("attach", payUrlRecordId);
        parameters.put("out_trade_no", out_trade_no);
        parameters.put("spbill_create_ip", IP);
        parameters.put("trade_type", "JSAPI");
        parameters.put("openid",  openid);
        // This element is what lets the later parse find a prepay_id and not return null.
        parameters.put("prepay_id",  prepay_id);

        String sign = JsApiTicketUtil.createPublicTestSign("UTF-8", parameters, partnerKey);
        parameters.put("sign", sign);
        String requestXML = JsApiTicketUtil.getRequestXml(parameters);
        // Here result holds the request XML just built, not a gateway reply.
        resultMap.put("result", requestXML);
        resultMap.put("out_trade_no", out_trade_no);
        return assemblyPublicHYPayParameter(resultMap,appid,nonce_str,partnerKey,payUrlRecordId);

    }
    /**
     * Turns the prepay XML into the parameters the client pays with. Returns null when the XML
     * parses to null, return_code is FAIL, no prepay_id is present, or parsing throws.
     */
    private String assemblyPublicHYPayParameter(Map<String,String> PrepayInfo,String appid,String noncestr,String partnerKey,String payUrlRecordId){
        // The sorted map puts the fields in key order for paySign.
        SortedMap<Object, Object> params = new TreeMap<>();
        try{
            Map<String,Object> map = XMLUtil.doXMLParse(PrepayInfo.get("result"));
            if(map == null || "FAIL".equals(map.get("return_code")) || map.get("prepay_id") == null) {
                LoggerFactory.getLogger(this.getClass()).error("微信支付失败："+PrepayInfo.get("result"));
                return null;
            }
            params.put("appId", appid);
            params.put("timeStamp", Sha1Util.getTimeStamp());
            params.put("nonceStr",  noncestr);
            // The client parameter wraps the id in the form prepay_id=<id>.
            params.put("package", "prepay_id=" + map.get("prepay_id"));
            params.put("signType", "md5");
            // paySign covers only appId, timeStamp, nonceStr, package and signType; paySign and
            // payUrlRecordId are added afterwards and so are not signed.
            String paySign = JsApiTicketUtil.createPublicTestSign("UTF-8", params, partnerKey);
            params.put("paySign", paySign);
            params.put("payUrlRecordId",payUrlRecordId);

        }catch (JDOMException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // The result is a JSON object with seven keys: the five signed fields, paySign and
        // payUrlRecordId.
        String json = JSONObject.fromObject(params).toString();
        return json;
    }
}
