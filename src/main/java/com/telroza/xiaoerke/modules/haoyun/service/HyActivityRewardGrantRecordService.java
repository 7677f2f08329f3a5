/*
 * Contract for reward grant records: add, update and fetch by id, plus looking up one user's
 * records by a list of zhy ids, a list of chy ids, or a single kj id.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyActivityRewardGrantRecord;

import java.util.List;

public interface HyActivityRewardGrantRecordService {

    void update(HyActivityRewardGrantRecord hyActivityRewardGrantRecord);

    HyActivityRewardGrantRecord queryById(String id);

    List<HyActivityRewardGrantRecord> queryByZhyIds(List<String> zhyIds, String userId);

    List<HyActivityRewardGrantRecord> queryByChyIds(List<String> chyIds, String userId);

    HyActivityRewardGrantRecord queryByKjId(String kjId, String userId);

    void add(HyActivityRewardGrantRecord hyActivityRewardGrantRecord);
}
