/*
 * MyBatis mapper and Spring repository for SxDoctorHospitalDept records. It lists records using an
 * instance as the condition, and inserts and updates single records. It declares no delete, so
 * records cannot be removed through it.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxDoctorHospitalDept;

import java.util.List;

import org.springframework.stereotype.Repository;

@MyBatisDao
@Repository
public interface SxDoctorHospitalDeptDao {

    /**
     * 查询全部科室医生关联记录
     * @param condition
     * @return
     */
    List<SxDoctorHospitalDept> findAllList(SxDoctorHospitalDept condition);

    /**
     * 保存医生所属科室信息
     * @param doctorHospitalDept
     * @return
     */
    int insertDoctorHospitalDept(SxDoctorHospitalDept doctorHospitalDept);

    /**
     * 更新医生所属科室信息
     * @param doctorHospitalDept
     * @return
     */
    int updateDoctorHospitalDept(SxDoctorHospitalDept doctorHospitalDept);
}
