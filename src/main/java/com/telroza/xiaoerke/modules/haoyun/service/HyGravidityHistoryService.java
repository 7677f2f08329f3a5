/*
 * Declares HyGravidityHistory access by patient id, plus update and insert. A combined lookup
 * takes a male id and a female id and returns a FamilyPatient typed by HyGravidityHistory.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.beans.FamilyPatient;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGravidityHistory;

public interface HyGravidityHistoryService {

    FamilyPatient<HyGravidityHistory> findFamilyGravidities(String maleId, String femaleId);

    HyGravidityHistory findGravidities(String patientId);

    void update(HyGravidityHistory hyGravidityHistory);

    void insert(HyGravidityHistory hyGravidityHistory);
}
