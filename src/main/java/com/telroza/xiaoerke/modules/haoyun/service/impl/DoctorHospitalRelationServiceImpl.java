/*
 * Wraps the doctor-hospital relation DAO. Each method copies its arguments into a fresh value or
 * condition object and makes one DAO call, and no state is kept between calls.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.beans.DoctorHospitalRelationCondition;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorHospitalRelationService;
import com.telroza.xiaoerke.modules.sys.dao.DoctorHospitalRelationDao;
import com.telroza.xiaoerke.modules.sys.entity.DoctorHospitalRelationVo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DoctorHospitalRelationServiceImpl implements DoctorHospitalRelationService {
    @Autowired
    DoctorHospitalRelationDao doctorHospitalRelationDao;

    /**
     * Only the department and the two ids are set, so every other field of the new relation keeps
     * its default when it is saved.
     */
    public void insertDoctorHospitalRelation(String doctor_id, String hospital_id, String department) {
        DoctorHospitalRelationVo vo = new DoctorHospitalRelationVo();
        vo.setDepartment(department);
        vo.setSysDoctorId(doctor_id);
        vo.setSysHospitalId(hospital_id);
        doctorHospitalRelationDao.saveDoctorHospitalRelation(vo);
    }

    @Override
    public void updateDistrict(String docterId, String district) {
        // Only the doctor id and the district are filled in before the object goes to the DAO
        // update.
        DoctorHospitalRelationVo vo = new DoctorHospitalRelationVo();
        vo.setSysDoctorId(docterId);
        vo.setDistrict(district);
        doctorHospitalRelationDao.updateDistrict(vo);
    }

    public DoctorHospitalRelationVo findDoctorInfoById(String id) {
        DoctorHospitalRelationCondition query = new DoctorHospitalRelationCondition();
        query.setSysDoctorId(id);
        List<DoctorHospitalRelationVo> list = doctorHospitalRelationDao.findDoctorInfo(query);
        // With several matching rows, the first in DAO order is returned; an empty or null list
        // yields null.
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
