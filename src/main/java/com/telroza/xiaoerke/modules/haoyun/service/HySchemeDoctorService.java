/*
 * Declares HySchemeDoctor queries by doctor user id, scheme id or record id, and insert, update
 * and delete returning int. It also declares an expire-clearing call by id.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HySchemeDoctor;

import java.util.List;

public interface HySchemeDoctorService {

    void clearSchemeExpireById(String id);

    HySchemeDoctor querySchemeByDoctorUserIdAndSchemeId(String doctorUserId, String schemeId);

    List<HySchemeDoctor> querySchemeList(String doctorUserId);

    HySchemeDoctor querySchemeById(String schemeDoctorId);

    /**
     * insertHySchemeDoctor is overloaded, one form taking a list and the other a single record,
     * and the static argument type picks which one runs.
     */
    int insertHySchemeDoctor(List<HySchemeDoctor> hySchemeDoctorList);

    int insertHySchemeDoctor(HySchemeDoctor hySchemeDoctor);

    int updateHySchemeDoctor(HySchemeDoctor hySchemeDoctor);

    int deleteHySchemeDoctor(HySchemeDoctor hySchemeDoctorList);

    List<HySchemeDoctor> queryScheme(String doctorUserId, String schemeId);
}
