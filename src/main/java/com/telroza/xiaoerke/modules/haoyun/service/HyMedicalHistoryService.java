/*
 * Declares HyMedicalHistory access by patient id or record id, insert and update, and a
 * FamilyPatient lookup that takes a male id and a female id.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.beans.FamilyPatient;
import com.telroza.xiaoerke.modules.haoyun.entity.HyMedicalHistory;

public interface HyMedicalHistoryService {

    FamilyPatient<HyMedicalHistory> findFamilyMedicalHistory(String maleId, String femaleId);

    void insert(HyMedicalHistory hyMedicalHistory);

    void update(HyMedicalHistory hyMedicalHistory);

    HyMedicalHistory findMedicalHistory(String patientId);

    HyMedicalHistory findMedicalHistoryById(String recordId);
}
