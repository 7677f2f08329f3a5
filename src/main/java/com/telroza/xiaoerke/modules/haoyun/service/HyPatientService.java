/*
 * Declares HyPatient lookups by patient id, primary key, a male and female id pair, or an
 * HyPatientCondition, in paged and unpaged forms. Its save calls also accept HyMedicalHistory and
 * HyGravidityHistory records, the same types that the medical and gravidity history services
 * declare.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.FamilyPatient;
import com.telroza.xiaoerke.modules.haoyun.beans.HyPatientCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGravidityHistory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyMedicalHistory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPatient;

import java.util.List;

public interface HyPatientService {

    FamilyPatient<HyPatient> findFamilyPatients(String maleId, String femaleId);

    HyPatient findPatients(String patientId);

    HyPatient selectByPrimaryKey(String id);

    void insert(HyPatient hyPatient);

    /**
     * Unlike insert, which returns nothing, savePatientInfo returns an HyPatient.
     */
    HyPatient savePatientInfo(HyPatient hp);

    void saveSickHistoryInfo(HyMedicalHistory hyMedicalHistory);

    void savePregnantHistory(HyGravidityHistory hyGravidityHistory);

    Page<HyPatient> findPageByCondition(Page<HyPatient> page, HyPatientCondition condition);

    List<HyPatient> findValidListByCondition(HyPatientCondition condition);
}
