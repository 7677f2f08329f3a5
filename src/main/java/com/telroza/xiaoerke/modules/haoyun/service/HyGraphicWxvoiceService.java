/*
 * Declares storing an HyGraphicWxvoice record through insertSelective and reading one back by its
 * String id.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicWxvoice;

public interface HyGraphicWxvoiceService {

    void insertSelective(HyGraphicWxvoice record);

    HyGraphicWxvoice selectById(String id);
}
