/*
 * Contract for linking a doctor to a hospital and department, updating a doctor's district, and
 * reading the relation back by id.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.sys.entity.DoctorHospitalRelationVo;

public interface DoctorHospitalRelationService {

    void insertDoctorHospitalRelation(String doctor_id, String hospital_id, String department);

    void updateDistrict(String docterId, String district);

    DoctorHospitalRelationVo findDoctorInfoById(String id);
}
