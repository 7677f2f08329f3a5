/*
 * Manages bindings between sx users and doctors: lookups and existence checks built on
 * SxUserDoctorBindCondition, saving binds, and auditing them. saveOrUpdateSxUserDoctorBind is the
 * write path used by auditBindDoctor here and by the user service when a first doctor is recorded.
 * Auditing a first-doctor bind copies its status and remark back onto the user through
 * SxSysUserInfoService, which itself depends on this service. fillDept enriches binds that are
 * already loaded with a head-picture URL and department names.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;
import com.telroza.xiaoerke.modules.sxzz.beans.SxUserDoctorBindCondition;
import com.telroza.xiaoerke.modules.sxzz.dao.SXDepartDao;
import com.telroza.xiaoerke.modules.sxzz.dao.SxUserDoctorBindDao;
import com.telroza.xiaoerke.modules.sxzz.entity.Depart;
import com.telroza.xiaoerke.modules.sxzz.entity.SxSysUserInfo;
import com.telroza.xiaoerke.modules.sxzz.entity.SxUserDoctorBind;
import com.telroza.xiaoerke.modules.sxzz.enums.UserDoctorBindAuditStatusEnum;
import com.telroza.xiaoerke.modules.sxzz.service.SxSysUserInfoService;
import com.telroza.xiaoerke.modules.sxzz.service.SxUserDoctorBindService;
import com.telroza.xiaoerke.modules.sys.entity.DoctorDetailInfoVo;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class SxUserDoctorBindServiceImpl implements SxUserDoctorBindService {
    @Autowired
    SxUserDoctorBindDao sxUserDoctorBindDao;
    @Autowired
    SXDepartDao sxDepartDao;

    @Autowired
    private SxSysUserInfoService sxSysUserInfoService;

    @Autowired
    private DoctorInfoService doctorInfoService;

    @Autowired
    private UserInfoService userInfoService;

    /**
     * Returns null, not an empty list, for null or empty input; otherwise changes the given binds
     * in place and returns the same list.
     */
    public List<SxUserDoctorBind> fillDept(List<SxUserDoctorBind> list) {
        if (list == null || list.size() == 0) {
            return null;
        }

        for (SxUserDoctorBind sdb : list) {
            if (sdb.getDoctor() == null) {
                continue;
            }
            Depart depart = new Depart();
            depart.setCurrentUserId(sdb.getDoctor().getId());
            // Runs one department query per bind, filtered by the doctor's id set as
            // currentUserId.
            List<Depart> departList = sxDepartDao.findAllList(depart);
            if (sdb.getDoctor() != null) {
                DoctorDetailInfoVo vo = sdb.getDoctor();
                //设置头像
                if(vo.getImgKey() != null && !vo.getImgKey().equals("")&&vo.getImgBucket() != null && !vo.getImgBucket().equals("")){
                    vo.setHeadPic(OSSObjectTool.getUrl(vo.getImgKey(), vo.getImgBucket()));
                }
                if (departList != null && departList.size() > 0) {
                    // Joins non-null department names with commas, e.g. names "A", null, "B" give
                    // "A,B"; if every name is null the field becomes "", and with no departments
                    // it is not set at all.
                    String departmentLevel ="";
                    for (int i=0;i<departList.size();i++) {
                        Depart depart1=departList.get(i);
                        if(depart1.getDepartName()!=null){
                            if(!departmentLevel.equals("")){
                                departmentLevel+=",";
                            }
                            departmentLevel+=depart1.getDepartName();
                        }

                    }
                    vo.setDepartment_level1(departmentLevel);
                }
                sdb.setDoctor(vo);
            }
        }

        return list;
    }

    public Page<SxUserDoctorBind> findPage(Page<SxUserDoctorBind> page, SxUserDoctorBindCondition condition) {
        Page<SxUserDoctorBind> resultPage = sxUserDoctorBindDao.findPage(page,condition);
        return resultPage;
    }

    public Page<SxUserDoctorBind> findPatientByDoctorId(Page<SxUserDoctorBind> page, SxUserDoctorBindCondition condition) {
        Page<SxUserDoctorBind> patientByDoctorId = sxUserDoctorBindDao.findPatientByDoctorId(page, condition);
        return patientByDoctorId;
    }

    /**
     * Returns the newest bind by create date among those matching this user, the doctor or admin
     * id, and the audit status; null when nothing matches.
     */
    public SxUserDoctorBind findPatientBy(String uid, String doctorOrAdminId, Integer status) {
        SxUserDoctorBindCondition condition = new SxUserDoctorBindCondition();
        condition.setSxUser(new SxSysUserInfo(new User(uid)));
        condition.setDoctorAdminIdOrDoctorBindId(doctorOrAdminId);
        condition.setAuditStatus(status);
        List<SxUserDoctorBind> list = sxUserDoctorBindDao.findList(condition);
		SxUserDoctorBind result = null ;
        if(list == null || list.size() == 0) {
            return null;
        } else {
            result = list.get(0);
            // Trace for create dates null, t1, t2 with t2 later: the undated first row is replaced
            // by t1 at once, then t2 replaces t1. Binds with null dates never replace a dated
            // result, and if all dates are null the first row is kept.
            if(list.size() > 1) {
                //根据创建时间查找最新的一条。
                for(int i = 1; i < list.size(); i++) {
                    SxUserDoctorBind bind = list.get(i);
                    if(bind.getCreateDate() != null) {
                        if(result.getCreateDate() == null) {
                            result = bind ;
                        }
                        if(result.getCreateDate().getTime() < bind.getCreateDate().getTime()) {
                            result = bind ;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public List<SxUserDoctorBind> findList(SxUserDoctorBindCondition condition) {
        return sxUserDoctorBindDao.findList(condition);
    }

    public List<HospitalVo> findFirstBindHospital(SxUserDoctorBindCondition condition) {
        return sxUserDoctorBindDao.findFirstBindHospital(condition);
    }

    public List<SxSysUserInfo> findFristBindDoctor(SxUserDoctorBindCondition condition) {
        return sxUserDoctorBindDao.findFristBindDoctor(condition);
    }

    /**
     * Identifies the doctor by its sys user id and reports a bind when authedOfUserForDoctor
     * counts at least one row; containWaitAudit is passed through in the condition.
     */
    public boolean doctorUserIsBinded(String userIdForDoctor, String userId, Boolean containWaitAudit) {
        SxUserDoctorBindCondition conditon = new SxUserDoctorBindCondition();
        DoctorDetailInfoVo doctor = new DoctorDetailInfoVo();
        doctor.setSysUserId(userIdForDoctor);
        conditon.setDoctor(doctor);
        conditon.setSxUser(new SxSysUserInfo(new User(userId)));
        conditon.setContainWaitAudit(containWaitAudit);
        int count = sxUserDoctorBindDao.authedOfUserForDoctor(conditon);
        return count > 0;
    }

    /**
     * Same check as doctorUserIsBinded, but identifies the doctor by its doctor id instead of its
     * sys user id.
     */
    public boolean doctorUserIsBindedOfDoctorId(String doctorId, String userId, Boolean containWaitAudit) {
        SxUserDoctorBindCondition conditon = new SxUserDoctorBindCondition();
        DoctorDetailInfoVo doctor = new DoctorDetailInfoVo();
        doctor.setId(doctorId);
        conditon.setDoctor(doctor);
        conditon.setSxUser(new SxSysUserInfo(new User(userId)));
        conditon.setContainWaitAudit(containWaitAudit);
        int count = sxUserDoctorBindDao.authedOfUserForDoctor(conditon);
        return count > 0;
    }

    /**
     * Saves the bind first, then for a first-doctor bind (isFirst 1) mirrors the outcome onto the
     * user: a null status is recorded as WAIT_REVIEW and null remarks as "". Returns true on every
     * path that does not throw.
     */
    public boolean auditBindDoctor(SxUserDoctorBind sxUserDoctorBind) {

        saveOrUpdateSxUserDoctorBind(sxUserDoctorBind);

        if (sxUserDoctorBind.getIsFirst() != null && sxUserDoctorBind.getIsFirst().intValue() == 1) {
            // The user is looked up through the bind's sxUser.sysUser id, so that chain must be
            // non-null; if no user is found, the bind stays saved and nothing else changes.
            SxSysUserInfo sxSysUserInfo = sxSysUserInfoService.findUserByUserId(sxUserDoctorBind.getSxUser().getSysUser().getId());
            if (sxSysUserInfo != null) {
                sxSysUserInfo.setFdAuditStatus(sxUserDoctorBind.getAuditStatus() == null ? UserDoctorBindAuditStatusEnum.WAIT_REVIEW.getValue() : sxUserDoctorBind.getAuditStatus());
                sxSysUserInfo.setFdAuditRemark(sxUserDoctorBind.getRemarks() == null ? "" : sxUserDoctorBind.getRemarks());
                sxSysUserInfo.setFdAuditTime(new Date());
                sxSysUserInfo.setUpdateDate(new Date());
                sxSysUserInfoService.update(sxSysUserInfo);
            }
        }

        return true;
    }

    @Override
    public void saveOrUpdateSxUserDoctorBind(SxUserDoctorBind sxUserDoctorBind) {

        // An id means an existing row to update; with no id the bind gets a new UUID, the current
        // time as create date (overwriting any value the caller set) and delFlag "0" before
        // insert.
        if(sxUserDoctorBind != null && sxUserDoctorBind.getId() != null){
            sxUserDoctorBindDao.update(sxUserDoctorBind);
        }else {
            sxUserDoctorBind.setId(IdGen.uuid());
            sxUserDoctorBind.setCreateDate(new Date());
            sxUserDoctorBind.setDelFlag("0");
            sxUserDoctorBindDao.insert(sxUserDoctorBind);
        }
    }

    /**
     * Overload that also passes withFamily into the condition, still identifying the doctor by
     * doctor id.
     */
    public boolean doctorUserIsBindedOfDoctorId(String doctorId, String userId, Boolean containWaitAudit,Boolean withFamily){
        SxUserDoctorBindCondition conditon = new SxUserDoctorBindCondition();
        DoctorDetailInfoVo doctor = new DoctorDetailInfoVo();
        doctor.setId(doctorId);
        conditon.setDoctor(doctor);
        conditon.setWithFamily(withFamily);
        conditon.setSxUser(new SxSysUserInfo(new User(userId)));
        conditon.setContainWaitAudit(containWaitAudit);
        int count = sxUserDoctorBindDao.authedOfUserForDoctor(conditon);
        return count > 0;
    }

    /**
     * Uses the authedOfUserForDoctorByAuditOrder query with the doctor's sys user id and
     * withFamily; containWaitAudit is not set, so that condition field keeps its default.
     */
    public boolean doctorUserIsBindedByAuditOrder(String userIdOfDoctor, String userId, Boolean withFamily){
        SxUserDoctorBindCondition conditon = new SxUserDoctorBindCondition();
        DoctorDetailInfoVo doctor = new DoctorDetailInfoVo();
        doctor.setSysUserId(userIdOfDoctor);
        conditon.setDoctor(doctor);
        conditon.setWithFamily(withFamily);
        conditon.setSxUser(new SxSysUserInfo(new User(userId)));
        int count = sxUserDoctorBindDao.authedOfUserForDoctorByAuditOrder(conditon);
        return count > 0;
    }
}
