/*
 * Declares referral queries by id, by page and by example object, an int-valued query by patient
 * user id and doctor user id, saving, and status updates.
 */
package com.telroza.xiaoerke.modules.sxzz.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.sxzz.entity.SxReferral;
import com.telroza.xiaoerke.modules.sxzz.entity.SxSysUserInfo;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;

/**
 * 患者转诊表Service
 */
public interface SxReferralService {

    SxReferral findById(String id);

    Page<SxReferral> findPage(Page<SxReferral> page, SxReferral sxReferral);

    List<SxReferral> findByCondition(SxReferral sxReferral);

    int findByUserAndDoctor(String patientUserId, String sxUserId);

    /**
     * Takes the acting User and the SxSysUserInfo along with the referral, and returns nothing.
     */
    void sxReferralSave(SxReferral sxReferral, User user, SxSysUserInfo sxSysUserInfo);

    int updateSxReferralStatus(SxReferral sxReferral);
}
