/*
 * Handles a queued small-program payment result in two steps. The raw payment return is first
 * stored on the record by id; that same return text is then parsed as JSON, extended with module,
 * url and a sign, and posted to the record's url. Any exception, including one from the store
 * step, is logged and swallowed, so nothing is retried here.
 */
package com.telroza.xiaoerke.modules.haoyun.queue;

import com.telroza.xiaoerke.common.queue.RedisQueueListener;
import com.telroza.xiaoerke.common.utils.HttpRequestUtil;
import com.telroza.xiaoerke.common.utils.PayUtils;
import com.telroza.xiaoerke.modules.haoyun.entity.PayUrlRecordSmallProgram;
import com.telroza.xiaoerke.modules.payinterface.service.PayUrlRecordSmallProgramInterfaceService;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class PayUrlRecordSmallProgramDelayQueueListener implements RedisQueueListener<PayUrlRecordSmallProgram> {
    Logger logger = LoggerFactory.getLogger(this.getClass());
    @Autowired
    PayUrlRecordSmallProgramInterfaceService payUrlRecordSmallProgramInterfaceService;

    @Override
    public void onMessage(PayUrlRecordSmallProgram vo) {
        System.out.println("小程序支付回调到onMessage方法了=========================");
        logger.info("小程序支付回调");
        try {
            //先存
            payUrlRecordSmallProgramInterfaceService.updateRecordWechatReturn(vo.getId(),vo.getWechatReturn());

            JSONObject obj = JSONObject.fromObject(vo.getWechatReturn());
            obj.put("module",vo.getModule());
            obj.put("url",vo.getUrl());
            // The sign is computed from obj after module and url are put in, so those two fields
            // are part of what PayCallbackSign receives.
            obj.put("sign", PayUtils.PayCallbackSign(obj));
            System.out.println("队列开始回调，，，回调的路径url="+vo.getUrl()+";参数是="+obj.toString());
            Integer returnCode = HttpRequestUtil.post(vo.getUrl(),obj.toString());
            // Only a 200 status gets a log line; any other code passes silently.
            if (returnCode == 200){
                logger.info("回调成功 "+returnCode+" id="+vo.getId());
            }
        } catch (Exception e) {
            logger.info("小程序支付回调失败！"+e.getMessage());
        }
    }
}
