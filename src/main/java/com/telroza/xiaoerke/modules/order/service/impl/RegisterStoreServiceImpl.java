/*
 * Passes general-source reads and slot bookings through to RegisterStoreDao.
 */
package com.telroza.xiaoerke.modules.order.service.impl;

import com.telroza.xiaoerke.modules.order.dao.RegisterStoreDao;
import com.telroza.xiaoerke.modules.order.entity.RegisterStoreVo;
import com.telroza.xiaoerke.modules.order.service.RegisterStoreService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RegisterStoreServiceImpl implements RegisterStoreService {

    @Autowired
    private RegisterStoreDao registerStoreDao;

    @Override
    public RegisterStoreVo findByPrimaryKey(String id) {
        return registerStoreDao.get(id);
    }

    /**
     * Booking is the mapper's conditional decrement, so the result is its row count: 1 when a slot
     * was taken and 0 when none was left. Callers must check it.
     */
    @Override
    public int userRegisterInfo(String id) {
        return registerStoreDao.decreaseAvailable(id);
    }
}
