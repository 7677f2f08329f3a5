/*
 * Manages DoctorZHY doctor records and the sys User rows derived from them. Lookups by id, login
 * name or openid build a DoctorZHYExample criterion, run it through queryDoctorZHY and take the
 * first row, or return null when nothing matches. Writes go either through insert, which assigns a
 * new id and creation date, or through selective primary-key updates that skip null fields;
 * updateAll is the one path that writes nulls too. The registration methods saveDoctor and
 * saveOrUpdate first read by login name and choose between insert and update from the result.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.dao.DoctorZHYDao;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorInfoCookie;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;
import com.telroza.xiaoerke.modules.haoyun.example.DoctorZHYExample;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService;
import com.telroza.xiaoerke.modules.sys.dao.UserDao;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DoctorZHYServiceImpl implements DoctorZHYService {
    @Autowired
    DoctorZHYDao doctorZHYDao;
    @Autowired
    UserDao userDao;

    public User packageUser(User user, DoctorZHY doctorZHY){
        // A null user or doctor is rejected with a BusinessException before anything is copied.
        // The given user is changed in place and returned, with the doctor's openid going into
        // doctorOpenid.
        if(user == null) {
            throw new BusinessException(HaoyunErrors.USER_NOT_EXISTS);
        }
        if(doctorZHY == null) {
            throw new BusinessException(HaoyunErrors.DOCTOR_NOT_EXISTS);
        }
        user.setDoctorOpenid(doctorZHY.getOpenid());
        user.setPassword(doctorZHY.getPassword());
        user.setUserType("doctor");
        user.setName(doctorZHY.getName());
        return user;
    }

    public DoctorZHY getDoctorByDoctorOpenidAndNotId(String id, String openid) {
        DoctorZHYExample doctorZHYExample = new DoctorZHYExample();
        // Finds a different doctor bound to the same openid by excluding the given id; when there
        // are several, the first row is returned.
        doctorZHYExample.createCriteria().andIdNotEqualTo(id).andOpenidEqualTo(openid);
        List<DoctorZHY> list = queryDoctorZHY(doctorZHYExample);
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    @Override
    public DoctorInfoCookie packageDoctorInfoCookie(User user){
        // The User id becomes the cookie id, whereas the DoctorZHY overload below fills
        // zhyDoctorId instead and leaves id unset.
        DoctorInfoCookie doctor = new DoctorInfoCookie();
        doctor.setLoginName(user.getLoginName() == null ? null : user.getLoginName());
        doctor.setName(user.getName() == null ? null : user.getName());
        doctor.setUserType("doctor");
        doctor.setPassword(user.getPassword() == null ? null : user.getPassword());
        doctor.setUnionId(user.getUnionId() == null ? null : user.getUnionId());
        doctor.setOpenid(user.getOpenid() == null ? null : user.getOpenid());
        doctor.setId(user.getId());
        return doctor;
    }

    public DoctorInfoCookie packageDoctorInfoCookie(DoctorZHY doctorZHY){
        DoctorInfoCookie doctor = new DoctorInfoCookie();
        doctor.setLoginName(doctorZHY.getLoginName() == null ? null : doctorZHY.getLoginName());
        doctor.setName(doctorZHY.getName() == null ? null : doctorZHY.getName());
        doctor.setUserType("doctor");
        doctor.setPassword(doctorZHY.getPassword() == null ? null : doctorZHY.getPassword());
        doctor.setUnionId(doctorZHY.getUnionid() == null ? null : doctorZHY.getUnionid());
        doctor.setOpenid(doctorZHY.getOpenid() == null ? null : doctorZHY.getOpenid());
        doctor.setZhyDoctorId(doctorZHY.getId());
        return doctor;
    }

    public User saveUserInfo(DoctorZHY doctorZHY) {
        // mergeDoctorZhy has already assigned the new id, and the follow-up update after the
        // insert relies on it to address the row.
        User user = mergeDoctorZhy(doctorZHY);
        userDao.insert(user);
        // The merged user carries no doctor openid, so the openid reaches the stored row only
        // through this second update after the insert.
        user.setDoctorOpenid(doctorZHY.getOpenid());
        userDao.updateDoctorOpenidById(user);
        return user;
    }

    private User mergeDoctorZhy(DoctorZHY doctorZHY) {
        User user = new User();
        // The User id is generated here and is independent of the doctor record's own id.
        user.setId(IdGen.vestaId());
        user.setLoginName(doctorZHY.getLoginName() == null ? null : doctorZHY.getLoginName());
        user.setName(doctorZHY.getName() == null ? null : doctorZHY.getName());
        user.setUserType("doctor");
        user.setPassword(doctorZHY.getPassword() == null ? null : doctorZHY.getPassword());
        user.setUnionId(doctorZHY.getUnionid() == null ? null : doctorZHY.getUnionid());
        return user;
    }

    public Page<DoctorZHY> findPage(Page<DoctorZHY> page, String sysUserId) {
        DoctorZHY doctorZHY = new DoctorZHY();
        // Only the inviter id is set on the probe passed along with the page.
        doctorZHY.setInviterSysUserId(sysUserId);
        return doctorZHYDao.selectPage(page, doctorZHY);
    }

    /**
     * Changes only the authentication status and the reason, because the selective update leaves
     * null fields untouched.
     */
    public void rejectDoctorZhy(String id, String reason) {
        DoctorZHY doctorZHY = new DoctorZHY();
        doctorZHY.setId(id);
        doctorZHY.setAuthenStatus(DoctorZHY.AUTHEN_FAILD_STAUTS);
        doctorZHY.setReason(reason);
        doctorZHYDao.updateByPrimaryKeySelective(doctorZHY);
    }

    public void adoptDoctorZhy(String id) {
        DoctorZHY doctorZHY = new DoctorZHY();
        doctorZHY.setId(id);
        // As in rejectDoctorZhy, only the status is set, so any stored reason stays unchanged.
        doctorZHY.setAuthenStatus(DoctorZHY.AUTHEN_SUCCESS_STAUTS);
        doctorZHYDao.updateByPrimaryKeySelective(doctorZHY);
    }

    @Override
    public DoctorZHY getDetailById(String id) {
        DoctorZHYExample doctorZHYExample = new DoctorZHYExample();
        doctorZHYExample.createCriteria().andIdEqualTo(id);
        List<DoctorZHY> list = queryDoctorZHY(doctorZHYExample);
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list.get(0);
        }
    }

    public void update(DoctorZHY doctorZHY) {
        // The update is selective, so any field left null on the argument keeps its stored value.
        doctorZHYDao.updateByPrimaryKeySelective(doctorZHY);
    }

    /**
     * 更新全部字段，null 值也写入
     */
    public void updateAll(DoctorZHY doctorZHY) {
        doctorZHYDao.updateByPrimaryKey(doctorZHY);
    }

    /**
     * 注册：按登录名新建（未认证）或更新已有记录的密码和微信标识
     */
    public DoctorZHY saveDoctor(String loginName, String password, String unionid, String openid) {
        DoctorZHY doctorZHY = getDoctorZHYByLoginName(loginName);
        boolean isNew = doctorZHY == null;
        if (isNew) {
            doctorZHY = new DoctorZHY();
            doctorZHY.setLoginName(loginName);
            doctorZHY.setAuthenStatus(DoctorZHY.AUTHEN_NOT_STAUTS);
        }
        // The password is set on both paths, but a null password is skipped by the selective
        // insert or update.
        doctorZHY.setPassword(password);
        // Null WeChat ids leave the values already on the record untouched, so a call without them
        // does not clear ids stored earlier.
        if (unionid != null) {
            doctorZHY.setUnionid(unionid);
        }
        if (openid != null) {
            doctorZHY.setOpenid(openid);
        }
        if (isNew) {
            insert(doctorZHY);
        } else {
            // Only the update path stamps updateDate; new rows get their createDate inside insert.
            doctorZHY.setUpdateDate(new Date());
            doctorZHYDao.updateByPrimaryKeySelective(doctorZHY);
        }
        return doctorZHY;
    }

    public DoctorZHY saveOrUpdate(String name, String login_name, String password,String hospital_id,String department,String sys_user_id,WechatUserInfo wechatUserInfo) {
        // An existing row found by login name is reused and overwritten field by field; otherwise
        // a blank object is filled in and inserted.
        DoctorZHY currentDoctor = getDoctorZHYByLoginName(login_name);
        if (currentDoctor == null) {
            currentDoctor = new DoctorZHY();
        }
        currentDoctor.setName(name);
        currentDoctor.setLoginName(login_name);
        currentDoctor.setPassword(password);
        currentDoctor.setHospitalId(hospital_id);
        currentDoctor.setDepartment(department);
        currentDoctor.setInviterSysUserId(sys_user_id);
        // Every call, for a new or an existing doctor, puts the status back to waiting.
        currentDoctor.setAuthenStatus(DoctorZHY.AUTHEN_WAIT_STAUTS);
        if (wechatUserInfo != null) {
            currentDoctor.setUnionid(wechatUserInfo.getUnionid());
            currentDoctor.setOpenid(wechatUserInfo.getOpenid());
        }
        // A row fetched by login name already has an id and is updated; a new object has none and
        // goes through insert.
        if (currentDoctor.getId() == null || currentDoctor.getId().trim().equals("")) {
            insert(currentDoctor);
        } else {
            currentDoctor.setUpdateDate(new Date());
            doctorZHYDao.updateByPrimaryKeySelective(currentDoctor);
        }
        return currentDoctor;
    }

    /**插入单条记录
     * @param doctorZHY
     * */
    public void insert(DoctorZHY doctorZHY){
        // A new id is always generated and overwrites any id already set, so this must only be
        // called for rows that are not yet stored.
        doctorZHY.setId(IdGen.vestaId());
        doctorZHY.setCreateDate(new Date());
        doctorZHYDao.insertSelective(doctorZHY);
    }

    public DoctorZHY getDoctorZHYByLoginName(String loginName) {
        DoctorZHYExample doctorZHYExample = new DoctorZHYExample();
        doctorZHYExample.createCriteria().andLoginNameEqualTo(loginName);
        List<DoctorZHY> list = queryDoctorZHY(doctorZHYExample);
        if (list == null || list.size() == 0) {
            return null;
        } else {
            // If several rows share a login name, the first one returned is used.
            return list.get(0);
        }
    }

    /**按条件查询
     * @param doctorZHYExample
     * */
    private List<DoctorZHY> queryDoctorZHY(DoctorZHYExample doctorZHYExample){
        return doctorZHYDao.selectByExample(doctorZHYExample);
    }

}
