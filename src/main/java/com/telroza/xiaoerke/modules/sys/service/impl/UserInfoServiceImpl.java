/*
 * Spring implementation of UserInfoService over UserDao. Lookups by a single value wrap it in a
 * fresh User condition, since the DAO queries take a User. updatePassword checks the old password
 * with SystemService before storing a newly salted hash. The openid-clearing methods store an
 * empty string rather than null. The helper-openid methods chain emptyDoctorHelperOpenid into
 * clearDoctorHeplerOpenid into updateDoctorHeplerOpenid.
 */
package com.telroza.xiaoerke.modules.sys.service.impl;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.sys.dao.UserDao;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.SystemService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserInfoServiceImpl implements UserInfoService {

    @Autowired
    private UserDao userDao;

    @Override
    public User getUserById(String id) {
        User condition = new User();
        condition.setId(id);
        return userDao.getUserEntityById(condition);
    }

    @Override
    public User getUserByLoginName(String loginName) {
        User condition = new User();
        condition.setLoginName(loginName);
        return userDao.getUserEntityByLoginName(condition);
    }

    @Override
    public User getUserEntityByLoginName(User user) {
        return userDao.getUserEntityByLoginName(user);
    }

    @Override
    public User getUserByPhone(User user) {
        // Uses the login-name query, so the phone must already be in loginName.
        return userDao.getUserEntityByLoginName(user);
    }

    @Override
    public User getDocotrByLoginName(String loginName) {
        User user = getUserByLoginName(loginName);
        // Returns the user only when userType is exactly doctor; a missing user or any other type
        // gives null.
        return user != null && "doctor".equals(user.getUserType()) ? user : null;
    }

    @Override
    public List<User> getUserListByIds(List<String> ids) {
        return userDao.getUserListByIds(ids);
    }

    @Override
    public List<User> getUserListByMobiles(List<String> mobiles) {
        return userDao.getUserListByMobiles(mobiles);
    }

    /**
     * 按患者公众号 openid 查询
     */
    public User findUserByUserOpenId(User user) {
        // Not declared in UserInfoService, so callers typed as the interface cannot reach it.
        return userDao.findUserByOpenid(user);
    }

    @Override
    public User findUserByUserDoctorOpenId(String openid) {
        User condition = new User();
        condition.setDoctorOpenid(openid);
        return userDao.findUserByDoctorOpenid(condition);
    }

    @Override
    public User findUserByUserDoctorHeplerOpenId(String openid) {
        User condition = new User();
        condition.setDoctorHeplerOpenid(openid);
        return userDao.findUserByDoctorHeplerOpenid(condition);
    }

    @Override
    public User getUserByDoctorOpenidAndNotId(String id, String openid) {
        User condition = new User();
        condition.setId(id);
        condition.setDoctorOpenid(openid);
        // The DAO query receives both id and openid in one User, to find a different user holding
        // that openid.
        return userDao.getUserByDoctorOpenidAndNotId(condition);
    }

    @Override
    public User getUserByDoctorHeplerOpenidAndNotId(String id, String openid) {
        User condition = new User();
        condition.setId(id);
        condition.setDoctorHeplerOpenid(openid);
        return userDao.getUserByDoctorHeplerOpenidAndNotId(condition);
    }

    @Override
    public int update(User user) {
        return userDao.update(user);
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword, String id) {
        // Reloads the user so the stored hash, not any caller value, is checked.
        User user = getUserById(id);
        if (user == null) {
            // A missing user and a wrong old password raise different BusinessException codes.
            throw new BusinessException(HaoyunErrors.USER_NOT_EXISTS);
        }
        // A null old password, or a stored value too short to hold a salt, also lands here.
        if (!SystemService.validatePassword(oldPassword, user.getPassword())) {
            throw new BusinessException(HaoyunErrors.PASSWORD_ERROR);
        }
        // A fresh random salt is used each time, so the same new password yields a different
        // stored value.
        user.setPassword(SystemService.entryptPassword(newPassword));
        // Only written after both checks pass.
        userDao.updatePasswordById(user);
    }

    @Override
    public void updateNickName(String id, String name) {
        User user = new User();
        user.setId(id);
        user.setName(name);
        userDao.updateNameById(user);
    }

    /**
     * 更新头像，返回更新的行数
     */
    public int updateUserHeadPic(User user) {
        return userDao.updateUserHeadPic(user);
    }

    @Override
    public void updateUseHeadPic(User user, String key, String bucket) {
        // Mutates the caller's User before the update, so the caller sees the new photo and bucket
        // afterwards.
        user.setPhoto(key);
        user.setBuckter(bucket);
        userDao.updateUserHeadPic(user);
    }

    /**
     * 更新用户基本信息，返回更新的行数
     */
    public int updateUserBasicsInfo(User user) {
        return userDao.updateUserBasicsInfo(user);
    }

    /**
     * 解除患者公众号的绑定
     */
    public void clearOpenId(String id) {
        User user = new User();
        user.setId(id);
        // Sets openid to an empty string, not null, before updating by id.
        user.setOpenid("");
        userDao.updateOpenidById(user);
    }

    @Override
    public void emptyDoctorOpenid(String id) {
        User user = new User();
        user.setId(id);
        user.setDoctorOpenid("");
        userDao.updateDoctorOpenidById(user);
    }

    @Override
    public void emptyDoctorHelperOpenid(String id) {
        User user = new User();
        user.setId(id);
        // Builds an id-only User and reuses clearDoctorHeplerOpenid so both paths write the same
        // empty value.
        clearDoctorHeplerOpenid(user);
    }

    @Override
    public void clearDoctorHeplerOpenid(User user) {
        // Clearing is an update to the empty string.
        updateDoctorHeplerOpenid(user, "");
    }

    @Override
    public void updateDoctorHeplerOpenid(User user, String openid) {
        // Mutates the passed User, then writes by its id, so the id must be set.
        user.setDoctorHeplerOpenid(openid);
        userDao.updateDoctorHeplerOpenidById(user);
    }
}
