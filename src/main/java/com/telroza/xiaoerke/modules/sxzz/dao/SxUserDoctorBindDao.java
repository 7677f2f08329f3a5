/*
 * MyBatis mapper and Spring repository for SxUserDoctorBind records. Every read takes an
 * SxUserDoctorBindCondition. Results come back as pages or lists of binds, as Integer values, or
 * as related HospitalVo and SxSysUserInfo rows, while the writes take the bind entity itself.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sxzz.beans.SxUserDoctorBindCondition;
import com.telroza.xiaoerke.modules.sxzz.entity.SxSysUserInfo;
import com.telroza.xiaoerke.modules.sxzz.entity.SxUserDoctorBind;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;

import java.util.List;

import org.springframework.stereotype.Repository;

@MyBatisDao
@Repository
public interface SxUserDoctorBindDao {
    Page<SxUserDoctorBind> findPage(Page<SxUserDoctorBind> page, SxUserDoctorBindCondition condition);

    /**
     * Has the same Page-plus-condition shape as findPage but is bound to its own statement, so the
     * two may select different rows.
     */
    Page<SxUserDoctorBind> findPatientByDoctorId(Page<SxUserDoctorBind> page, SxUserDoctorBindCondition condition);

    List<SxUserDoctorBind> findPatientList4Doctor(SxUserDoctorBindCondition condition);

    /**
     * Returns Integer, not int, so a statement yielding no row gives null. Unboxing that null into
     * an int throws NullPointerException, and the same holds for the audit-order variant below.
     */
    Integer authedOfUserForDoctor(SxUserDoctorBindCondition condition);

    Integer authedOfUserForDoctorByAuditOrder(SxUserDoctorBindCondition condition);

    List<SxUserDoctorBind> findList(SxUserDoctorBindCondition condition);

    /**
     * Return related HospitalVo or SxSysUserInfo rows instead of bind records, using the same
     * condition type as the other reads.
     */
    List<HospitalVo> findFirstBindHospital(SxUserDoctorBindCondition sxDoctorManagerIdCondition);

    List<SxSysUserInfo> findFristBindDoctor(SxUserDoctorBindCondition sxUserDoctorBindCondition);

    /**
     * insert and update both take the whole SxUserDoctorBind and return an int result.
     */
    int insert(SxUserDoctorBind bind);

    int update(SxUserDoctorBind bind);
}
