/*
 * MyBatis mapper for SxDoctor records: paged and unpaged searches driven by an SxDoctor filter,
 * plus single-record read, insert and update.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxDoctor;

import java.util.List;

@MyBatisDao
public interface SXDoctorDao{
	Page<SxDoctor> findListByCondition(Page<SxDoctor> page, SxDoctor doctor);

    List<SxDoctor> findList(SxDoctor doctor);

    SxDoctor findDoctorById(String id);

    int updateSXDoctor(SxDoctor doctor);

    int insertSXDoctor(SxDoctor doctor);

    /**
     * Returns a list, so one doctor id can yield several SxDoctor rows.
     */
    List<SxDoctor> findAdminByDoctorId(String doctorId);
}
