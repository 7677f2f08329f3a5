/*
 * Declares login checks by password or by verification code, each also taking an array of user
 * types and returning a NetEaseEntity wrapping a User. It also declares user and doctor lookups,
 * two password resets that return a String, and a HyRemindPatientVo lookup by user id.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.beans.HyRemindPatientVo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.zthzinfo.sdks.netease.im.bean.NetEaseEntity;

public interface HyUserService {

    NetEaseEntity<User> validateLoginByPassword(String loginName,String password,String[] userTypes);

    NetEaseEntity<User> validateLoginByVerificationCode(String loginName,String verificationCode,String[] userTypes);

    User get(String id);

    String resetPwd(User condition, String oldPassword, String newPassword);

    String resetPwdByVerifyCode(String loginName, String verifyCode, String newPassword);

    DoctorVo getDoctorByUserId(String userId);

    HyRemindPatientVo getUserOpenId(String userId);
}
