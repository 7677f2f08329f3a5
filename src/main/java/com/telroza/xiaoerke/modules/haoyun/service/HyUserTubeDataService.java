/*
 * Declares HyUserTubeData access: an example-based list, a single HyUserTubeDataVo per user id,
 * and a saveOrUpdate call that returns a boolean for one record.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.beans.HyUserTubeDataVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserTubeData;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserTubeDataExample;

import java.util.List;

public interface HyUserTubeDataService {

    List<HyUserTubeData> findByExample(HyUserTubeDataExample example);

    HyUserTubeDataVo findByUserId(String userId);

    boolean saveOrUpdate(HyUserTubeData record);
}
