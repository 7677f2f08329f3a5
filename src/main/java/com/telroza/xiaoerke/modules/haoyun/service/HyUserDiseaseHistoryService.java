/*
 * Declares HyUserDiseaseHistory access: example-based queries returning entities or
 * HyUserDiseaseHistoryVo, a paged Vo query, and save and remove, each returning a boolean.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserDiseaseHistoryVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserDiseaseHistory;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserDiseaseHistoryExample;

import java.util.List;

public interface HyUserDiseaseHistoryService {

    List<HyUserDiseaseHistory> findByExample(HyUserDiseaseHistoryExample example);

    List<HyUserDiseaseHistoryVo> findVoByExample(HyUserDiseaseHistoryExample example);

    Page<HyUserDiseaseHistoryVo> findVoByPage(Page<HyUserDiseaseHistoryVo> page, HyUserDiseaseHistoryExample example);

    boolean save(HyUserDiseaseHistory hyUserDiseaseHistory);

    boolean remove(String id);
}
