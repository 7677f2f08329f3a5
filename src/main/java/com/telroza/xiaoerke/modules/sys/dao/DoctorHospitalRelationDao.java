/*
 * Provides a MyBatis mapper for links between doctors and hospitals: saving a link, changing its
 * district, and queries that take a DoctorHospitalRelationCondition or a relation id.
 * getDoctorHospitalRelationInfoById returns a map of column names to values rather than an object,
 * so callers read the values by those names.
 */
package com.telroza.xiaoerke.modules.sys.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.DoctorHospitalRelationCondition;
import com.telroza.xiaoerke.modules.sys.entity.DoctorHospitalRelationVo;

import java.util.List;
import java.util.Map;

/**
 * 医生与医院关系DAO接口，表 sys_doctor_hospital_relation
 */
@MyBatisDao
public interface DoctorHospitalRelationDao {

    /**
     * Returns the number of rows written.
     */
    int saveDoctorHospitalRelation(DoctorHospitalRelationVo vo);

    /**
     * Changes the district of an existing link; it returns 0 when no row matched.
     */
    int updateDistrict(DoctorHospitalRelationVo vo);

    /**
     * The condition object decides which links are returned, and each one comes back as a
     * DoctorHospitalRelationVo.
     */
    List<DoctorHospitalRelationVo> findDoctorInfo(DoctorHospitalRelationCondition condition);

    /**
     * 挂靠在 centerHospitalId 的医生
     */
    List<DoctorHospitalRelationVo> selectDoctorByHospitalId(DoctorHospitalRelationCondition condition);

    /**
     * 全部科室（去重）
     */
    List<DoctorHospitalRelationVo> queryAllDepartment();

    /**
     * 医生关系 id 的医生及其医院：doctorId doctorName hospitalId hospitalName enableVideo
     */
    Map<String, Object> getDoctorHospitalRelationInfoById(String id);
}
