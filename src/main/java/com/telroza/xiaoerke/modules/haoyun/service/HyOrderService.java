/*
 * Declares the HyConsultationOrder contract: condition-driven list and page queries, lookup by id
 * or order number, insert and update, and a room lifecycle of create, success, failure, timeout
 * close and close, each returning the order. It also converts orders into ApiOrderVo, manages
 * order proposals and shift schedules, and sends an order summary to a WeChat openid. Every room
 * call takes a creating user id.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.ApiOrderVo;
import com.telroza.xiaoerke.modules.haoyun.beans.DoctorHospitalRelationCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.HyConsultationOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.MWebOrderVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyOrderProposal;
import com.telroza.xiaoerke.modules.haoyun.entity.HyProposal;
import com.telroza.xiaoerke.modules.haoyun.entity.HySubShiftSchedule;
import com.telroza.xiaoerke.modules.haoyun.enums.OrderStatusEnum;
import com.telroza.xiaoerke.modules.sys.entity.DoctorHospitalRelationVo;

import java.util.List;
import java.util.Map;

public interface HyOrderService {

    /**
     * Returns a list of OrderStatusEnum values for one status string, not a single value.
     */
    List<OrderStatusEnum> getStatusCondition(String status);

    /**
     * isFormatMobile is a Boolean wrapper, so it may be null as well as true or false.
     */
    List<ApiOrderVo> transData(List<HyConsultationOrder> list, String id, String type, Boolean isFormatMobile);

    HyConsultationOrder findLatelyHistoryByCondition(HyConsultationOrderCondition condition);

    Page<HyConsultationOrder> findByPage(Page<HyConsultationOrder> page, HyConsultationOrderCondition condition);

    List<HyConsultationOrder> findOrderList(HyConsultationOrderCondition condition);

    Page<MWebOrderVo> findByMWebOrderVoPage(Page<MWebOrderVo> page, HyConsultationOrderCondition condition);

    HyConsultationOrder findById(String id);

    HyConsultationOrder update(HyConsultationOrder order);

    HyConsultationOrder insert(HyConsultationOrder order);

    HyConsultationOrder createRoom(String orderId, String createUserId, String createUserLoginName, String name);

    HyConsultationOrder createRoomSuccess(String orderId, String createUserId);

    HyConsultationOrder createRoomFailed(String orderId, String createUserId, String createUserLoginName);

    /**
     * Takes the HyConsultationOrder itself, where closeRoom takes its id; byMe is a primitive flag
     * on both.
     */
    HyConsultationOrder closeTimeoutRoom(HyConsultationOrder orderByRoomId, String createUserId, String createUserLoginName, boolean byMe);

    HyConsultationOrder closeRoom(String orderId, String createUserId, String createUserLoginName, boolean byMe);

    List<ApiOrderVo> convertOrderForApi(List<HyConsultationOrder> list);

    List<ApiOrderVo> fillRole(List<ApiOrderVo> list, String userId, String roleCode);

    /**
     * Returns HySubShiftSchedule lists grouped in a map under String keys for one dhrId and
     * subHospitalId.
     */
    Map<String, List<HySubShiftSchedule>> selectScheduleMapAfterTodayByDoctor(String dhrId, String subHospitalId);

    HyConsultationOrder getHyConsultationOrderById(String id);

    HySubShiftSchedule findHySubShiftSchedulById(String id);

    void updateHySubShiftSchedule(HySubShiftSchedule hySubShiftSchedule);

    HyConsultationOrder selectByOrderNo(String orderNO);

    void saveOrderProposal(HyOrderProposal orderProposal);

    List<HyProposal> findProposalList();

    void deleteOrderProposalByOrderId(String orderId);

    void sendWechatOrderSummary(String openid,HyConsultationOrder order);

    /**
     * Accepts an array of order ids, so the proposals for several orders come back in one list.
     */
    List<HyOrderProposal> findHyOrderProposalListByOrderId(String[] orderIds);

    List<DoctorHospitalRelationVo> selectDoctorByHospitalId(DoctorHospitalRelationCondition condition);

    List <HyConsultationOrder> findContactsListByOrder(HyConsultationOrderCondition condition);

    /**
     * Returns an Integer wrapper, so a null result is possible where an int would not allow it.
     */
    Integer findWaitPayNumByUserId(String userId);
}
