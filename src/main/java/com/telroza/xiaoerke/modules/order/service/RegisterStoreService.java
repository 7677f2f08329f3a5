/*
 * Reads general register sources and books one slot.
 */
package com.telroza.xiaoerke.modules.order.service;

import com.telroza.xiaoerke.modules.order.entity.RegisterStoreVo;

/**
 * 普通号源
 */
public interface RegisterStoreService {

    /**
     * Loads one general source by id.
     */
    RegisterStoreVo findByPrimaryKey(String id);

    /**
     * 预约一个号
     * @return 1 成功，0 已约满
     */
    int userRegisterInfo(String id);
}
