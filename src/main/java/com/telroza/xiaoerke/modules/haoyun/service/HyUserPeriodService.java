/*
 * Declares HyUserPeriod access: a page filtered by a sample record, lookup by id or sysUserId, and
 * update, insert and delete returning int, with delete taking the whole record.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserPeriod;

public interface HyUserPeriodService {

    Page<HyUserPeriod> findUserPeriodPage(Page<HyUserPeriod> page, HyUserPeriod hyUserPeriod);

    HyUserPeriod findUserPeriodById(String id);

    HyUserPeriod findUserPeriodBySysUserId(String sysUserId);

    int updateHyUserPeriod(HyUserPeriod hyUserPeriod);

    int insertHyUserPeriod(HyUserPeriod hyUserPeriod);

    int deleteHyUserPeriodBy(HyUserPeriod hyUserPeriod);
}
