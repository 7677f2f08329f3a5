/*
 * Declares reads and writes for HyGraphicOrderDoctor records found by order id or user id. A bulk
 * status call applies one delFlag string to a whole list.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrderDoctor;

import java.util.List;
import java.util.Map;

public interface HyGraphicOrderDoctorService {

    void updateStatus(List<HyGraphicOrderDoctor> list,String delFlag);

    void add(HyGraphicOrderDoctor hyGraphicOrderDoctor);

    List<HyGraphicOrderDoctor> selectByOrderId(String orderid, boolean queryAll);

    List<HyGraphicOrderDoctor> selectByUserId(String userid);

    /**
     * Returns a String-to-String map for the given user id, not a single value.
     */
    Map<String,String> getDoctorIdByUserId(String userid);

    void updataById(HyGraphicOrderDoctor hyGraphicOrderDoctor);
}
