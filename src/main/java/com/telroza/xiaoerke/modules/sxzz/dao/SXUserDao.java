/*
 * MyBatis mapper for User rows, extending CrudDao and registered as a Spring repository. It serves
 * identity lookups by login name, phone, open id or id, and password and login-info updates. It
 * also maintains user-role links, reads and writes appointment quotas, and runs several
 * HashMap-based queries that bypass typed entities.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.CrudDao;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@MyBatisDao
@Repository
public interface SXUserDao extends CrudDao<User> {

    /**
     * 根据登陆名获取用户
     * @param user
     * @return
     */
    public User getByLoginName(User user);

    /**
     * Takes and returns the same types as getByLoginName but is bound to its own statement, so the
     * two can differ in what they select.
     */
    public User getByLoginNameForBackend(User user);


    /**
     * Takes a User as the filter rather than a bare office id, and returns every matching row.
     */
    public List<User> findUserByOfficeId(User user);

    /**
     * 按照用户类型查询用户信息
     * @param user
     * @return
     */
    public List<User> findUserByUserType(User user);

    /**
     * 通过OPENID获取用户
     * @param user
     * @return
     */
    public User findUserByUserOpenId(User user);

    /**
     * 查询全部用户数目
     */
    public long findAllCount(User user);

    /**
     * 更新用户密码
     * @param user
     * @return
     */
    public int updatePasswordById(User user);

    /**
     * 更新登录信息，如登录IP、登录时间
     * @param user
     * @return
     */
    public int updateLoginInfo(User user);

    /**
     * 删除用户角色关联数据
     * @param user
     * @return
     */
    public int deleteUserRole(User user);

    /**
     * 插入用户角色关联数据
     * @param user
     * @return
     */
    public int insertUserRole(User user);

    /**
     * 更新用户信息
     * @param user
     * @return
     */
    public int updateUserInfo(User user);

    /**
     * 通过loginname 查询用户相关信息
     * @param user
     * @return
     */
    public Map getUserByLoginName(User user);

    /**
     * getUserByLoginName above returns raw column/value pairs in a Map, while this method returns
     * a typed User.
     */
    public User getUserEntityByLoginName(User user);

    public User getUserEntityById(User user);

    /**
     * Has no parameter, so the User returned depends only on the statement itself.
     */
    public User getUserByInfo();

    public User getUserByPhone(User user);

    public User getUserByOpenId(User user);

    /**
     * 根据userId查询用户可预约数
     * @param userId
     * @return
     */
    public int checkUserAppointment(String userId);

    /**
     * 设置用户可预约数(同时设置使用数为0)
     * @param hashMap
     */
    public void insertUserAppointmentNum(Map<String, String> hashMap);

    /**
     * The caller puts named parameters into the map. The result is one row as column-to-value
     * pairs, or null when no row matches.
     */
    public HashMap<String, Object> findPatientIdByPhoneExecute(HashMap<String, Object> paramsMap);

    /**
     * Returns void, so the caller gets no row count and cannot tell whether any row changed.
     */
    public void updateUserElementsExecute(User u);

    public HashMap<String, Object> findUserDetailInfoByUserIdExecute(HashMap<String, Object> objHashMap);

    /**
     * Paged search: the Page carries paging settings in, and the returned Page holds the matching
     * User rows.
     */
    Page<User> findUserList(Page<User> page, User user);

    /**
     * getUserListByInfo and getUserListByIds both take a raw HashMap of named parameters but
     * return typed User lists.
     */
    List<User> getUserListByInfo(HashMap params);

    List<User> getUserListByIds(HashMap params);

    /**
     * Single-row result: null when no user matches, and MyBatis throws when several do.
     */
    User getUserByOpenIdAndNotId(User user);

    int updateUserPhoto(User user);

    User selectUserIdBySxDoctorHospitalId(String DoctorHospitalId);

    int deleteSXUserRole(User user);

    /**
     * Returns a single String, so the statement must yield at most one row for the given user id.
     */
    String selectUserRole(String userId);

    User getByDoctorNameOrPhone(User user);

    int updateSxUserRoleByUid(String id);

    String findSxUserRoleByUid(String id);
}
