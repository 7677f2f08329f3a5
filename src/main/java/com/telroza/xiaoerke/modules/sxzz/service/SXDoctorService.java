/*
 * Declares doctor operations: paged and id-based lookup of SxDoctor, lookups by two kinds of user
 * id, insert and update, role assignment, department listing and linking, and queries by hospital
 * and department.
 */
package com.telroza.xiaoerke.modules.sxzz.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.sxzz.entity.Depart;
import com.telroza.xiaoerke.modules.sxzz.entity.SxDoctor;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;

import java.util.List;

/**
 * 首席专家医生表Service
 */
public interface SXDoctorService {

    Page<SxDoctor> findList(Page<SxDoctor> page, SxDoctor sxDoctor);

    SxDoctor findDoctorById(String id);

    SxDoctor getDoctorBySxUserIdForDoctor(String SxUserId);

    SxDoctor getDoctorByUserIdForDoctor(String UserId);

    int updateSXDoctor(SxDoctor sxDoctor);

    int addUserRole(String roleId, String userId);

    int deleteUserRole(String roleId);

    int updateUserRole(String roleId);

    int insertSXDoctor(SxDoctor sxDoctor);

    /**
     * Returns a DoctorVo from the sys module rather than a boolean, despite its name.
     */
    DoctorVo isDoctor(SxDoctor sxDoctor);

    List<Depart> findDepartList(String hospitalId);

    /**
     * Links a doctor to a department given by its id.
     */
    int addDoctorHospitalDept(String doctorId,String departId);

    /**
     * Unlike addDoctorHospitalDept, the edit takes the existing link's id first, followed by the
     * doctor and department ids.
     */
    int editDoctorHospitalDept(String id,String doctorId,String departId);

    List<SxDoctor> findDoctorListByHospitalId(String hospitalId,String deptId);

    List<SxDoctor> findAdminByDoctorId(String doctorId);
}
