/*
 * Declares HyMeetingroomOrder records keyed by order id and room id. One call creates the record
 * with a creator accid, and the other two record a success or close Date and return an int.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyMeetingroomOrder;

import java.util.Date;

public interface HyMeetingroomOrderService {

    HyMeetingroomOrder createMeetingroom(String orderId,String roomId,String createAccid);

    int createSuccessMeetingroom(String orderId, String roomId, Date createSuccessTime);

    int closeMeetingroom(String orderId,String roomId, Date closeTime);
}
