/*
 * Authenticates and maintains users of a doctor app. Both login methods load the user by login
 * name and check either the password or a verification code, plus an optional list of allowed user
 * types. They then make sure an IM account exists under the login name, and return the user with
 * an IM token made by MD5 of the login name plus a fixed suffix. Password changes hash the new
 * password through SystemService. The other methods read a user by id, the doctor linked to a
 * user, or a patient's contact fields.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.utils.MD5Util;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyRemindPatientVo;
import com.telroza.xiaoerke.modules.haoyun.dao.SysUserDoctorDao;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserService;
import com.telroza.xiaoerke.modules.sys.dao.UserDao;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.SystemService;
import com.telroza.xiaoerke.modules.verifycode.beans.VerifyCodeSType;
import com.telroza.xiaoerke.modules.verifycode.service.VerifycodeService;
import com.zthzinfo.sdks.netease.im.bean.NetEaseEntity;
import com.zthzinfo.sdks.netease.im.service.NEIMUserService;
import com.zthzinfo.sdks.netease.im.vo.NEIMUser;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyUserServiceImpl implements HyUserService{

    @Autowired
    private UserDao userDao;
    @Autowired
    private SystemService systemService;
    @Autowired
    private NEIMUserService neimUserService;
    @Autowired
    VerifycodeService verifycodeService;
    @Autowired
    SysUserDoctorDao sysUserDoctorDao;

    /**
     * 是否包含用户类型
     */
    public static boolean containtUserTypes(String[] userTypes,String userType){
        // A null or empty list of types returns false. The login methods skip this check only when
        // the list is null, so an empty array rejects every user.
        if(userTypes==null || userTypes.length==0)
            return false;
        // A blank user type never matches, even if the array contains a blank entry.
        if(userType == null || userType.trim().length() == 0)
            return false;
        for(String item : userTypes){
            if(userType.equals(item)){
                return true;
            }
        }
        return false;
    }

    @Override
    public NetEaseEntity<User> validateLoginByPassword(String loginName,String password,String[] userTypes){
        User condition = new User();
        condition.setLoginName(loginName);
        User user =  userDao.getUserEntityByLoginName(condition);
        // A missing user, or a user with no type, gets the same error as a wrong password, so the
        // response does not reveal which check failed.
        if(user==null || user.getUserType()==null){
            throw new BusinessException(HaoyunErrors.PWD_ERROR);
        }else if(!SystemService.validatePassword(password, user.getPassword())){    //密码错误
            throw new BusinessException(HaoyunErrors.PWD_ERROR);
        }else if(userTypes != null && !containtUserTypes(userTypes, user.getUserType())){
            throw new BusinessException(HaoyunErrors.DOCTOR_NOT_EXISTS);
        }

        //根据网易云id查询是否有已注册,没有则重新注册。有则返回token
        NEIMUser userInfo = neimUserService.getUserInfo(user.getLoginName());
        // The token is deterministic: the same login name always yields the same token, so it
        // never needs to be stored.
        String originStr4NEToken = user.getLoginName()+ "NE_TOKEN_SALT_PLACEHOLDER";
        String neToken = MD5Util.MD5Encode(originStr4NEToken,"utf-8");
        // An IM account is created with this token only when none exists. An existing account is
        // left unchanged, so it must already use the same token.
        if(userInfo==null){
            NEIMUser neUser = neimUserService.createUser(user.getLoginName(), neToken, user.getName(), null, null);
                if(neUser == null){
                    throw new BusinessException(HaoyunErrors.FAILED_REGISTER_NEUSER);
                }
        }
        return new NetEaseEntity(user,neToken);
    }

    @Override
    public NetEaseEntity<User> validateLoginByVerificationCode(String loginName,String verificationCode,String[] userTypes){
        User condition = new User();
        condition.setLoginName(loginName);
        User user =  userDao.getUserEntityByLoginName(condition);
        if(user==null || user.getUserType()==null){
            throw new BusinessException(HaoyunErrors.MOBILE_OR_VERIFYCODE_ERROR);
        } //验证码错误
        // The code is checked against the login name the caller passed, under the login scene
        // type.
        boolean verify = verifycodeService.validateCode(VerifyCodeSType.HYZS_DORCTORAPP_LOGIN,loginName,verificationCode);
        if(!verify){
            throw new BusinessException(HaoyunErrors.MOBILE_OR_VERIFYCODE_ERROR);
        }else if(userTypes != null && !containtUserTypes(userTypes, user.getUserType())){
            throw new BusinessException(HaoyunErrors.DOCTOR_NOT_EXISTS);
        }

        //根据网易云id查询是否有已注册,没有则重新注册。有则返回token
        NEIMUser userInfo = neimUserService.getUserInfo(user.getLoginName());
        String originStr4NEToken = user.getLoginName()+ "NE_TOKEN_SALT_PLACEHOLDER";
        String neToken = MD5Util.MD5Encode(originStr4NEToken,"utf-8");
        if(userInfo==null){
            NEIMUser neUser = neimUserService.createUser(user.getLoginName(), neToken, user.getName(), null, null);
            if(neUser == null){
                throw new BusinessException(HaoyunErrors.FAILED_REGISTER_NEUSER);
            }
        }
        return new NetEaseEntity(user,neToken);
    }


    @Override
    public User get(String id){
        User condition = new User();
        condition.setId(id);
        return userDao.getUserEntityById(condition);
    }

    /**
     * 修改密码
     */
    @Override
    public String resetPwd(User condition, String oldPassword, String newPassword){
        // The condition must carry the login name. The user is loaded by it, and the old password
        // is checked before the new one is hashed.
        User user =  userDao.getUserEntityByLoginName(condition);
        if(!SystemService.validatePassword(oldPassword, user.getPassword())){    //密码错误
            throw new BusinessException(HaoyunErrors.PWD_ERROR);
        }
        String pwd = SystemService.entryptPassword(newPassword);
        user.setPassword(pwd);
        int i = userDao.updatePasswordById(user);
        String result;
        // The result is 修改成功 when at least one row changed, otherwise 修改失败.
        if(i>0){
            result = "修改成功";
        }else{
            result = "修改失败";
        }
        return result;
    }

    /**
     * 通过验证码重置密码。不与原密码对比
     */
    @Override
    public String resetPwdByVerifyCode(String loginName, String verifyCode, String newPassword){
        User condition = new User();
        condition.setLoginName(loginName);
        User user = userDao.getUserEntityByLoginName(condition);
        if(user==null || user.getUserType()==null){
            throw new BusinessException(HaoyunErrors.MOBILE_OR_VERIFYCODE_ERROR);
        } //验证码错误
        // This uses the reset-password scene type, so a code issued for login does not pass here.
        boolean verify = verifycodeService.validateCode(VerifyCodeSType.HYZS_DORCTORAPP_RESETPWD,user.getLoginName(),verifyCode);
        if(!verify){
            throw new BusinessException(HaoyunErrors.MOBILE_OR_VERIFYCODE_ERROR);
        }
        String pwd = SystemService.entryptPassword(newPassword);
        user.setPassword(pwd);
        int i = userDao.updatePasswordById(user);
        String result;
        if(i>0){
            result = "修改成功";
        }else{
            result = "修改失败";
        }
        return result;
    }

    /**
     * 用户id对应的医生信息
     */
    public DoctorVo getDoctorByUserId(String userId){
        return sysUserDoctorDao.getDoctorByUserId(userId);
    }

    /**
     * 患者的姓名、手机号和openid；用户不存在时返回null
     */
    public HyRemindPatientVo getUserOpenId(String userId){
        // This reuses get, so an unknown id yields null instead of a view.
        User user = get(userId);
        if(user == null){
            return null;
        }
        HyRemindPatientVo vo = new HyRemindPatientVo();
        vo.setUserId(user.getId());
        vo.setUsername(user.getName());
        // The login name is used as the mobile number.
        vo.setMobile(user.getLoginName());
        vo.setOpenid(user.getOpenid());
        return vo;
    }
}
