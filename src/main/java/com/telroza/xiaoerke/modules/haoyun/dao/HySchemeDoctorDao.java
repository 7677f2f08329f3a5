/*
 * Reads and writes HySchemeDoctor rows through MyBatis, including a batch insert from a map of
 * lists.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HySchemeDoctor;

import java.util.List;
import java.util.Map;

@MyBatisDao
public interface HySchemeDoctorDao {
    void clearSchemeExpireById(String id);

    int insert(HySchemeDoctor record);

    HySchemeDoctor queryScheme(HySchemeDoctor record);

    List<HySchemeDoctor> querySchemeList(String id);

    List<HySchemeDoctor> queryDocotrSchemeListByDoctorUserId(String doctorUserId);

    HySchemeDoctor querySchemeById(String id);

    /**
     * MyBatis exposes each map key to the SQL as a named parameter, so the caller's keys must
     * match the names the mapping reads.
     */
    int insertHySchemeDoctor(Map<String, List<HySchemeDoctor>> schemeDoctors);

    int updateHySchemeDoctor(HySchemeDoctor mHySchemeDoctor);

    int deleteHySchemeDoctor(HySchemeDoctor record);
}
