/*
 * MyBatis mapper for SxReferralStatusHistory records. It reads by example, paged or not, and saves
 * new entries. It declares no update or delete, so through this interface entries are only added.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxReferralStatusHistory;

import java.util.List;

/**
 * 转诊状态历史DAO接口
 */
@MyBatisDao
public interface SxReferralStatusHistoryDao {

    Page<SxReferralStatusHistory> findPage(Page<SxReferralStatusHistory> referralPage, SxReferralStatusHistory statusHistory);

    List<SxReferralStatusHistory> findCondition(SxReferralStatusHistory statusHistory);

    int sxReferralStatusHistorySave(SxReferralStatusHistory referralStatusHistory);
}
