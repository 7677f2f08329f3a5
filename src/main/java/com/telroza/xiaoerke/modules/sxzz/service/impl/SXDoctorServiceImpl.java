/*
 * Manages doctor records together with their department link, their extended user info record and
 * an admin role. Updating a doctor first edits or creates the doctor-department link, then grants,
 * updates or removes the admin role by the isAdmin flag, and only then updates the doctor row.
 * Inserting a doctor first finds or creates the user info record, whose id becomes the doctor's
 * sxUserId. Lookups build a condition SxDoctor with one or two fields set and pass it to the DAO.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.sxzz.dao.SXDepartDao;
import com.telroza.xiaoerke.modules.sxzz.dao.SXDoctorDao;
import com.telroza.xiaoerke.modules.sxzz.dao.SXHospitalDao;
import com.telroza.xiaoerke.modules.sxzz.dao.SXUserDao;
import com.telroza.xiaoerke.modules.sxzz.dao.SxDoctorHospitalDeptDao;
import com.telroza.xiaoerke.modules.sxzz.dao.SxSysUserInfoDao;
import com.telroza.xiaoerke.modules.sxzz.entity.Depart;
import com.telroza.xiaoerke.modules.sxzz.entity.SxDoctor;
import com.telroza.xiaoerke.modules.sxzz.entity.SxDoctorHospitalDept;
import com.telroza.xiaoerke.modules.sxzz.entity.SxSysUserInfo;
import com.telroza.xiaoerke.modules.sxzz.service.SXDoctorService;
import com.telroza.xiaoerke.modules.sys.dao.DoctorDao;
import com.telroza.xiaoerke.modules.sys.entity.DoctorDetailInfoVo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.Role;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class SXDoctorServiceImpl implements SXDoctorService {
    @Autowired
    SXDoctorDao sxDoctorDao;
    @Autowired
    SXUserDao sxUserDao;
    @Autowired
    SxSysUserInfoDao sxSysUserInfoDao;
    @Autowired
    DoctorDao doctorDao;
    @Autowired
    SXHospitalDao sxHospitalDao;

    @Autowired
    SXDepartDao sxDepartDao;
    @Autowired
    SxDoctorHospitalDeptDao sxDoctorHospitalDeptDao;

    public Page<SxDoctor> findList(Page<SxDoctor> page, SxDoctor sxDoctor){
        return sxDoctorDao.findListByCondition(page,sxDoctor);
    }

    /**
     * Returns the first doctor whose sxUserId matches. It returns null when the DAO gives null or
     * an empty list, and any further matches are ignored.
     */
    public SxDoctor getDoctorBySxUserIdForDoctor(String sxUserIdForDoctor){
        SxDoctor conditon = new SxDoctor();
        conditon.setSxUserId(sxUserIdForDoctor);
        List<SxDoctor> list = sxDoctorDao.findList(conditon);
        if(list !=null && list.size() != 0){
            return list.get(0);
        }else{
            return null;
        }
    }

    /**
     * Same as the lookup above, but it filters on the user id.
     */
    public SxDoctor getDoctorByUserIdForDoctor(String userIdForDoctor){
        SxDoctor conditon = new SxDoctor();
        conditon.setUserId(userIdForDoctor);
        List<SxDoctor> list = sxDoctorDao.findList(conditon);
        if(list !=null && list.size() != 0){
            return list.get(0);
        }else{
            return null;
        }
    }

    public SxDoctor findDoctorById(String id){
        return sxDoctorDao.findDoctorById(id);
    }

    /**
     * The role check uses the user found by this doctor's id, while the update passes the doctor's
     * userId. Any isAdmin value other than "1" removes the role.
     */
    public int updateSXDoctor(SxDoctor sxDoctor){
        editDoctorHospitalDept(sxDoctor.getSxDoctorHospitalDepetId(),sxDoctor.getId(),sxDoctor.getDepartId());
        if(sxDoctor.getIsAdmin().equals("1")){
            User user = sxUserDao.selectUserIdBySxDoctorHospitalId(sxDoctor.getId());
            // A non-null, non-empty existing role means a role row already exists, so it is
            // updated rather than inserted again.
            if(sxUserDao.findSxUserRoleByUid(user.getId()) != null && !sxUserDao.findSxUserRoleByUid(user.getId()).equals("")) {
                updateUserRole(sxDoctor.getUserId());
            }else{
                addUserRole(sxDoctor.getId(),sxDoctor.getHospitalId());
            }
        }else{
            deleteUserRole(sxDoctor.getId());
        }

        return sxDoctorDao.updateSXDoctor(sxDoctor);
    }

    //admin添加角色
    public int addUserRole(String sxId,String hospitalId){
        // The role is chosen by the hospital's top-hospital lookup. An empty first entry selects
        // the top_hospital_manager role, and any other value selects local_hospital_manager. The
        // user gets a one-element role list, which the DAO inserts. Example: a lookup of ["x"]
        // gives local_hospital_manager.
        User user = sxUserDao.selectUserIdBySxDoctorHospitalId(sxId);
        String userRole;
        List<String> hospital = sxHospitalDao.findTopHospitalByHospital(hospitalId);
        if(hospital.get(0).equals("") ){
            userRole = sxUserDao.selectUserRole("top_hospital_manager");
        }else {
            userRole = sxUserDao.selectUserRole("local_hospital_manager");
        }
            Role role = new Role();
            role.setId(userRole);
            List<Role> roles = new ArrayList<>();
            roles.add(role);
            user.setRoleList(roles);
            return sxUserDao.insertUserRole(user);
    }
    //admin否角色
    public int deleteUserRole(String id){
        // Removes the role rows of the user found by the doctor id.
        User user = sxUserDao.selectUserIdBySxDoctorHospitalId(id);
        return sxUserDao.deleteSXUserRole(user);
    }

    //admin写角色
    public int updateUserRole(String userId){
        return sxUserDao.updateSxUserRoleByUid(userId);
    }
    /**
     * An existing info record for the doctor's userId is reused. Otherwise a new one, with a fresh
     * uuid, the user and the doctor detail, is inserted first. Both branches set sxUserId before
     * the doctor row is inserted.
     */
    public int insertSXDoctor(SxDoctor sxDoctor){
        SxSysUserInfo info = sxSysUserInfoDao.findUserInfoByUserId(sxDoctor.getUserId());
       if(info == null) {
           SxSysUserInfo sxSysUserInfo = new SxSysUserInfo();
           sxSysUserInfo.setId(IdGen.uuid());
           User user = new User();
           user.setId(sxDoctor.getUserId());
           sxSysUserInfo.setSysUser(user);
           DoctorDetailInfoVo doctorVo = doctorDao.findDoctorByUserId(sxDoctor.getUserId());
           sxSysUserInfo.setDoctor(doctorVo);
           sxSysUserInfo.setCreateDate(new Date());
           sxSysUserInfoDao.insert(sxSysUserInfo);
           sxDoctor.setSxUserId(sxSysUserInfo.getId());
       }else {
           sxDoctor.setSxUserId(info.getId());
       }
        return sxDoctorDao.insertSXDoctor(sxDoctor);
    }


    /**
     * Finds a user by the given doctor name or phone and returns that user's doctor view, or null
     * when no user matches.
     */
    public DoctorVo isDoctor(SxDoctor sxDoctor){
        User user = new User();
        user.setName(sxDoctor.getDoctorName());
        user.setPhone(sxDoctor.getDoctorPhone());
        User doctor = sxUserDao.getByDoctorNameOrPhone(user);
        if(doctor!=null){
            DoctorVo doctorByUserId = doctorDao.findDoctorByUserId(doctor.getId());
            return doctorByUserId;
        }else {
            return null;
        }
    }

    public List<Depart> findDepartList(String hospitalId){
        return sxDepartDao.findDepartByHospitalId(hospitalId);
    }
    /**
     * The doctor is linked to the department by a fresh link with a new uuid.
     */
    public int addDoctorHospitalDept(String doctorId,String departId){
        SxDoctorHospitalDept sxDoctorHospitalDept = new SxDoctorHospitalDept();
        sxDoctorHospitalDept.setId(IdGen.uuid());

        SxDoctor sxDoctor = new SxDoctor();
        sxDoctor.setId(doctorId);
        sxDoctorHospitalDept.setSxDoctor(sxDoctor);

        Depart depart = new Depart();
        depart.setId(departId);
        sxDoctorHospitalDept.setDepart(depart);

        // Only the create date is set here; edits set the update date instead.
        sxDoctorHospitalDept.setCreateDate(new Date());
        return sxDoctorHospitalDeptDao.insertDoctorHospitalDept(sxDoctorHospitalDept);
    }
    /**
     * A null or empty link id means the doctor has no link yet, so a new one is inserted.
     * Otherwise the existing link is rewritten with the given doctor and department. Either way,
     * the DAO's int result is returned.
     */
    public int editDoctorHospitalDept(String id,String doctorId,String departId){
        SxDoctorHospitalDept sxDoctorHospitalDept = new SxDoctorHospitalDept();
        if(id == null || id.equals("")){
            return addDoctorHospitalDept(doctorId,departId);
        }
        sxDoctorHospitalDept.setId(id);

        SxDoctor sxDoctor = new SxDoctor();
        sxDoctor.setId(doctorId);
        sxDoctorHospitalDept.setSxDoctor(sxDoctor);

        Depart depart = new Depart();
        depart.setId(departId);
        sxDoctorHospitalDept.setDepart(depart);

        sxDoctorHospitalDept.setUpdateDate(new Date());
        return sxDoctorHospitalDeptDao.updateDoctorHospitalDept(sxDoctorHospitalDept);
    }

    /**
     * Filters by hospital and passes the visibility argument through unchanged as a condition
     * field.
     */
    public List<SxDoctor> findDoctorListByHospitalId(String hospitalId, String doctorNotVisable){
        SxDoctor sxDoctor = new SxDoctor();
        sxDoctor.setHospitalId(hospitalId);
        sxDoctor.setDoctorNotVisable(doctorNotVisable);
        return sxDoctorDao.findList(sxDoctor);
    }

    @Override
    public List<SxDoctor> findAdminByDoctorId(String doctorId){
        return sxDoctorDao.findAdminByDoctorId(doctorId);
    };
}
