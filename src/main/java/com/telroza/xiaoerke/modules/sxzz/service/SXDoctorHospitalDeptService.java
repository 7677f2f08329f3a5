/*
 * Declares one query that returns a list of doctor-hospital-department links and takes an
 * SxDoctorHospitalDept as its filter.
 */
package com.telroza.xiaoerke.modules.sxzz.service;

import com.telroza.xiaoerke.modules.sxzz.entity.SxDoctorHospitalDept;

import java.util.List;

public interface SXDoctorHospitalDeptService {

    List<SxDoctorHospitalDept> findAllList(SxDoctorHospitalDept sxDoctorHospitalDept);
}
