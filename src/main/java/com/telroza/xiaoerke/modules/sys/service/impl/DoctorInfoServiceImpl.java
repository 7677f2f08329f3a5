/*
 * Spring implementation of DoctorInfoService over DoctorDao for doctor rows and
 * DoctorHospitalRelationDao for department and hospital data. Single-record lookups build a
 * DoctorVo holding one key, run the general findDoctorDetailInfo query and keep the first row
 * through findFirst. Updates likewise build a DoctorVo with sysUserId plus the one field to change
 * and hand it to updateBySysUserId. saveDoctorInfo checks for an existing row before inserting, so
 * a user who already has one keeps it.
 */
package com.telroza.xiaoerke.modules.sys.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.sys.beans.DoctorVoBeans;
import com.telroza.xiaoerke.modules.sys.dao.DoctorDao;
import com.telroza.xiaoerke.modules.sys.dao.DoctorHospitalRelationDao;
import com.telroza.xiaoerke.modules.sys.entity.DoctorHospitalRelationVo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DoctorInfoServiceImpl implements DoctorInfoService {

    @Autowired
    private DoctorDao doctorDao;
    @Autowired
    private DoctorHospitalRelationDao doctorHospitalRelationDao;

    @Override
    public List<DoctorVo> findDoctorDetailInfo(DoctorVo doctorVo) {
        return doctorDao.findDoctorDetailInfo(doctorVo);
    }

    /**
     * Shared by the id and user-id lookups: only the first row counts, and a null or empty list
     * gives null.
     */
    private DoctorVo findFirst(DoctorVo condition) {
        List<DoctorVo> list = doctorDao.findDoctorDetailInfo(condition);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    @Override
    public DoctorVo findDoctorDetailById(String id) {
        DoctorVo condition = new DoctorVo();
        condition.setId(id);
        return findFirst(condition);
    }

    @Override
    public DoctorVo findDoctorDetailByUserId(String sysUserId) {
        DoctorVo condition = new DoctorVo();
        condition.setSysUserId(sysUserId);
        return findFirst(condition);
    }

    /**
     * Delegates to findDoctorDetailByUserId, so both give the same result.
     */
    @Override
    public DoctorVo queryDetailBySysUserId(String sysUserId) {
        return findDoctorDetailByUserId(sysUserId);
    }

    @Override
    public DoctorVo findAskDoctorDetailById(String id) {
        return doctorDao.findAskDoctorDetailById(id);
    }

    @Override
    public Page<DoctorVoBeans> findAskDoctorList(Page<DoctorVoBeans> page, DoctorVo doctorVo) {
        return doctorDao.findAskDoctorList(page, doctorVo);
    }

    @Override
    public Page<DoctorVoBeans> findAskDoctorinfoList(Page<DoctorVoBeans> page, DoctorVo doctorVo) {
        // Calls the same DAO query as findAskDoctorList above, so the two methods return the same
        // page.
        return doctorDao.findAskDoctorList(page, doctorVo);
    }

    @Override
    public List<DoctorVoBeans> findTuijianAskDoctorList(DoctorVo doctorVo) {
        return doctorDao.findTuijianAskDoctorList(doctorVo);
    }

    @Override
    public Page<DoctorVo> findDoctorByNameOrByHospitalNamePage(Page<DoctorVo> page, DoctorVo doctorVo) {
        return doctorDao.findDoctorByNameOrByHospitalNamePage(page, doctorVo);
    }

    @Override
    public Page<DoctorVo> queryManageDoctor(Page<DoctorVo> page, String name) {
        // The name is wrapped in a DoctorVo because the DAO query takes a condition object.
        DoctorVo condition = new DoctorVo();
        condition.setName(name);
        return doctorDao.queryManageDoctor(page, condition);
    }

    @Override
    public List<DoctorHospitalRelationVo> queryAllDepartment() {
        return doctorHospitalRelationDao.queryAllDepartment();
    }

    @Override
    public Map<String, Object> getDoctorHospitalRelationInfoById(String id) {
        return doctorHospitalRelationDao.getDoctorHospitalRelationInfoById(id);
    }

    @Override
    public void loadDoctorMinPrice(DoctorVo doctorVo) {
        // Reads the id before the call, so a null doctorVo throws NullPointerException; the DAO
        // result, even null, replaces minPrice.
        doctorVo.setMinPrice(doctorDao.findMinPrice(doctorVo.getId()));
    }

    @Override
    public void loadDoctorMinOperationPrice(DoctorVo doctorVo) {
        doctorVo.setMinOperationPrice(doctorDao.findMinOperationPrice(doctorVo.getId()));
    }

    @Override
    public DoctorVo saveDoctorInfo(User user) {
        // Looks up first so a user who already has a doctor row gets it back and no second row is
        // inserted.
        DoctorVo doctorVo = findDoctorDetailByUserId(user.getId());
        if (doctorVo == null) {
            doctorVo = new DoctorVo();
            // A new uuid is the key; only sysUserId and name are copied from the user, and other
            // fields stay unset.
            doctorVo.setId(IdGen.uuid());
            doctorVo.setSysUserId(user.getId());
            doctorVo.setName(user.getName());
            doctorDao.insert(doctorVo);
        }
        // Returns the stored row when one existed, otherwise the object just inserted.
        return doctorVo;
    }

    @Override
    public void updateDoctorInfoBySysUserId(DoctorVo doctorVo) {
        doctorDao.updateBySysUserId(doctorVo);
    }

    @Override
    public void updateExperience(String sysUserId, String experience) {
        // Only sysUserId and experience are set; how unset fields are treated depends on the
        // updateBySysUserId mapping.
        DoctorVo doctorVo = new DoctorVo();
        doctorVo.setSysUserId(sysUserId);
        doctorVo.setExperience(experience);
        doctorDao.updateBySysUserId(doctorVo);
    }

    @Override
    public void updateCardExperience(String sysUserId, String cardExperience) {
        // Same pattern as updateExperience, for cardExperience.
        DoctorVo doctorVo = new DoctorVo();
        doctorVo.setSysUserId(sysUserId);
        doctorVo.setCardExperience(cardExperience);
        doctorDao.updateBySysUserId(doctorVo);
    }

    @Override
    public void updatePersonDetails(String sysUserId, String personDetails) {
        // Same pattern as updateExperience, for personDetails.
        DoctorVo doctorVo = new DoctorVo();
        doctorVo.setSysUserId(sysUserId);
        doctorVo.setPersonDetails(personDetails);
        doctorDao.updateBySysUserId(doctorVo);
    }
}
