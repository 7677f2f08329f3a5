/*
 * Handles an UnReadNumEvent for a message sent by a doctor by sending an app push through
 * PushNetService. The push is tagged "ios" and "graphicconsult" and carries the message's
 * pushcount. User-sent messages do nothing. Order 1 places it after order-0 listeners of the same
 * event, such as the feed count listener.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.telroza.xiaoerke.modules.consult.entity.Message;
import com.telroza.xiaoerke.modules.consult.event.UnReadNumEvent;
import com.telroza.xiaoerke.modules.push.service.PushNetService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

/**
 * 未读消息发布事件全部推送器
 */
@Component
@EnableAsync
public class UnReadNumEventPushListener implements ApplicationListener<UnReadNumEvent>,Ordered {


    @Autowired
    PushNetService pushNetService;

    @Override
    public int getOrder() {
        // Being @Async, this order decides only when the handler is dispatched, so the push may
        // still finish before the feed update.
        return 1;
    }
    @Async
    @Override
    public void onApplicationEvent(UnReadNumEvent unReadNumEvent) {
        System.out.println("监听器顺序执行 ==== "+getOrder());
        // The cast requires a Message source. Every null argument to push is passed as null, and
        // only user id, platform, count and category are set.
        Message msg = (Message) unReadNumEvent.getSource();
        // 节点，判断是患者方还是医生方
        if ("user".equals(msg.getSendusertype())) {
        } else if ("doctor".equals(msg.getSendusertype())) {
            // app推送
            pushNetService.push(msg.getUserId(), "ios", null, null, null,null,msg.getPushcount(),"graphicconsult", null);
        }
    }
}
