/*
 * Mapper for general register sources. RegisterServiceImpl lists the bookable ones, and
 * RegisterStoreServiceImpl reads one by id and takes a slot with decreaseAvailable.
 */
package com.telroza.xiaoerke.modules.order.dao;

import org.apache.ibatis.annotations.Param;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.order.entity.RegisterStoreVo;

/**
 * 普通号源
 */
@MyBatisDao
public interface RegisterStoreDao {

    /**
     * Loads one general source by id, as RegisterStoreServiceImpl.findByPrimaryKey.
     */
    RegisterStoreVo get(String id);

    /**
     * 今天及以后、有剩余的号，按非空字段（sysDoctorId、amOrPm、canAppointment）筛选
     */
    Page<RegisterStoreVo> findCanAppointmentPage(@Param("page") Page<RegisterStoreVo> page, @Param("r") RegisterStoreVo registerStoreVo);

    /**
     * 有剩余时剩余数减一
     * @return 1 成功，0 已无剩余
     */
    int decreaseAvailable(String id);
}
