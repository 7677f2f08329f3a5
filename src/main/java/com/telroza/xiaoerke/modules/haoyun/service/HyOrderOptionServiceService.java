/*
 * Declares saving an HyOrderOptionService record with an int result, and finding records by
 * passing another HyOrderOptionService as the condition.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyOrderOptionService;

import java.util.List;

public interface HyOrderOptionServiceService {

    int saveHyOrderOptionService(HyOrderOptionService hyOrderOptionService);

    List<HyOrderOptionService> findByCondition(HyOrderOptionService condition);
}
