/*
 * MyBatis mapper for SxReferral records. It covers paged and unpaged search by example, a query
 * returning an int, a save, and several update variants that each take a whole SxReferral.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxReferral;

import java.util.List;

/**
 * 转诊DAO接口
 */
@MyBatisDao
public interface SxReferralDao {

    Page<SxReferral> findPage(Page<SxReferral> referralPage, SxReferral referral);

    List<SxReferral> findCondition(SxReferral referral);

    /**
     * Returns an int rather than a list, so callers get a number for the given filter instead of
     * the rows.
     */
    int findByUserAndDoctor(SxReferral referral);

    int sxReferralSave(SxReferral referral);

    int sxReferralUpdate(SxReferral sxReferral);


    int sxReferralUpdateCheckInAndStatus(SxReferral referral);

    int sxReferralUpdateRemarksAndStatus(SxReferral referral);

    int sxReferralUpdateById(SxReferral referral);
}
