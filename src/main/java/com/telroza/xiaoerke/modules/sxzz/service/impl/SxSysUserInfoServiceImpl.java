/*
 * Reads and writes sx user records through SxSysUserInfoDao, records a user's first doctor binding
 * through SxUserDoctorBindService, and builds a hospital, department and doctor selection tree as
 * JSON. The single-user lookups each fill a condition object with one field and return the first
 * row from findSxSysUserByCondition, or null when nothing matches. Class-level @Transactional
 * makes every public method run in a writable transaction, so saveOrUpdateFirstDoctor's bind write
 * and user update commit or roll back together. This service and the bind service inject each
 * other, and the bind service calls back into findUserByUserId and update during audits.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.modules.sxzz.beans.SxUserDoctorBindCondition;
import com.telroza.xiaoerke.modules.sxzz.dao.SXDepartDao;
import com.telroza.xiaoerke.modules.sxzz.dao.SXHospitalDao;
import com.telroza.xiaoerke.modules.sxzz.dao.SxDoctorHospitalDeptDao;
import com.telroza.xiaoerke.modules.sxzz.dao.SxSysUserInfoDao;
import com.telroza.xiaoerke.modules.sxzz.entity.Depart;
import com.telroza.xiaoerke.modules.sxzz.entity.SelectDeptVo;
import com.telroza.xiaoerke.modules.sxzz.entity.SelectDoctorVo;
import com.telroza.xiaoerke.modules.sxzz.entity.SelectHospitalVo;
import com.telroza.xiaoerke.modules.sxzz.entity.SxDoctorHospitalDept;
import com.telroza.xiaoerke.modules.sxzz.entity.SxSysUserInfo;
import com.telroza.xiaoerke.modules.sxzz.entity.SxUserDoctorBind;
import com.telroza.xiaoerke.modules.sxzz.enums.UserDoctorBindAuditStatusEnum;
import com.telroza.xiaoerke.modules.sxzz.service.SxSysUserInfoService;
import com.telroza.xiaoerke.modules.sxzz.service.SxUserDoctorBindService;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class SxSysUserInfoServiceImpl implements SxSysUserInfoService {
    @Autowired
    SxSysUserInfoDao sxSysUserInfoDao;
    @Autowired
    SXHospitalDao sxHospitalDao;
    @Autowired
    SXDepartDao sxDepartDao;
    @Autowired
    SxDoctorHospitalDeptDao sxDoctorHospitalDeptDao;

    @Autowired
    private SxUserDoctorBindService sxUserDoctorBindService;

    @Autowired
    private DoctorInfoService doctorInfoService;

    @Autowired
    private UserInfoService userInfoService;


    /**
     * Returns the first user whose openId matches; a null or empty result gives null, and any
     * further matches are ignored.
     */
    public SxSysUserInfo findUserByUserOpenId(String openId) {
        SxSysUserInfo condition = new SxSysUserInfo();
        condition.setOpenId(openId);
        List<SxSysUserInfo> sxSysUserList = sxSysUserInfoDao.findSxSysUserByCondition(condition);
        if (sxSysUserList == null || sxSysUserList.size() == 0) {
            return null;
        }
        return sxSysUserList.get(0);
    }

    /**
     * The unionId sits on a nested User, so the condition carries a fresh User that holds only
     * that value.
     */
    public SxSysUserInfo findUserByUserUnionId(String unionId) {
        SxSysUserInfo condition = new SxSysUserInfo();
        User sysUser = new User();
        sysUser.setUnionId(unionId);
        condition.setSysUser(sysUser);
        List<SxSysUserInfo> sxSysUserList = sxSysUserInfoDao.findSxSysUserByCondition(condition);
        if (sxSysUserList == null || sxSysUserList.size() == 0) {
            return null;
        }
        return sxSysUserList.get(0);
    }

    public SxSysUserInfo findUserByUserLoginName(String loginName) {
        SxSysUserInfo condition = new SxSysUserInfo();
        User sysUser = new User();
        sysUser.setLoginName(loginName);
        condition.setSysUser(sysUser);
        List<SxSysUserInfo> sxSysUserList = sxSysUserInfoDao.findSxSysUserByCondition(condition);
        if (sxSysUserList == null || sxSysUserList.size() == 0) {
            return null;
        }
        return sxSysUserList.get(0);
    }

    /**
     * Packs the openId and the user id into one SxSysUserInfo because the DAO method takes a
     * single parameter object; returns the DAO's row count.
     */
    public int emptySxUserOpenIdWithoutUserId(String openId, String id) {
        SxSysUserInfo user = new SxSysUserInfo();
        user.setOpenId(openId);
        User sysUser = new User();
        sysUser.setId(id);
        user.setSysUser(sysUser);
        return sxSysUserInfoDao.emptySxUserOpenIdWithoutUserId(user);
    }

    @Override
    public SxSysUserInfo findUserByUserId(String id) {
        SxSysUserInfo condition = new SxSysUserInfo();
        User sysUser = new User();
        sysUser.setId(id);
        condition.setSysUser(sysUser);
        List<SxSysUserInfo> list = sxSysUserInfoDao.findSxSysUserByCondition(condition);
        if(list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    public int insert(SxSysUserInfo sxUser) {
        return sxSysUserInfoDao.insert(sxUser);
    }

    @Override
    public int update(SxSysUserInfo sxUser) {
        return sxSysUserInfoDao.update(sxUser);
    }

    /**
     * The clearing call runs first with the same parameter and its count is discarded; only the
     * row count of updateSxUserOpenId is returned.
     */
    public int updateSxUserOpenId(SxSysUserInfo param) {
        sxSysUserInfoDao.emptySxUserOpenIdWithoutUserId(param);
        int result = sxSysUserInfoDao.updateSxUserOpenId(param);
        return result;
    }

    public int emptySxUserOpenId(String userId) {
        return sxSysUserInfoDao.emptySxUserOpenId(userId);
    }



    /**
     * 保存或者更新 首次关联的医师
     * 已存在待审核或审核通过的绑定记录时不做处理，返回0
     * @param sxUser
     * @return
     */
    public int saveOrUpdateFirstDoctor(SxSysUserInfo sxUser){
        // Looks for an existing bind between this user and sxUser.getFirstDoctor() that is waiting
        // for review or already passed; binds in any other audit status do not block a new one.
        SxUserDoctorBindCondition condition = new SxUserDoctorBindCondition();
        condition.setSxUser(sxUser);
        condition.setDoctor(sxUser.getFirstDoctor());
        List<Integer> inAuditStatusList = new ArrayList<Integer>();
        inAuditStatusList.add(UserDoctorBindAuditStatusEnum.WAIT_REVIEW.getValue());
        inAuditStatusList.add(UserDoctorBindAuditStatusEnum.REVIEW_PASS.getValue());
        condition.setInAuditStatusList(inAuditStatusList);
        List<SxUserDoctorBind> sxUserDoctorBindHistoryList  = sxUserDoctorBindService.findList(condition);

        SxUserDoctorBind sxUserDoctorBind = new SxUserDoctorBind();
        // Any match stops here with 0, and neither the bind table nor the user row is written.
        if(sxUserDoctorBindHistoryList != null && sxUserDoctorBindHistoryList.size() > 0 ) {
            return 0;
        }else {

                // The new bind copies its audit fields from the user's fd* fields and uses
                // updateDate as audit time; because the bind has no id, the save step inserts it
                // and replaces this create date with the current time.
                sxUserDoctorBind.setCreateDate(sxUser.getUpdateDate());
                sxUserDoctorBind.setCreateBy(sxUser.getUpdateBy());
                sxUserDoctorBind.setAuditStatus(sxUser.getFdAuditStatus());
                sxUserDoctorBind.setAuditRemark(sxUser.getFdAuditRemark());
                sxUserDoctorBind.setAuditTime(sxUser.getUpdateDate());
                sxUserDoctorBind.setSxUser(sxUser);
                // isFirst = 1 marks the first-doctor bind, the flag auditBindDoctor checks before
                // copying audit results back onto the user.
                sxUserDoctorBind.setIsFirst(1);
                sxUserDoctorBind.setDoctor(sxUser.getFirstDoctor());
                sxUserDoctorBindService.saveOrUpdateSxUserDoctorBind(sxUserDoctorBind);

            DoctorVo doctorVo = new DoctorVo();
            doctorVo.setId(sxUserDoctorBind.getDoctor().getId());
            doctorInfoService.findDoctorDetailInfo(doctorVo);

            // Returns the user update's row count, so callers see 0 both when a bind already
            // exists and when the update touched no row.
            return update(sxUser);
        }
    }


    /**
     * Loads every doctor-department link, doctor, department and hospital, then nests them
     * bottom-up: doctors grouped by department id, departments by hospital id, hospitals in a list
     * under "hospitals". Each of the three ids, when non-null and equal to an entry's id, marks
     * that entry with selected "1".
     */
    public JSONObject findAllDoctorTreeContainDeptAndHospital(String doctorId,String deptId,String hospitalId) {

        List<SxDoctorHospitalDept> sxDoctorHospitalDeptList = sxDoctorHospitalDeptDao.findAllList(null);

        // Keyed by the doctor's sx user id; if a doctor has several department links, the last one
        // read wins, so the doctor appears under one department only.
        Map<String, String> doctorDeptMap = new HashMap<String, String>();
        if (sxDoctorHospitalDeptList != null && sxDoctorHospitalDeptList.size() > 0) {
            for (SxDoctorHospitalDept sdhd : sxDoctorHospitalDeptList) {
                doctorDeptMap.put(sdhd.getSxDoctor().getSxUserId(), sdhd.getDepart().getId());
            }
        }

        List<SxSysUserInfo> doctorList = sxSysUserInfoDao.findAllSxDoctor();
        Map<String, List<SelectDoctorVo>> doctorMap = new HashMap<String, List<SelectDoctorVo>>();
        if (doctorList != null && doctorList.size() > 0) {
            for (SxSysUserInfo sxSysUserInfo : doctorList) {
                SelectDoctorVo vo = new SelectDoctorVo();
                vo.setDoctorId(sxSysUserInfo.getDoctor().getId());
                vo.setDoctorName(sxSysUserInfo.getDoctor().getDoctorName());
                List<SelectDoctorVo> tempDocList = new ArrayList<SelectDoctorVo>();
                // A doctor with no department link is grouped under the null key, which the
                // department loop reads only for a department whose id is null.
                if (doctorMap.containsKey(doctorDeptMap.get(sxSysUserInfo.getId()))) {
                    tempDocList = doctorMap.get(doctorDeptMap.get(sxSysUserInfo.getId()));
                }
                if(doctorId != null && sxSysUserInfo.getDoctor().getId().equals(doctorId)){
                    vo.setSelected("1");
                }
                tempDocList.add(vo);
                doctorMap.put(doctorDeptMap.get(sxSysUserInfo.getId()), tempDocList);
            }
        }

        List<Depart> departList = sxDepartDao.findAllList(null);
        Map<String, List<SelectDeptVo>> departMap = new HashMap<String, List<SelectDeptVo>>();
        if (departList != null && departList.size() > 0) {
            for (Depart depart : departList) {
                SelectDeptVo vo = new SelectDeptVo();
                vo.setDeptId(depart.getId());
                vo.setDeptName(depart.getDepartName());
                // Departments with no doctors get a null doctor list rather than an empty one;
                // hospitals without departments likewise get a null department list below.
                vo.setDoctorVoList(doctorMap.get(depart.getId()));
                List<SelectDeptVo> tempDepList = new ArrayList<SelectDeptVo>();
                if (departMap.containsKey(depart.getHospitalId())) {
                    tempDepList = departMap.get(depart.getHospitalId());
                }
                if(deptId != null && vo.getDeptId().equals(deptId)){
                    vo.setSelected("1");
                }
                tempDepList.add(vo);
                departMap.put(depart.getHospitalId(), tempDepList);
            }
        }

        List<HospitalVo> hospitalVoList = sxHospitalDao.findALLHospital();
        List<SelectHospitalVo> selectHospitalVoList = new ArrayList<SelectHospitalVo>();
        if (hospitalVoList != null && hospitalVoList.size() > 0) {
            for (HospitalVo vo : hospitalVoList) {
                SelectHospitalVo selectHospitalVo = new SelectHospitalVo();
                selectHospitalVo.setHospitalId(vo.getId());
                // Calls equals on the argument, so a hospital whose own id is null is never marked
                // selected.
                if(hospitalId != null && hospitalId.equals(vo.getId())){
                    selectHospitalVo.setSelected("1");
                }
                selectHospitalVo.setHospitalName(vo.getName());
                selectHospitalVo.setDeptVoList(departMap.get(vo.getId()));
                selectHospitalVoList.add(selectHospitalVo);
            }
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("hospitals", selectHospitalVoList);

        return jsonObject;
    }

    /**
     * Takes a condition filled by the caller and returns only the first match, or null.
     */
    public SxSysUserInfo findSxSysUserByCondition(SxSysUserInfo sxSysUserInfo) {
        List<SxSysUserInfo> list = sxSysUserInfoDao.findSxSysUserByCondition(sxSysUserInfo);
        if(list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    public List<SxSysUserInfo> findAllSxDoctor() {
        return sxSysUserInfoDao.findAllSxDoctor();
    }

    @Override
    public List<SxSysUserInfo> getSxSysUserInfoListByIds(List<String> ids) {
        // A null or empty id list returns an empty list without querying; otherwise the ids go to
        // the DAO under the map key "ids".
        List<SxSysUserInfo> list = new ArrayList<SxSysUserInfo>();
        if (ids != null && ids.size() > 0) {
            HashMap map = new HashMap();
            map.put("ids", ids);
            list = sxSysUserInfoDao.getSxSysUserInfoListByIds(map);
        }
        return list;
    }
}
