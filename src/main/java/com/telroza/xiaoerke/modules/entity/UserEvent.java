package com.telroza.xiaoerke.modules.entity;

import io.netty.channel.Channel;

/**
 * 用户行为接口
 */
public interface UserEvent {
    /**
     * 用户连接
     * @param id 用户id
     * @param channel 用户的连接通道
     */
    public void userConnect(String id, Channel channel);

    /**
     * 用户断开连接
     * @param id 用户id
     * @param channel 用户的连接通道
     */
    public void userDisconnect(String id, Channel channel);

}
