/*
 * Handles an UnReadEvent whose source is a chat Message. When the sender type is "user", it builds
 * a feed entry and passes it to FeedsInterfaceService.publishMsg. A "doctor" sender goes to an
 * empty method, and any other sender type, including null, matches neither branch. Because
 * onApplicationEvent is @Async and @EnableAsync is present, the feed work can run off the
 * publishing thread.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.modules.consult.entity.Message;
import com.telroza.xiaoerke.modules.consult.event.UnReadEvent;
import com.telroza.xiaoerke.modules.feeds.entity.FeedsMessageVo;
import com.telroza.xiaoerke.modules.feeds.service.impl.FeedsInterfaceService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

/**
 * 未读消息发布事件微信监听器
 */
@Component
@EnableAsync
public class UnReadEventWechatListener implements ApplicationListener<UnReadEvent>,Ordered {

    @Autowired
    FeedsInterfaceService feedsInterfaceService;


    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    @Async
    public void onApplicationEvent(UnReadEvent unReadEvent) {
        // The source must be a Message, or the cast throws ClassCastException before any branch
        // runs.
        Message msg = (Message) unReadEvent.getSource();
        // 节点，判断是患者方还是医生方
        if ("user".equals(msg.getSendusertype())) {
            feedUserToDocter(msg);
        } else if ("doctor".equals(msg.getSendusertype())) {
            DocterToUser(msg);
        }
    }

    /**
     * 图文推送医生
     *
     * @param msg
     */
    private void feedUserToDocter(Message msg) {
        FeedsMessageVo feedsMessageVo = new FeedsMessageVo();
        // Type "chat" and template id "3" are fixed, so every entry from this path uses the same
        // feed template.
        feedsMessageVo.setType("chat");// 消息类型（chat）:图文问诊
        feedsMessageVo.setTemplateId("3");// 模板参数
        feedsMessageVo.setMsgUrl(msg.getOpenurl());// 推送地址
        // The title JSON holds only the sender's name, for example {"username":"Li"}.
        JSONObject json = new JSONObject();
        json.put("username", msg.getSendname());
        feedsMessageVo.setTitleJson(json.toJSONString());// 标题

        // The content JSON carries the escaped message text together with the order id of the
        // consultation.
        JSONObject message = new JSONObject();
        message.put("message", msg.getEscapeMsgImg());
        message.put("orderid", msg.getOrderid());
        feedsMessageVo.setContentJson(message.toJSONString());// 内容
        // The count is copied from the message's feedcount string without checking it.
        feedsMessageVo.setMsgCount(msg.getFeedcount());// 消息条数

        feedsMessageVo.setUserId(msg.getUserId());//推送目标id

        feedsMessageVo.setFromAccount(msg.getFromAccount());// 消息发送客户标识
        // The event time is the moment this listener runs, not the time the message was sent.
        feedsMessageVo.setEventTime(new Date());// 加时间
        feedsMessageVo.setIcon(msg.getUserHeard());// 头像

        feedsInterfaceService.publishMsg(feedsMessageVo);
    }

    /**
     * 医生消息推送患者（暂不处理）
     *
     * @param msg
     */
    private void DocterToUser(Message msg) {
    }
}
