package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorByTelereferenceSourceCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorByTelereferenceSourceVo;

import java.util.List;

/**
 * haoyun 转诊来源
 */
@MyBatisDao
public interface HyTelereferenceSourceDao {

    /**
     * 根据转诊来源  查专家
     * @param commonSourceVo
     */
    List<HyDoctorByTelereferenceSourceVo> findListByCondition(HyDoctorByTelereferenceSourceCondition commonSourceVo);

}
