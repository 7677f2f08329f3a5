/*
 * Receives feed messages from a queue and hands each one to the service's merge step, which
 * updates, inserts or skips it. The row count that step returns is dropped.
 */
package com.telroza.xiaoerke.modules.feeds.queue;

import com.telroza.xiaoerke.common.queue.RedisQueueListener;
import com.telroza.xiaoerke.modules.feeds.entity.FeedsMessageVo;
import com.telroza.xiaoerke.modules.feeds.service.FeedsMessageService;

import org.springframework.beans.factory.annotation.Autowired;

public class PublishMsgQueueListener implements RedisQueueListener<FeedsMessageVo> {

    @Autowired
    private FeedsMessageService feedsMessageService;

    @Override
    public void onMessage(FeedsMessageVo feedsMessageVo) {
        feedsMessageService.mergeMessage(feedsMessageVo);
    }
}
