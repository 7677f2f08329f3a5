/*
 * Declares saving one referral status-change record, which returns an int, and querying such
 * records by an example object, either as a page or as a plain list.
 */
package com.telroza.xiaoerke.modules.sxzz.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.sxzz.entity.SxReferralStatusHistory;

import java.util.List;

/**
 * 转诊单状态流转Service
 */
public interface SxReferralStatusHistoryService {

    int sxReferralStatusHistorySave(SxReferralStatusHistory sxReferralStatusHistory);

    Page<SxReferralStatusHistory> findPage(Page<SxReferralStatusHistory> page, SxReferralStatusHistory sxReferralStatusHistory);

    List<SxReferralStatusHistory> findCondition(SxReferralStatusHistory sxReferralStatusHistory);
}
