/*
 * Contract for doctor manage orders, laid out like the consultation order contract. It creates
 * orders from either side, invalidates, agrees or refuses, ends, admits and evaluates them, and
 * pages orders for doctors and users. State changes mostly take an order id, and some also take
 * the acting user's id. Queries return HyDoctorManageOrderBean pages, counts, distinct labels and
 * schemes, overdue ids, or user detail views.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorManageOrderBean;
import com.telroza.xiaoerke.modules.haoyun.beans.UserDetailVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelSubCategory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyScheme;

import java.util.Date;
import java.util.List;

public interface HyDoctorManageOrderService {

    HyDoctorManageOrder queryById(String id);

    HyDoctorManageOrder queryManageOrderByOrderId(String id);

    HyDoctorManageOrder queryByOrderNo(String orderNo);

    int update(HyDoctorManageOrder record);

    boolean currentOrderIsExist(String doctorUserId, String userId);

    /**
     * createOrderByUserId takes userId first and doctorUserId third, while createOrder takes
     * doctorId first and userId third. All are Strings, so a swapped call still compiles.
     */
    HyDoctorManageOrder createOrderByUserId(String userId, String schemeId, String doctorUserId, String price);

    HyDoctorManageOrder createOrder(String doctorId, String schemeId, String userId, String price);

    void doctorInviteInvalid(String orderId);

    void userInviteInvalid(String orderId);

    void payOrderInvalid(String orderId);

    void orderInvalid(String orderId);

    void agreeManage(String doctorUserId, String orderId);

    void refuseManage(String doctorUserId, String orderId);

    void userEndManage(String orderId);

    void userRefuseManage(String orderId);

    /**
     * Unlike the id-only state changes, admission takes the order object itself and a Date.
     */
    void admission(HyDoctorManageOrder order, Date date);

    void userEvaluateDoctor(String orderId, String content, Integer key, Integer key2, Integer key3);

    void selectedUser(String userId, String planId, String currentUserId);

    void selectedDoctor(String doctorUserId, String userId);

    int queryMyDoctorNumber(String userId);

    int queryOrderNumber(String doctorId);

    int doctorManageCount(String doctorUserId);

    /**
     * Returns only ids, not order objects, for a user's overdue orders.
     */
    List<String> getOverdueOrderId(String userId);

    /**
     * queryExecutionOrder, queryApplying and queryNotPayment take a Page of HyDoctorManageOrder
     * and return a Page of HyDoctorManageOrderBean. The other page queries take and return the
     * Bean page.
     */
    Page<HyDoctorManageOrderBean> queryExecutionOrder(Page<HyDoctorManageOrder> page, String doctorId, String status, String scheme, String label);

    Page<HyDoctorManageOrderBean> queryDoctorHistoryPageByDoctorId(Page<HyDoctorManageOrderBean> page, String doctorId, String status, String scheme, String label);

    Page<HyDoctorManageOrderBean> queryApplying(Page<HyDoctorManageOrder> page, String doctorId);

    Page<HyDoctorManageOrderBean> queryNotPayment(Page<HyDoctorManageOrder> page, String doctorId);

    Page<HyDoctorManageOrderBean> queryPageByDoctorUserId(Page<HyDoctorManageOrderBean> page, String userId);

    Page<HyDoctorManageOrderBean> queryPageByUserId(Page<HyDoctorManageOrderBean> page, String userId);

    Page<HyDoctorManageOrderBean> queryMyOrder(Page<HyDoctorManageOrderBean> page, String userId);

    Page<HyDoctorManageOrderBean> queryMyOrderHistory(Page<HyDoctorManageOrderBean> page, String userId);

    List<HyLabelSubCategory> queryManageLabel(String doctorId);

    List<HyScheme> queryManageDistinctScheme(String doctorId);

    List<HyLabelSubCategory> queryHistoryDistinctLabel(String doctorId);

    List<HyScheme> queryHistoryDistinctScheme(String doctorId);

    /**
     * Both build a UserDetailVo from two ids. The first takes the user id and the second the
     * doctor user id, each together with an order id.
     */
    UserDetailVo queryUserDetail(String userId, String orderId);

    UserDetailVo packageUserDetailVo(String doctorUserId, String orderId);
}
