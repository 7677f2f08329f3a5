package com.telroza.xiaoerke.modules.feeds.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.feeds.entity.FeedsMessageCondition;
import com.telroza.xiaoerke.modules.feeds.entity.FeedsMessageVo;

import java.util.List;
import java.util.Map;

/**
 * Feed stream operations on messages keyed by type, sender and receiving user.
 */
public interface FeedsInterfaceService {

    /**
     * Publishes a message. An empty string means success; any other value is an error text.
     */
    public String publishMsg(FeedsMessageVo feedsMessageVo);

    /**
     * Updates a message. It uses the same convention as publishMsg: an empty string means success.
     */
    public String updateMsg(FeedsMessageVo feedsMessageVo);

    /**
     * 根据类型分页查询
     * @param page
     * @param userId
     * @param type
     * @return
     */
    public Page<FeedsMessageCondition> getMsgListByTypePage(Page<FeedsMessageVo> page, String userId, String type);

    /**
     * 根据条件分页查询
     * @param page
     * @param userId
     * @return
     */
    public Page<FeedsMessageCondition> getMsgListByPage(Page<FeedsMessageVo> page, String userId);

    /**
     * 根据userId查询信息列表
     * @param userId
     * @return
     */
    public List<FeedsMessageCondition> getMsgListByCondtion(String userId);

    /**
     * 删除信息
     * @param id
     * @return
     */
    public FeedsMessageCondition deleteMsg(String id);

    /**
     * 更新信息接收数量
     * @param type 信息类型
     * @param senderId 信息来源ID
     * @param userId 接收者ID
     * @param msgCount 信息接收数量
     * @param isNeedAdd 当前记录存在时，数量是否需要叠加
     * @return
     */
    public Map<String, String> updateMessageCount(String type, String senderId, String userId, Long msgCount, String isNeedAdd);

    /**
     * 根据条件筛选出相应的记录
     * @param userId 用户ID
     * @param type 消息类型
     * @return 符合条件的记录数
     */
    public String queryUnreadNum(String userId, String type);

}
