/*
 * Stores menstrual cycle records: paged and single reads, a per-user list, and single-row insert,
 * update and delete.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserPeriod;

import java.util.List;

/**
 * 月经周期
 */
@MyBatisDao
public interface HyUserPeriodDao {
    Page<HyUserPeriod> findUserPeriodPage(Page<HyUserPeriod> page, HyUserPeriod hyUserPeriod);

    /**
     * Returns null when no row matches the id.
     */
    HyUserPeriod findUserPeriodById(String id);

    List<HyUserPeriod> findUserPeriodBySysUserId(String sysUserId);

    int updateHyUserPeriod(HyUserPeriod hyUserPeriod);

    int insertHyUserPeriod(HyUserPeriod hyUserPeriod);

    int deleteHyUserPeriodBy(HyUserPeriod hyUserPeriod);
}
