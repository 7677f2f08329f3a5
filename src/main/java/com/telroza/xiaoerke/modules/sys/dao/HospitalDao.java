/*
 * Provides a MyBatis mapper that fetches one hospital by id or a list of hospitals filtered by
 * city.
 */
package com.telroza.xiaoerke.modules.sys.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;

import java.util.List;

/**
 * 医院DAO接口，表 sys_hospital
 */
@MyBatisDao
public interface HospitalDao {

    /**
     * Looks a hospital up by its id.
     */
    HospitalVo getHospitalById(String id);

    /**
     * 条件为 null 或 cityName 为空时查询全部
     */
    List<HospitalVo> findHospitalList(HospitalVo hospitalVo);
}
