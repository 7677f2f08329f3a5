/*
 * Declares queries and updates for bindings between users and doctors: paged and list queries by
 * SxUserDoctorBindCondition, first-bound hospitals and doctors, department filling, saving and
 * auditing. It also declares several yes/no checks of whether a doctor and a user are bound.
 */
package com.telroza.xiaoerke.modules.sxzz.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.sxzz.beans.SxUserDoctorBindCondition;
import com.telroza.xiaoerke.modules.sxzz.entity.SxSysUserInfo;
import com.telroza.xiaoerke.modules.sxzz.entity.SxUserDoctorBind;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;

import java.util.List;

public interface SxUserDoctorBindService {

    Page<SxUserDoctorBind> findPage(Page<SxUserDoctorBind> page, SxUserDoctorBindCondition sxReferral);

    Page<SxUserDoctorBind> findPatientByDoctorId(Page<SxUserDoctorBind> page, SxUserDoctorBindCondition sxUserDoctorBind);

    List<SxUserDoctorBind> fillDept(List<SxUserDoctorBind> sxUserDoctorBindList);

    List<SxUserDoctorBind> findList(SxUserDoctorBindCondition queryCondition);

    List<HospitalVo> findFirstBindHospital(SxUserDoctorBindCondition sxUserDoctorBindCondition);

    List<SxSysUserInfo> findFristBindDoctor(SxUserDoctorBindCondition sxUserDoctorBindCondition);

    void saveOrUpdateSxUserDoctorBind(SxUserDoctorBind sxUserDoctorBind);

    /**
     * Each bound-check variant takes a doctor id, a user id and a Boolean first-bind flag. One
     * overload adds an isDoctor flag, and the last variant is named for audit order. These flags
     * are boxed Booleans, so a caller can pass null.
     */
    boolean doctorUserIsBinded(String doctorId, String sxUserId, Boolean fristBind);

    boolean doctorUserIsBindedOfDoctorId(String doctorId, String sxUserId, Boolean fristBind);

    boolean doctorUserIsBindedOfDoctorId(String doctorId, String sxUserId, Boolean fristBind, Boolean isDoctor);

    boolean auditBindDoctor(SxUserDoctorBind sxUserDoctorBind);

    /**
     * Finds one binding from a patient id, a user id and an Integer bind type.
     */
    SxUserDoctorBind findPatientBy(String patientId, String userId, Integer bindType);

    boolean doctorUserIsBindedByAuditOrder(String doctorId, String sxUserId, Boolean fristBind);
}
