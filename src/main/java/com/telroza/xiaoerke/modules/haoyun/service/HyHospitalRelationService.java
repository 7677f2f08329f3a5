/*
 * Declares one query returning a HospitalVo list for a given sub_hospital_id string.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;

import java.util.List;

public interface HyHospitalRelationService {

    List<HospitalVo> selectHospitalListBySubHospitalId(String sub_hospital_id);
}
