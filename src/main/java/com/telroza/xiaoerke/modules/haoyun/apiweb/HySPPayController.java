/*
 * Payment endpoints for a mini program: one requests a prepay id through PayService, and the other
 * receives the WeChat payment XML callback. The callback reads the raw body, parses it into a map,
 * and checks the return and result codes and the signature recomputed by PayUtils. It then loads
 * the matching PayUrlRecordSmallProgram by the attach field, stores the whole callback on it and
 * pushes it onto SpPayRedirectQueueUtil's queue. After a successful parse the callback
 * acknowledges with SUCCESS XML whether or not the payment passed the checks.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.PayUtils;
import com.telroza.xiaoerke.common.utils.XMLUtil;
import com.telroza.xiaoerke.modules.haoyun.entity.PayUrlRecordSmallProgram;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserOpenid;
import com.telroza.xiaoerke.modules.haoyun.service.PayService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserOpenidService;
import com.telroza.xiaoerke.modules.haoyun.util.SpPayRedirectQueueUtil;
import com.telroza.xiaoerke.modules.payinterface.service.PayUrlRecordSmallProgramInterfaceService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.JDOMException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${haoyun.mapi_path}/pay")
public class HySPPayController {

    @Autowired
    PayService payService;

    @Autowired
    PayUrlRecordSmallProgramInterfaceService payUrlRecordSmallProgramInterfaceService;

    @Autowired
    SysUserOpenidService sysUserOpenidService;

    @ResponseBody
    @RequestMapping(value = "getPrepayId", method = { RequestMethod.GET, RequestMethod.POST })
    public String getPrepayId(HttpServletRequest request,
                              HttpServletResponse response,
                              @RequestParam(value = "userId",required = false) String userId,
                              @RequestParam(value = "openid",required = false) String openid,
                              @RequestParam(value = "body",required = false) String body,
                              @RequestParam(value = "totalFee",required = false)  String totalFee,
                              @RequestParam(value = "notifyUrl",required = false) String notifyUrl,
                              @RequestParam(value = "outTradeNo",required = false)  String outTradeNo,
                              @RequestParam(value = "mongoKey",required = false)  String mongoKey)  {

        // When no openid is sent, it is looked up from the stored mapping for userId; if no
        // mapping exists, openid stays as it was sent.
        if(openid==null || openid.trim().length()==0){
            SysUserOpenid sysUserOpenid = sysUserOpenidService.queryByUserId(userId);
            if(sysUserOpenid!=null){
                openid = sysUserOpenid.getOpenid();
            }
        }
        // A blank trade number is replaced by IdGen.vestaId(), so each such call gets a new out
        // trade number.
        if(outTradeNo==null || outTradeNo.trim().equals("")){
            outTradeNo = IdGen.vestaId();
        }

        // The client IP comes from request.getRemoteAddr(), and the service's string result is
        // returned verbatim as the response body.
        String result = payService.getPrepayId(openid,request.getRemoteAddr(),body,totalFee,notifyUrl,outTradeNo,mongoKey);

        return result;
    }




    @RequestMapping(value = "/spPayRedirect", method = { RequestMethod.POST, RequestMethod.GET })
    @ResponseBody
    public synchronized String spPayRedirect(
            HttpServletRequest request,
            HttpServletResponse response, String requestBody) {
        System.out.println("小程序回调开始==============================");
        // 获取微信返回的xml数据
        InputStream inStream = null;
        try {
            // The XML arrives as the raw request body, so it is read in 1024-byte chunks into
            // memory and then decoded as UTF-8.
            ServletInputStream inputStream = request.getInputStream();
            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            outSteam.close();
            inputStream.close();
            String result  = new String(outSteam.toByteArray(),"utf-8");
            // 解析xml
            Map<String, Object> map = XMLUtil.doXMLParse(result);
            // A null parse result gives an empty response instead of the SUCCESS acknowledgement.
            if(map ==null){
                System.out.println("小程序回调开始========》map为空");
                return "";
            }
            Iterator<String> keys = map.keySet().iterator();
            String info = "";
            while (keys.hasNext()) {
                String key = keys.next();
                Object val = map.get(key);
                info += key;
                info += "=";
                info += val;
                info += ";";
            }
            // All three conditions must hold: return_code is SUCCESS, result_code is not FAIL (a
            // missing result_code passes), and the recomputed signature equals the sent sign.
            if ("SUCCESS".equals(map.get("return_code")) && !"FAIL".equals(map.get("result_code"))
                    && PayUtils.PayCallbackSign(map).equals(map.get("sign"))) { // 判断是否支付成功且签名相符，支付成功则处理订单
                // 根据attach查询支付记录
                Map<String,Object> mapResult = payUrlRecordSmallProgramInterfaceService.queryRecord((String) map.get("attach"),"");
                // The record comes back under "payUrlRecord" in JSON form and is deserialized
                // here.
                PayUrlRecordSmallProgram payUrlRecord = JSON.parseObject(mapResult.get("payUrlRecord").toString(),new TypeReference<PayUrlRecordSmallProgram>() {});
                System.out.println("小程序回调========>返回成功");
                if(payUrlRecord !=null){
                    // Every callback field is copied into a JSON object stored as wechatReturn, so
                    // the queue consumer sees the full notification.
                    JSONObject wechatReturn = new JSONObject();
                    for(String key :map.keySet()){
                        wechatReturn.put(key,  map.get(key));
                    }
                    payUrlRecord.setWechatReturn(wechatReturn.toString());
                    payUrlRecord.setUpdateDate(new Date());
                    System.out.println("小程序回调========>已加入队列。参数="+payUrlRecord);

                    // The paid order is processed off this request thread through the queue; this
                    // handler only enqueues.
                    SpPayRedirectQueueUtil.pushToPublicQueue(payUrlRecord);
                }

            }
            // This acknowledgement is sent for every parsed callback, including ones that failed
            // the checks above.
            String res = XMLUtil.setXML("SUCCESS", "");
            return res;
        } catch (JDOMException e) {
            e.printStackTrace();
            return "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

    }

}
