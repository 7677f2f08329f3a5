/*
 * Finds HyYunTopStatusVo view objects that match a HyYunTopStatusExample criteria object, returned
 * as a list.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.beans.HyYunTopStatusVo;
import com.telroza.xiaoerke.modules.haoyun.example.HyYunTopStatusExample;

import java.util.List;

public interface HyYunTopStatusService {

    List<HyYunTopStatusVo> findVoByExample(HyYunTopStatusExample example);
}
