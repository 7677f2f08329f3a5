/*
 * Sends a queued small-program template message. The message's token key picks either the
 * doctor-side or the user-side access-token map from the Redis session cache. The message object
 * is serialized to JSON and POSTed to the template send endpoint under the configured API base.
 * The returned errcode decides which outcome is logged. Exceptions are logged and swallowed, so a
 * failed push is not retried here.
 */
package com.telroza.xiaoerke.modules.haoyun.queue;

import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.queue.RedisQueueListener;
import com.telroza.xiaoerke.common.utils.HttpRequestUtil;
import com.telroza.xiaoerke.modules.consult.service.SessionRedisCache;
import com.telroza.xiaoerke.modules.haoyun.beans.SpPushMsgs;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;

import java.util.Map;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class SpPushDelayQueueListener implements RedisQueueListener<SpPushMsgs> {
    Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private SessionRedisCache sessionRedisCache;

    @Override
    public void onMessage(SpPushMsgs vo) {
        logger.info("小程序推送");
        try {
            Map token;
            // Only an exact match with the doctor app key selects the doctor token; every other
            // key, including an unknown one, falls through to the user token.
            if(vo.getTokenMongoKey().equals(TokenKeyUtil.wechat_sp_appid_doctor)){
                token = sessionRedisCache.getSpDoctorParam();
            }else{
                token = sessionRedisCache.getSpUserParam();
            }
            String jsonobj = HttpRequestUtil.httpsRequest(Global.getConfig("wechat.api_url") + "/cgi-bin/message/wxopen/template/send?access_token="
                    + token.get("token") + "", "POST", JSONObject.fromObject(vo).toString());
            JSONObject jsonObject = JSONObject.fromObject(jsonobj);
            if (jsonobj != null) {
                // Success is recognized only when errcode reads as "0"; any other value logs the
                // raw response alongside the message.
                if ("0".equals(jsonObject.getString("errcode"))) {
                    logger.info(String.format("小程序推送模板消息成功！[%s]", vo));
                } else {
                    logger.info(String.format("小程序推送模版消息失败！[%s]. 返回消息：%s", vo, jsonobj));
                }
            }
        } catch (Exception e) {
            logger.info("小程序推送失败！"+e.getMessage());
        }
    }



}
