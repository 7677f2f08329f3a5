/*
 * Exposes one query over doctor-hospital-department links. It passes the given entity to the DAO's
 * findAllList as criteria and returns its list unchanged, within a write-enabled transaction.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.modules.sxzz.dao.SxDoctorHospitalDeptDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxDoctorHospitalDept;
import com.telroza.xiaoerke.modules.sxzz.service.SXDoctorHospitalDeptService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class SXDoctorHospitalDeptServiceImpl implements SXDoctorHospitalDeptService {
    @Autowired
    SxDoctorHospitalDeptDao sxDoctorHospitalDeptDao;
    public List<SxDoctorHospitalDept> findAllList(SxDoctorHospitalDept sxDoctorHospitalDept){
        return sxDoctorHospitalDeptDao.findAllList(sxDoctorHospitalDept);
    }
}
