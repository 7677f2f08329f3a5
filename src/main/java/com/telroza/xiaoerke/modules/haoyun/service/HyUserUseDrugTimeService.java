/*
 * Declares HyUserUseDrugTime access: an example-based list plus save, update and remove by id,
 * each returning a boolean.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyUserUseDrugTime;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserUseDrugTimeExample;

import java.util.List;

public interface HyUserUseDrugTimeService {

    List<HyUserUseDrugTime> findByExample(HyUserUseDrugTimeExample example);

    boolean save(HyUserUseDrugTime record);

    boolean update(HyUserUseDrugTime record);

    boolean remove(String id);
}
