/*
 * Contract for consultation orders between a doctor and a user. It creates orders from either
 * side, moves them through payment, invitation, refund and manage steps, and pages them for
 * doctors and users. Most state changes take an order id, and some also take a user id and a
 * reason. Queries return HyConsultationOrderBean pages, plain int counts, or the distinct labels
 * and schemes found in one doctor's orders.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.HyConsultationOrderBean;
import com.telroza.xiaoerke.modules.haoyun.beans.UserDetailVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelSubCategory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyScheme;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Date;
import java.util.List;

public interface HyConsultationOrderService {

    /**
     * refundOrder takes the order id and user id. The refuse and apply refund forms take the same
     * two plus a reason string.
     */
    void refundOrder(String id, String userId);

    int queryMyDoctorNumber(String userId);

    void refuseRefundOrder(String id, String userId,String refundReason);

    void applyRefundOrder(String id, String userId,String refundReason);

    Page<HyConsultationOrderBean> queryAlreadyPaidPage(Page<HyConsultationOrderBean> page, HyConsultationOrderBean bean);

    Page<HyConsultationOrderBean> queryApplyRefundPage(Page<HyConsultationOrderBean> page, HyConsultationOrderBean bean);

    List<User> queryDoctorList();

    List<User> queryDoctorList2();

    void payOrderInvalid(String orderId);

    boolean currentOrderIsExist(String doctorUserId, String userId);

    HyConsultationOrder queryManageOrderByOrderId(String id);

    HyConsultationOrder queryByOrderNo(String orderNo);

    void doctorInviteInvalid(String orderId);

    void userInviteInvalid(String orderId);

    void orderInvalid(String orderId);

    /**
     * The two create methods take the same four Strings in different orders. userId comes first
     * here but third in createOrder, and doctorId moves the other way. Because all four are
     * Strings, a swapped call still compiles.
     */
    HyConsultationOrder createOrderByUserId(String userId,String schemeId, String doctorId, String price);

    HyConsultationOrder createOrder(String doctorId,String schemeId, String userId,String price);

    /**
     * The price and buy time arrive as Strings, while the end time is a Date.
     */
    void updatePayOrderStatus(String orderId, String price, String buyTime, Date endTime);

    int queryOrderNumber(String doctorId);

    /**
     * Takes the order id, a text content and three separate Integer keys.
     */
    void userEvaluateDoctor(String orderId, String content, Integer key, Integer key2, Integer key3);

    Page<HyConsultationOrderBean> queryMyOrderHistory(Page<HyConsultationOrderBean> page, String userId);

    Page<HyConsultationOrderBean> queryMyOrder(Page<HyConsultationOrderBean> page, String userId);

    /**
     * queryManageDoctor, queryExecutionOrder, queryApplying and queryNotPayment take a Page of
     * HyConsultationOrder but return a Page of HyConsultationOrderBean, so the element type of the
     * page passed in differs from the page returned.
     */
    Page<HyConsultationOrderBean> queryManageDoctor(Page<HyConsultationOrder> page, String userId, String name);

    /**
     * Takes status, scheme and label as Strings, the same three filters that
     * queryDoctorHistoryPageByDoctorId takes.
     */
    Page<HyConsultationOrderBean> queryExecutionOrder(Page<HyConsultationOrder> page, String doctorId, String status,String scheme,String label);

    UserDetailVo queryUserDetail(String userId,String orderId);

    Page<HyConsultationOrderBean> queryApplying(Page<HyConsultationOrder> page, String doctorId);

    Page<HyConsultationOrderBean> queryNotPayment(Page<HyConsultationOrder> page, String doctorId);

    List<HyLabelSubCategory> queryManageDistinctLabel(String doctorId);

    List<HyScheme> queryManageDistinctScheme(String doctorId);

    List<HyLabelSubCategory> queryHistoryDistinctLabel(String doctorId);

    List<HyLabelSubCategory> queryManageLabel(String doctorId);

    List<HyScheme> queryHistoryDistinctScheme(String doctorId);

    Page<HyConsultationOrderBean> queryDoctorHistoryPageByDoctorId(Page<HyConsultationOrderBean> page, String doctorId, String status,String scheme,String label);

    HyConsultationOrder queryById(String id);

    UserDetailVo packageUserDetailVo(String doctorUserId, String orderId);

    void selectedUser(String userId,String planId,String currentUserId);

    void agreeManage(String doctorUserId, String orderId);

    void refuseManage(String doctorUserId, String orderId);

    void userEndManage(String orderId);

    void userRefuseManage(String orderId);

    Page<HyConsultationOrderBean> queryPageByDoctorUserId(Page<HyConsultationOrderBean> page, String userId);

    Page<HyConsultationOrderBean> queryPageByUserId(Page<HyConsultationOrderBean> page, String userId);

    void selectedDoctor(String doctorUserId, String userId);

    int doctorManageCount(String doctorUserId);

    int update(HyConsultationOrder record);

    /**
     * Takes only a Date, with no order or user id, unlike the other state changes here.
     */
    void ManageOrderAdmission(Date date);
}
