/*
 * Read-only layer over both source mappers. Expert sources come from RegisterServiceDao and
 * general sources from RegisterStoreDao, and each call is passed through unchanged with its page
 * and filter bean.
 */
package com.telroza.xiaoerke.modules.order.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.order.dao.RegisterServiceDao;
import com.telroza.xiaoerke.modules.order.dao.RegisterStoreDao;
import com.telroza.xiaoerke.modules.order.entity.RegisterServiceVo;
import com.telroza.xiaoerke.modules.order.entity.RegisterStoreVo;
import com.telroza.xiaoerke.modules.order.service.RegisterService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RegisterServiceImpl implements RegisterService {

    /**
     * Backs both the expert-source list and the lookup by id.
     */
    @Autowired
    private RegisterServiceDao registerServiceDao;
    /**
     * Used here only to list bookable general sources.
     */
    @Autowired
    private RegisterStoreDao registerStoreDao;

    @Override
    public Page<RegisterServiceVo> findEffectiveRegisterList(Page<RegisterServiceVo> page, RegisterServiceVo registerServiceVo) {
        return registerServiceDao.findEffectiveRegisterList(page, registerServiceVo);
    }

    @Override
    public Page<RegisterStoreVo> findCanAppointmentPage(Page<RegisterStoreVo> page, RegisterStoreVo registerStoreVo) {
        return registerStoreDao.findCanAppointmentPage(page, registerStoreVo);
    }

    /**
     * Plain primary-key lookup of an expert source; for an unknown id it returns whatever the
     * mapper yields.
     */
    @Override
    public RegisterServiceVo getRegisterByInfo(String id) {
        return registerServiceDao.get(id);
    }
}
