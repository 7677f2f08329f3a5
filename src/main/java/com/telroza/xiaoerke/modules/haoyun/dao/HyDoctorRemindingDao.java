/*
 * Reminders have child patient rows looked up by reminder id: insertDoctorPatients adds a whole
 * list in one call through a map, and separate delete methods, each keyed by reminder id, remove
 * the patients and the reminder itself.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorReminding;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorSendPatients;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyDoctorRemindingDao {

    Page<HyDoctorReminding> queryRemindingList(Page<HyDoctorReminding> page, @Param("doctorId") String doctorId, @Param("newData") Date newData);

    /**
     * Null when no reminder has this id.
     */
    HyDoctorReminding queryRemindingById(String doctorRemindingId);

    /**
     * Empty list, not null, when the reminder has no patients.
     */
    List<HyDoctorSendPatients> querySendPatients(String doctorRemindingId);

    int insertDoctorReminding(HyDoctorReminding hyDoctorReminding);

    /** map 的 doctorPatientList 为待插入的患者列表 */
    int insertDoctorPatients(Map<String, List<HyDoctorSendPatients>> map);

    int updataDoctorReminding(HyDoctorReminding hyDoctorReminding);

    int delDoctorPatients(String doctorRemindingId);

    int delDoctorReminding(String doctorRemindingId);
}
