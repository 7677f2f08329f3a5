/*
 * Links a meeting room to an order and later stamps a create-success time and a close time on that
 * link. Every method asserts that orderId and roomId are non-null before touching the DAO.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.dao.HyMeetingroomOrderDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyMeetingroomOrder;
import com.telroza.xiaoerke.modules.haoyun.service.HyMeetingroomOrderService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyMeetingroomOrderServiceImpl implements HyMeetingroomOrderService {
    @Autowired
    HyMeetingroomOrderDao hyMeetingroomOrderDao;

    /**
     * Inserts a new row with a fresh UUID id; createAccid is not checked and may be null. Returns
     * null when the DAO reports zero rows inserted, otherwise the record just built.
     */
    @Override
    public HyMeetingroomOrder createMeetingroom(String orderId,String roomId,String createAccid) {
        AssertEx.assertNotNull(orderId);
        AssertEx.assertNotNull(roomId);

        HyMeetingroomOrder record = new HyMeetingroomOrder();
        record.setId(IdGen.uuid());
        record.setOrderId(orderId);
        record.setRoomId(roomId);
        record.setCreateAccid(createAccid);
        int res = hyMeetingroomOrderDao.insert(record);
        if (res == 0) {
            return null;
        }
        return record;
    }

    /**
     * The record passed to updateByPrimaryKeySelective has no id set, only orderId, roomId and the
     * time, so which row gets updated depends on the DAO mapping. The result is the DAO's row
     * count.
     */
    @Override
    public int createSuccessMeetingroom(String orderId, String roomId, Date createSuccessTime) {
        AssertEx.assertNotNull(orderId);
        AssertEx.assertNotNull(roomId);

        HyMeetingroomOrder record = new HyMeetingroomOrder();
        record.setOrderId(orderId);
        record.setRoomId(roomId);
        record.setCreateTime(createSuccessTime);
        return hyMeetingroomOrderDao.updateByPrimaryKeySelective(record);
    }

    /**
     * Same pattern as createSuccessMeetingroom, but it sets the close time instead.
     */
    @Override
    public int closeMeetingroom(String orderId,String roomId, Date closeTime) {
        AssertEx.assertNotNull(orderId);
        AssertEx.assertNotNull(roomId);

        HyMeetingroomOrder record = new HyMeetingroomOrder();
        record.setOrderId(orderId);
        record.setRoomId(roomId);
        record.setCloseTime(closeTime);
        return hyMeetingroomOrderDao.updateByPrimaryKeySelective(record);
    }

}
