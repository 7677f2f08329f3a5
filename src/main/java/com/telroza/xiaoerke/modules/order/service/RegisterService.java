package com.telroza.xiaoerke.modules.order.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.order.entity.RegisterServiceVo;
import com.telroza.xiaoerke.modules.order.entity.RegisterStoreVo;

/**
 * 号源
 */
public interface RegisterService {

    /**
     * 可预约的专家号源
     */
    Page<RegisterServiceVo> findEffectiveRegisterList(Page<RegisterServiceVo> page, RegisterServiceVo registerServiceVo);

    /**
     * 可预约的普通号源
     */
    Page<RegisterStoreVo> findCanAppointmentPage(Page<RegisterStoreVo> page, RegisterStoreVo registerStoreVo);

    /**
     * @param id 专家号源id
     */
    RegisterServiceVo getRegisterByInfo(String id);
}
