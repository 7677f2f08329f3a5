package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Map;

/**
 * The findFollowUser overloads differ only by followType. findIsFollow returns an untyped Map.
 */
public interface SysUserFollowService {


    /**
     * Takes Integer ids, while the other methods here take String ids.
     */
    User findAFollowUser(Integer userId, Integer followUserId, Integer type, String openId);

    /**
     * 取消关注
     *
     * @param fromUserId 从用户
     * @param toUserId 对用户
     */
    void cancelFollowByOfFollowUserId(String fromUserId, String toUserId);

    /**
     * 获取关注列表
     * @param page
     * @param userId
     * @param followType
     */
    Page<User> findFollowUser(Page<User> page, String userId, String followType);

    /**
     * 获取关注列表
     * @param page
     * @param userId
     */
    Page<User> findFollowUser(Page<User> page, String userId);

    /**
     * 是否关注
     * @param fromUserId
     * @param toUserId
     * @param getCount
     */
    Map findIsFollow(String fromUserId, String toUserId, boolean getCount);
}
