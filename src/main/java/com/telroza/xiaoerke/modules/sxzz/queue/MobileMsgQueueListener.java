/*
 * Consumes queued SMS templates. For each message it checks the recipient against the blocked list
 * held in system properties and sends through the NetEase SMS service when the number is allowed.
 * Then, if the message carries a user id, it records the message in the message center. The SMS id
 * returned by the send becomes the record's remarks, so the record is written even when no SMS
 * went out.
 */
package com.telroza.xiaoerke.modules.sxzz.queue;

import com.telroza.xiaoerke.common.queue.RedisQueueListener;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.sxzz.entity.SXSysPropertyVo;
import com.telroza.xiaoerke.modules.sxzz.entity.SxMessageCenter;
import com.telroza.xiaoerke.modules.sxzz.nemsg.SXNEMsgTemplate;
import com.telroza.xiaoerke.modules.sxzz.service.SxMessageCenterService;
import com.telroza.xiaoerke.modules.sxzz.service.impl.SXZZSysPropertyServiceImpl;
import com.zthzinfo.sdks.netease.sms.service.NESMSService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class MobileMsgQueueListener implements RedisQueueListener<SXNEMsgTemplate> {
	Logger logger = LoggerFactory.getLogger(this.getClass());

	//网易短信服务
	@Autowired
	private NESMSService nesmsService;
	@Autowired
	private SxMessageCenterService sxMessageCenterService;
	@Autowired
	private SXZZSysPropertyServiceImpl sxzzSysPropertyService;

	//消息队列
	@Override
	public void onMessage(SXNEMsgTemplate value) {
		// The property service is fetched from the Spring context when injection left it null,
		// because isBlackList needs it.
		if(sxzzSysPropertyService == null){
			sxzzSysPropertyService = SpringContextHolder.getApplicationContext().getBean(SXZZSysPropertyServiceImpl.class);
		}
		logger.info("发送短信："+value.getMobile()+","+value.getContent());
		System.out.println(value.getContent());
		//是否在黑名单中
		boolean isBlackList = isBlackList(value.getMobile());
		Long  neteaseMsgId = null;
		// The flag is true when the number may receive SMS. A send failure is only printed and
		// leaves the id null.
		if(isBlackList) {
			//发送短信
			try {
				neteaseMsgId = nesmsService.sendTemplateMsg(value, new String[]{value.getMobile()});
			}catch(Exception e){
				System.out.println(value.getMobile() + " 发送短信失败！");
				e.printStackTrace();
			}
		}
		//发送xiaoerke+消息
		if(value.getUserId() != null){
			SxMessageCenter sxMessageCenter = new SxMessageCenter(IdGen.uuid());
			sxMessageCenter.setTitle(value.getTitle());
			sxMessageCenter.setContent(value.getContent());
            sxMessageCenter.setType("msg");
			sxMessageCenter.setUserId(value.getUserId());
			sxMessageCenter.setCreateDate(new Date());
			sxMessageCenter.setDelFlag("0");
            // Example: a send returning 123 stores "123", while a blocked number or a failed send
            // stores "0".
            sxMessageCenter.setRemarks(neteaseMsgId==null ? "0" : neteaseMsgId +"");
			sxMessageCenterService.addSxMessageCenter(sxMessageCenter);
		}
	}

	//判断是否存在黑名单中
	public boolean isBlackList(String mobile){
		// Returns false for a null or blank mobile, or for one that exactly equals a list entry.
		// It returns true otherwise, including when no properties or an empty list exist. Example:
		// list "a,b" with mobile "b" gives false.
		if(mobile == null || mobile.trim().equals(""))
			return false;
		SXSysPropertyVo vo =  sxzzSysPropertyService.querySysProperty();
		if(vo != null && !vo.getBlacklistMobile().trim().equals("")) {
			String[] mobileArr = vo.getBlacklistMobile().split(",");
			for (String blackMobile : mobileArr) {
				if (mobile.equals(blackMobile))
					return false;
			}
		}
		return true;
	}
}
