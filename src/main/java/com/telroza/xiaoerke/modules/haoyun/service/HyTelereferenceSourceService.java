/*
 * Declares one query that maps a HyDoctorByTelereferenceSourceCondition to a list of
 * HyDoctorByTelereferenceSourceVo results.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorByTelereferenceSourceCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorByTelereferenceSourceVo;

import java.util.List;

public interface HyTelereferenceSourceService {

    List<HyDoctorByTelereferenceSourceVo> findListByCondition(HyDoctorByTelereferenceSourceCondition condition);
}
