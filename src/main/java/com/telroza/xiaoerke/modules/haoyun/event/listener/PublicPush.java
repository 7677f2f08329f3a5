/*
 * Sends one WeChat template message per manager entry stored in the "manager_phone" dictionary,
 * telling them that a management order was created or paid. It is a plain class, not a bean, so
 * callers pass in the dictionary and push services. Each entry's type selects the template id. A
 * failure for one phone is caught and logged, so the remaining entries are still sent.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageOrder;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PublicPush {

	public void pushMsgToManager(HyDoctorManageOrder order ,MongoDictionaryService mongoDictionaryService,
			AngelWechatPushService angelWechatPushService){
		//消息推送到管理者微信号-----------------------
		MongoDictionary managers = mongoDictionaryService.queryDictionary("manager_phone");
		// str1 must hold a JSON array of objects with "type" and "phone" keys.
		JSONArray array = JSON.parseArray(managers.getStr1());
		for(int i=0;i<array.size();i++){
			JSONObject obj = array.getJSONObject(i);
			String type = obj.getString("type");
			String phone = obj.getString("phone");
			String templateId = null;
			// A fresh formatter for each entry keeps the non-thread-safe SimpleDateFormat
			// unshared.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// Any type other than these three leaves templateId null, and the push is still
			// attempted with it.
			if("user".equals(type)){
				templateId = Global.getConfig("public_wechat_template_id");
			}else if("doctor".equals(type)){
				templateId = Global.getConfig("doctor_wechat_template_id");
			}else if("doctorHepler".equals(type)){
				templateId = Global.getConfig("doctor_hepler_wechat_template_id");
			}
			try{
				// The fields are the base link, the heading text, the order number, the send time,
				// the applicant name and an empty remark.
				angelWechatPushService.pushByPhone(phone,templateId,"http://"+Global.getConfig("baseUrl"),"有新患者申请或支付病程管理，请留意后台","订单编号："+order.getOrderNo(),formatter.format(new Date()),"申请人："+order.getUserName_(),"");
			}catch(Exception e){
				System.out.println("管理订单创建消息推送到："+phone+"；管理是发生异常。。。");
				e.printStackTrace();
			}
		}
		//消息推送到管理者微信号end-----------------------
	}
}
