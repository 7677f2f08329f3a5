/*
 * Hospital lookups by id or by condition, each passed directly to HospitalDao in
 * HospitalInfoServiceImpl.
 */
package com.telroza.xiaoerke.modules.sys.service;

import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;

import java.util.List;

/**
 * 医院信息
 */
public interface HospitalInfoService {

    HospitalVo getHospitalById(String id);

    /**
     * 条件为 null 时查询全部医院
     */
    List<HospitalVo> findHospitalList(HospitalVo hospitalVo);
}
