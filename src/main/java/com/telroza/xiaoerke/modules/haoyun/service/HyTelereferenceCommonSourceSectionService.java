/*
 * Declares one query that takes a HyTelereferenceCommonSourceSectionCondition and returns
 * HyCalendarDataByTelCommonSourceVo lists grouped in a map under String keys.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.beans.HyCalendarDataByTelCommonSourceVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyTelereferenceCommonSourceSectionCondition;

import java.util.List;
import java.util.Map;

public interface HyTelereferenceCommonSourceSectionService {

    Map<String, List<HyCalendarDataByTelCommonSourceVo>> findSectionByCondition(HyTelereferenceCommonSourceSectionCondition commonSourceSectionCondition);
}
