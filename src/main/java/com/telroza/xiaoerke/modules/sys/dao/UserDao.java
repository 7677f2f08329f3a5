package com.telroza.xiaoerke.modules.sys.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;

/**
 * 用户DAO接口，表 sys_user
 */
@MyBatisDao
public interface UserDao {

    User getUserEntityById(User user);

    /**
     * 按 loginName 查询；不存在时为 null
     */
    User getUserEntityByLoginName(User user);

    /**
     * 按 openid 查询患者
     */
    User findUserByOpenid(User user);

    /**
     * 按 doctorOpenid 查询医生
     */
    User findUserByDoctorOpenid(User user);

    /**
     * 按 doctorHeplerOpenid 查询医生助手
     */
    User findUserByDoctorHeplerOpenid(User user);

    /**
     * 与 doctorOpenid 相同但 id 不同的用户
     */
    User getUserByDoctorOpenidAndNotId(User user);

    /**
     * 与 doctorHeplerOpenid 相同但 id 不同的用户
     */
    User getUserByDoctorHeplerOpenidAndNotId(User user);

    List<User> getUserListByIds(List<String> ids);

    List<User> getUserListByMobiles(List<String> mobiles);

    int insert(User user);

    /**
     * 更新用户的全部资料
     */
    int update(User user);

    int updatePasswordById(User user);

    int updateOpenidById(User user);

    int updateDoctorOpenidById(User user);

    int updateDoctorHeplerOpenidById(User user);

    int updateNameById(User user);

    /**
     * 更新头像 photo 与 buckter
     */
    int updateUserHeadPic(User user);

    /**
     * 更新用户基本信息，为 null 的字段不更新
     */
    int updateUserBasicsInfo(User user);
}
