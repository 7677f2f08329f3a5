/*
 * Consumes queued WeChat template messages. It sends each one through WechatMessageUtil with the
 * access token from the Redis cache. Then, when the message has a user id, it stores a copy in the
 * message center, titled by the text of the template's first field. A failed send is only printed,
 * so the record is still written.
 */
package com.telroza.xiaoerke.modules.sxzz.queue;

import com.telroza.xiaoerke.common.filter.LoadProjectPath;
import com.telroza.xiaoerke.common.queue.RedisQueueListener;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.sxzz.entity.SxMessageCenter;
import com.telroza.xiaoerke.modules.sxzz.service.SxMessageCenterService;
import com.telroza.xiaoerke.modules.sxzz.service.SxRedisCache;
import com.telroza.xiaoerke.modules.sys.beans.WechatMsg;
import com.telroza.xiaoerke.modules.sys.utils.WechatMessageUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

//微信消息处理
public class WechatMsgQueueListener implements RedisQueueListener<WechatMsg> {
    Logger logger = LoggerFactory.getLogger(this.getClass());
    @Autowired
    private SxMessageCenterService sxMessageCenterService;
    @Autowired
    private SxRedisCache sxRedisCache;

    @Override
    public void onMessage(WechatMsg value) {
        logger.info("发送微信模版消息：" + value.getOpenid() + "," + value.getContent());
        try{
            // The token is read from the cache for every message rather than held by the listener.
            WechatMessageUtil.templateModel(value.getFirst(), value.getKeyword1(),
                    value.getKeyword2(), value.getKeyword3(), value.getKeyword4(),
                    value.getRemark(), value.getUrl(),sxRedisCache.getWechatToken(), value.getOpenid(), value.getTemplateId());
        }catch (Exception e){
            e.printStackTrace();
        }
        if(value.getUserId() != null){
            SxMessageCenter sxMessageCenter = new SxMessageCenter(IdGen.uuid());
            sxMessageCenter.setTitle(value.getFirst().getText());
            sxMessageCenter.setContent(value.getContent());
            sxMessageCenter.setType("wechat");
            sxMessageCenter.setUserId(value.getUserId());
            sxMessageCenter.setCreateDate(new Date());
            //设置链接地址
            if((value.getUrl()!=null) && (!value.getUrl().equals(LoadProjectPath.getBaseurl(null)+"/message/index.do"))){
                // Reached only when the link is present and differs from the message center's own
                // index page under the base URL, so records pointing back at that page carry no
                // URL.
                sxMessageCenter.setUrl(value.getUrl());
            }
            sxMessageCenter.setDelFlag("0");
            sxMessageCenterService.addSxMessageCenter(sxMessageCenter);
        }
    }
}
