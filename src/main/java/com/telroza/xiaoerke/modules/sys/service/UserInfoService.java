/*
 * Contract for user lookups and updates, implemented by UserInfoServiceImpl over UserDao.
 */
package com.telroza.xiaoerke.modules.sys.service;

import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;

/**
 * 用户信息
 */
public interface UserInfoService {

    User getUserById(String id);

    User getUserByLoginName(String loginName);

    /**
     * Looks up by the loginName already set on the given User.
     */
    User getUserEntityByLoginName(User user);

    /**
     * 按 loginName（手机号）查询
     */
    User getUserByPhone(User user);

    /**
     * 用户类型为 doctor 时返回该用户，否则 null
     */
    User getDocotrByLoginName(String loginName);

    List<User> getUserListByIds(List<String> ids);

    List<User> getUserListByMobiles(List<String> mobiles);

    User findUserByUserDoctorOpenId(String openid);

    User findUserByUserDoctorHeplerOpenId(String openid);

    /**
     * 使用了该医生openid的其他用户
     */
    User getUserByDoctorOpenidAndNotId(String id, String openid);

    /**
     * 使用了该医生助手openid的其他用户
     */
    User getUserByDoctorHeplerOpenidAndNotId(String id, String openid);

    /**
     * Returns the row count from UserDao.update.
     */
    int update(User user);

    /**
     * 原密码不正确时抛出 BusinessException
     */
    void updatePassword(String oldPassword, String newPassword, String id);

    void updateNickName(String id, String name);

    /**
     * Sets photo to key and buckter to bucket on the given User, then saves both.
     */
    void updateUseHeadPic(User user, String key, String bucket);

    /**
     * UserInfoServiceImpl stores an empty string, not null, here; emptyDoctorHelperOpenid does the
     * same for the helper openid.
     */
    void emptyDoctorOpenid(String id);

    void emptyDoctorHelperOpenid(String id);

    void clearDoctorHeplerOpenid(User user);

    void updateDoctorHeplerOpenid(User user, String openid);
}
