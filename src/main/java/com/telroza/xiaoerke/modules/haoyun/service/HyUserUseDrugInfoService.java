/*
 * Declares HyUserUseDrugInfo access: an example-based list, and save, update and remove returning
 * boolean. Two pages are filtered by the same example type, one of HyUserUseDrugInfoVo and one of
 * plain String values.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserUseDrugInfoVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserUseDrugInfo;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserUseDrugInfoExample;

import java.util.List;

public interface HyUserUseDrugInfoService {

    List<HyUserUseDrugInfo> findByExample(HyUserUseDrugInfoExample example);

    boolean save(HyUserUseDrugInfo record);

    boolean update(HyUserUseDrugInfo record);

    boolean remove(String id);

    Page<HyUserUseDrugInfoVo> findVoByPage(Page<HyUserUseDrugInfoVo> page, HyUserUseDrugInfoExample eUseDrug);

    Page<String> findNameByPage(Page<String> page, HyUserUseDrugInfoExample eUseDrug);
}
