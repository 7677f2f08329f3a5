/*
 * Declares the referral-order operations on JhsxReferral entities. Orders are created from either
 * the doctor side or the user side and then moved through agree, refuse, pay, refund, evaluate,
 * expire and end steps. Paged and list queries serve doctors and users and return JhsxReferralBean
 * rows. Helper queries supply the distinct labels and schemes used for filtering. Most operations
 * name orders by string ids or order numbers, and prices travel as strings.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.JhsxReferralBean;
import com.telroza.xiaoerke.modules.haoyun.beans.UserDetailVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelSubCategory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyScheme;
import com.telroza.xiaoerke.modules.haoyun.entity.JhsxReferral;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Date;
import java.util.List;

public interface JhsxReferralService {

    /**
     * The refund flow is split across three calls. applyRefundOrder and refuseRefundOrder each
     * take a reason string, while refundOrder takes only the order id and user id.
     */
    void refundOrder(String id,String userId);

    int queryMyDoctorNumber(String userId);

    void refuseRefundOrder(String id,String userId,String refundReason);

    void applyRefundOrder(String id,String userId,String refundReason);

    /**
     * Both refund-related page queries take a JhsxReferralBean as the filter object alongside the
     * page.
     */
    Page<JhsxReferralBean> queryAlreadyPaidPage(Page<JhsxReferralBean> page, JhsxReferralBean hyDoctorManageOrder);

    Page<JhsxReferralBean> queryApplyRefundPage(Page<JhsxReferralBean> page, JhsxReferralBean hyDoctorManageOrder);

    List<User> queryOutDoctorList();

    List<User> queryInnerDoctorList();

    void payOrderInvalid(String orderId);

    boolean currentOrderIsExist(String doctorUserId, String userId);

    JhsxReferral queryManageOrderByOrderId(String id);

    JhsxReferral queryByOrderNo(String orderNo);

    void doctorInviteInvalid(String orderId);

    void userInviteInvalid(String orderId);

    void orderInvalid(String orderId);

    /**
     * The four string arguments are ordered user, scheme, doctor, price here, but doctor, scheme,
     * user, price in createOrder. Since all four are Strings, mixing up the two methods compiles
     * and silently swaps the doctor and the user.
     */
    JhsxReferral createOrderByUserId(String userId, String schemeId, String doctorId, String price);

    JhsxReferral createOrder(String doctorId, String schemeId, String userId, String price);

    /**
     * The price and buy time arrive as strings, while the end time is a Date.
     */
    void updatePayOrderStatus(String orderId, String price, String buyTime, Date endTime);

    int queryOrderNumber(String doctorId);

    /**
     * Takes the evaluation text plus three Integer scores named key, key2 and key3.
     */
    void userEvaluateDoctor(String orderId, String content, Integer key, Integer key2, Integer key3);

    Page<JhsxReferralBean> queryMyOrderHistory(Page<JhsxReferralBean> page, String userId);

    Page<JhsxReferralBean> queryMyOrder(Page<JhsxReferralBean> page, String userId);

    /**
     * This query and those on the next lines up to queryNotPayment take a Page of JhsxReferral
     * entities but return a Page of JhsxReferralBean. The other page queries use the bean type on
     * both sides.
     */
    Page<JhsxReferralBean> queryManageDoctor(Page<JhsxReferral> page, String userId, String name);

    /**
     * The status, scheme and label filters are passed as plain strings. The same trio appears on
     * queryDoctorHistoryPageByDoctorId.
     */
    Page<JhsxReferralBean> queryExecutionOrder(Page<JhsxReferral> page, String doctorId,String status,String scheme,String label);

    UserDetailVo queryUserDetail(String userId, String orderId);

    Page<JhsxReferralBean> queryApplying(Page<JhsxReferral> page, String doctorId);

    Page<JhsxReferralBean> queryNotPayment(Page<JhsxReferral> page, String doctorId);

    List<HyLabelSubCategory> queryManageDistinctLabel(String doctorId);

    List<HyScheme> queryManageDistinctScheme(String doctorId);

    List<HyLabelSubCategory> queryHistoryDistinctLabel(String doctorId);

    List<HyLabelSubCategory> queryManageLabel(String doctorId);

    List<HyScheme> queryHistoryDistinctScheme(String doctorId);

    Page<JhsxReferralBean> queryDoctorHistoryPageByDoctorId(Page<JhsxReferralBean> page, String doctorId,String status,String scheme,String label);

    JhsxReferral queryById(String id);

    UserDetailVo packageUserDetailVo(String doctorUserId, String orderId);

    void selectedUser(String userId, String planId, String currentUserId);

    void agreeManage(String doctorUserId, String orderId);

    void refuseManage(String doctorUserId, String orderId);

    void userEndManage(String orderId);

    void userRefuseManage(String orderId);

    Page<JhsxReferralBean> queryPageByDoctorUserId(Page<JhsxReferralBean> page, String userId);

    Page<JhsxReferralBean> queryPageByUserId(Page<JhsxReferralBean> page, String userId);

    void selectedDoctor(String doctorUserId, String userId);

    int doctorManageCount(String doctorUserId);

    int update(JhsxReferral record);

    /**
     * Takes only a date, with no order or user id.
     */
    void ManageOrderAdmission(Date date);
}
