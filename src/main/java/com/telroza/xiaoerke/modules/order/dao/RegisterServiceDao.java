/*
 * Mapper for expert register sources, which RegisterServiceImpl reads for listing and for lookup
 * by id.
 */
package com.telroza.xiaoerke.modules.order.dao;

import org.apache.ibatis.annotations.Param;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.order.entity.RegisterServiceVo;

/**
 * 专家号源
 */
@MyBatisDao
public interface RegisterServiceDao {

    /**
     * Fetches one expert source by primary key; RegisterServiceImpl.getRegisterByInfo returns the
     * result as is.
     */
    RegisterServiceVo get(String id);

    /**
     * 未过期且有剩余的号源，按非空字段（sysDoctorId）筛选
     */
    Page<RegisterServiceVo> findEffectiveRegisterList(@Param("page") Page<RegisterServiceVo> page, @Param("r") RegisterServiceVo registerServiceVo);
}
