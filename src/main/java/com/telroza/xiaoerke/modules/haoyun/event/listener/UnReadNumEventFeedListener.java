/*
 * Handles an UnReadNumEvent for a message sent by a doctor. It turns the message's feedcount into
 * a number and passes it to FeedsInterfaceService.updateMessageCount for "chat" feeds, keyed by
 * sender account and user id. Messages sent by users fall into an empty branch. Its order 0 places
 * it ahead of UnReadNumEventPushListener, which uses order 1 for the same event.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.telroza.xiaoerke.modules.consult.entity.Message;
import com.telroza.xiaoerke.modules.consult.event.UnReadNumEvent;
import com.telroza.xiaoerke.modules.feeds.service.impl.FeedsInterfaceService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

/**
 * 未读消息数事件动态监听器
 */
@Component
@EnableAsync
public class UnReadNumEventFeedListener implements ApplicationListener<UnReadNumEvent>,Ordered {


    @Autowired
    FeedsInterfaceService feedsInterfaceService;

    @Override
    public int getOrder() {
        return 0;
    }

    @Async
    @Override
    public void onApplicationEvent(UnReadNumEvent unReadNumEvent) {
        // Prints the listener's order to standard output on each event.
        System.out.println("监听器顺序执行 ==== "+getOrder());
        Message msg = (Message) unReadNumEvent.getSource();
        // 节点，判断是患者方还是医生方
        if ("user".equals(msg.getSendusertype())) {
        } else if ("doctor".equals(msg.getSendusertype())) {
            /*消息反馈*/
           long count = 0;
            // A null or empty feedcount keeps count at 0, while "3" becomes 3. Non-numeric text
            // makes Long.valueOf throw NumberFormatException, which ends the handler before the
            // update.
            if(msg.getFeedcount()!=null && msg.getFeedcount().length()>0){
                count = Long.valueOf(msg.getFeedcount());
            }
            // The fixed "0" final argument is passed unchanged on every call.
            feedsInterfaceService.updateMessageCount("chat", msg.getFromAccount(), msg.getUserId(),count,"0");
        }
    }
}
