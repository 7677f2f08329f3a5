/*
 * Contract for DoctorZHY doctor accounts. It converts between DoctorZHY, User and cookie data,
 * pages accounts by system user, reviews them by reject or adopt, and saves or looks them up by
 * login name or openid.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorInfoCookie;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;

public interface DoctorZHYService {

    User packageUser(User user, DoctorZHY doctorZHY);

    /**
     * Looks up by openid while excluding the given id, so the caller's own record is left out.
     */
    DoctorZHY getDoctorByDoctorOpenidAndNotId(String id, String openid);

    DoctorInfoCookie packageDoctorInfoCookie(User user);

    DoctorInfoCookie packageDoctorInfoCookie(DoctorZHY doctorZHY);

    User saveUserInfo(DoctorZHY doctorZHY);

    Page<DoctorZHY> findPage(Page<DoctorZHY> page, String sysUserId);

    void rejectDoctorZhy(String id, String reason);

    void adoptDoctorZhy(String id);

    DoctorZHY getDetailById(String id);

    void update(DoctorZHY doctorZHY);

    void updateAll(DoctorZHY doctorZHY);

    DoctorZHY saveDoctor(String loginName, String password, String unionid, String openid);

    /**
     * Takes a name, credentials, hospital, department, system user id and a WechatUserInfo, and
     * returns the resulting DoctorZHY, so callers get the stored record back.
     */
    DoctorZHY saveOrUpdate(String name, String login_name, String password,String hospital_id,String department,String sys_user_id,WechatUserInfo wechatUserInfo);

    DoctorZHY getDoctorZHYByLoginName(String loginName);
}
