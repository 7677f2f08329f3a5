/*
 * Declares operations on HyDoctorReminding records and the HyDoctorSendPatients rows tied to them
 * by a String reminding id. These are a list per doctor and date, single lookups, inserts, an
 * update and deletes, and each write returns a boolean.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorReminding;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorSendPatients;

import java.util.Date;
import java.util.List;

public interface HyDoctorRemindingService {

    /**
     * Returns a List rather than a Page, although a Page is passed in alongside the doctor id and
     * the Date.
     */
    List<HyDoctorReminding> queryRemindingList(Page<HyDoctorReminding> page, String doctorId, Date newData);

    HyDoctorReminding queryRemindingById(String doctorRemindingId);

    List<HyDoctorSendPatients> querySendPatients(String doctorRemindingId);

    boolean insertDoctorReminding(HyDoctorReminding hyDoctorReminding);

    boolean insertDoctorPatients(List<HyDoctorSendPatients> doctorPatientList);

    boolean updataDoctorReminding(HyDoctorReminding hyDoctorReminding);

    boolean delDoctorPatients(String doctorRemindingId);

    boolean delDoctorReminding(String doctorRemindingId);
}
