package com.telroza.xiaoerke.modules.feeds.service;

import com.telroza.xiaoerke.modules.feeds.entity.FeedsMessageVo;

/**
 * feeds 消息
 */
public interface FeedsMessageService {

    /**
     * 需合并的类型已有同一发送者给同一用户的消息时更新该消息，否则 isNeedAdd 为 "1" 时新增
     * @return 影响的行数
     */
    int mergeMessage(FeedsMessageVo feedsMessageVo);
}
