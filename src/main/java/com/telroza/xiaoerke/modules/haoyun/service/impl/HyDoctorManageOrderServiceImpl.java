/*
 * Keeps each doctor-managed order as a row whose status code moves through fixed transitions,
 * stored and read through HyDoctorManageOrderDao. New orders go through insertOrder with a
 * starting status and the initiator as creator. Every later move goes through changeStatus, which
 * writes only when the order holds one of the listed source statuses, so a repeated or
 * out-of-order call leaves the row unchanged without an error. Queries build a
 * HyDoctorManageOrderCondition from a doctor id, a user id and a status group, then hand it to the
 * DAO's list, page or distinct-value queries. Doctor-facing changes first check ownership through
 * queryExisting, which throws BusinessException.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorManageOrderBean;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorManageOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.UserDetailVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyDoctorManageOrderDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelSubCategory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyScheme;
import com.telroza.xiaoerke.modules.haoyun.entity.HySchemeDoctor;
import com.telroza.xiaoerke.modules.haoyun.entity.HyYunSubStatus;
import com.telroza.xiaoerke.modules.haoyun.enums.HyDoctorManageOrderEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorManageOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyLabelSubCategoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyPlanUserService;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeDoctorService;
import com.telroza.xiaoerke.modules.haoyun.service.HyYunSubStatusService;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 医生健康管理订单。
 * 用户申请（WAIT_DOTOC_AGREE）后医生同意（DOCTOR_AGREE）或拒绝（DOCTOR_REFUSE）；医生邀请（WAIT_USER_AGREE）后
 * 用户支付或拒绝（USER_REFUSE）；支付后管理中（USER_PAY_SUCCESS），用户结束（USER_NOT_EVALUATE）或到期（ORDER_END），
 * 评价后为 USER_EVALUATE。邀请七天未应答、同意后未支付、入档都会使订单失效。
 */
@Service
public class HyDoctorManageOrderServiceImpl implements HyDoctorManageOrderService {

    /**
     * Every order read and write in this class goes through this DAO.
     */
    @Autowired
    HyDoctorManageOrderDao hyDoctorManageOrderDao;
    /**
     * Gives insertOrder the doctor's price for a scheme and gives queryManageDistinctScheme the
     * doctor's enabled schemes.
     */
    @Autowired
    HySchemeDoctorService hySchemeDoctorService;
    /**
     * Used only by queryUserDetail to attach the user's labels.
     */
    @Autowired
    HyLabelSubCategoryService hyLabelSubCategoryService;
    /**
     * Used only by queryUserDetail to fill in the stage name.
     */
    @Autowired
    HyYunSubStatusService hyYunSubStatusService;
    /**
     * Used only by selectedUser, to enrol the invited user in a plan.
     */
    @Autowired
    HyPlanUserService hyPlanUserService;
    /**
     * Used only by queryUserDetail to load the user's profile.
     */
    @Autowired
    UserInfoService userInfoService;

    /** 进行中：申请、同意待支付、邀请待支付、管理中 */
    private static final HyDoctorManageOrderEnum[] CURRENT = {HyDoctorManageOrderEnum.WAIT_DOTOC_AGREE,
            HyDoctorManageOrderEnum.DOCTOR_AGREE, HyDoctorManageOrderEnum.WAIT_USER_AGREE,
            HyDoctorManageOrderEnum.USER_PAY_SUCCESS};
    /** 已完成（计入医生订单数） */
    private static final HyDoctorManageOrderEnum[] FINISHED = {HyDoctorManageOrderEnum.ORDER_END,
            HyDoctorManageOrderEnum.USER_EVALUATE, HyDoctorManageOrderEnum.USER_NOT_EVALUATE};
    /** 历史：已完成、拒绝、退单、失效 */
    private static final HyDoctorManageOrderEnum[] HISTORY = {HyDoctorManageOrderEnum.ORDER_END,
            HyDoctorManageOrderEnum.USER_EVALUATE, HyDoctorManageOrderEnum.USER_NOT_EVALUATE,
            HyDoctorManageOrderEnum.DOCTOR_REFUSE, HyDoctorManageOrderEnum.USER_REFUSE,
            HyDoctorManageOrderEnum.ORDER_REFUND, HyDoctorManageOrderEnum.ORDER_PAY_INVALID,
            HyDoctorManageOrderEnum.ORDER_INVALID, HyDoctorManageOrderEnum.DOCTOR_INVITATION_INVALID,
            HyDoctorManageOrderEnum.USER_INVITATION_INVALID};

    @Override
    public HyDoctorManageOrder queryById(String id) {
        // Plain primary-key lookup with no existence or ownership check. queryExisting treats the
        // same lookup returning null as a missing order.
        return hyDoctorManageOrderDao.selectByPrimaryKey(id);
    }

    @Override
    public HyDoctorManageOrder queryManageOrderByOrderId(String id) {
        // Same lookup as queryById. The argument is the primary key, not the orderNo generated in
        // insertOrder.
        return hyDoctorManageOrderDao.selectByPrimaryKey(id);
    }

    @Override
    public HyDoctorManageOrder queryByOrderNo(String orderNo) {
        // Only the order number is set on the condition; no status group is set here.
        HyDoctorManageOrderCondition condition = new HyDoctorManageOrderCondition();
        condition.setOrderNo(orderNo);
        List<HyDoctorManageOrder> list = hyDoctorManageOrderDao.queryList(condition);
        // If several rows share the number, the first one the DAO returns is used. A null or empty
        // result gives null.
        return list == null || list.size() == 0 ? null : list.get(0);
    }

    @Override
    public int update(HyDoctorManageOrder record) {
        return hyDoctorManageOrderDao.updateByPrimaryKeySelective(record);
    }

    /**
     * 医生与用户之间是否已有进行中的订单
     */
    @Override
    public boolean currentOrderIsExist(String doctorUserId, String userId) {
        // True when any order between this doctor and this user is in one of the four CURRENT
        // statuses. queryList never returns null, so the size check is enough.
        List<HyDoctorManageOrder> list = queryList(doctorUserId, userId, CURRENT);
        return list != null && list.size() != 0;
    }

    /**
     * 医生邀请用户：等待用户同意并支付
     */
    @Override
    public HyDoctorManageOrder createOrderByUserId(String userId, String schemeId, String doctorUserId, String price) {
        // The arguments arrive user-first but are forwarded doctor-first. The doctor is recorded
        // as creator, because the doctor sends the invitation.
        return insertOrder(doctorUserId, schemeId, userId, price, HyDoctorManageOrderEnum.WAIT_USER_AGREE, doctorUserId);
    }

    /**
     * 用户申请医生管理：等待医生同意
     */
    @Override
    public HyDoctorManageOrder createOrder(String doctorId, String schemeId, String userId, String price) {
        // The applying user is recorded as creator.
        return insertOrder(doctorId, schemeId, userId, price, HyDoctorManageOrderEnum.WAIT_DOTOC_AGREE, userId);
    }

    /**
     * 金额（分）取医生该方案的价格，没有时取传入的价格（元）
     */
    private HyDoctorManageOrder insertOrder(String doctorUserId, String schemeId, String userId, String price,
                                           HyDoctorManageOrderEnum status, String createBy) {
        // A null schemeId skips the price lookup entirely, so the passed price is used as is.
        HySchemeDoctor hySchemeDoctor = schemeId == null ? null
                : hySchemeDoctorService.querySchemeByDoctorUserIdAndSchemeId(doctorUserId, schemeId);
        if (hySchemeDoctor != null && hySchemeDoctor.getPrice() != null) {
            // The scheme price replaces the passed price and then goes through the same times-100
            // conversion below.
            price = String.valueOf(hySchemeDoctor.getPrice());
        }
        Integer cents = null;
        if (price != null && price.trim().length() > 0) {
            // The text is read as yuan and rounded to whole cents. For example, "12.5" gives 1250,
            // and "0.1" gives 10.000000000000002, which rounds to 10. Text that is not a number
            // throws NumberFormatException before anything is inserted. A null or blank price
            // leaves all three price fields null.
            cents = (int) Math.round(Double.parseDouble(price.trim()) * 100);
        }
        HyDoctorManageOrder order = new HyDoctorManageOrder();
        order.setId(IdGen.vestaId());
        // The order number comes from its own IdGen.vestaId call; queryByOrderNo searches by this
        // value.
        order.setOrderNo(IdGen.vestaId());
        order.setUserId(userId);
        order.setDoctorUserId(doctorUserId);
        order.setHySchemeId(schemeId);
        // Price, original price and actual price all start equal; no discount is applied at
        // creation.
        order.setPrice(cents);
        order.setOriginalPrice(cents);
        order.setActualPrice(cents);
        order.setOrderStatus(status.getCode());
        order.setCreateBy(new User(createBy));
        order.setCreateDate(new Date());
        order.setDelFlag("0");
        // Returns the in-memory order that was just inserted.
        hyDoctorManageOrderDao.insertSelective(order);
        return order;
    }

    /** 医生邀请过期 */
    @Override
    public void doctorInviteInvalid(String orderId) {
        // Acts only on WAIT_USER_AGREE orders. A null id, a missing row or any other status leaves
        // everything unchanged. No operator is recorded.
        changeStatus(orderId, null, HyDoctorManageOrderEnum.DOCTOR_INVITATION_INVALID, HyDoctorManageOrderEnum.WAIT_USER_AGREE);
    }

    /** 用户申请过期 */
    @Override
    public void userInviteInvalid(String orderId) {
        // A user's pending application (WAIT_DOTOC_AGREE) becomes USER_INVITATION_INVALID.
        changeStatus(orderId, null, HyDoctorManageOrderEnum.USER_INVITATION_INVALID, HyDoctorManageOrderEnum.WAIT_DOTOC_AGREE);
    }

    /** 未支付订单过期 */
    @Override
    public void payOrderInvalid(String orderId) {
        // Covers both unpaid paths: an application the doctor agreed to, and an invitation the
        // user has not yet paid.
        changeStatus(orderId, null, HyDoctorManageOrderEnum.ORDER_PAY_INVALID,
                HyDoctorManageOrderEnum.DOCTOR_AGREE, HyDoctorManageOrderEnum.WAIT_USER_AGREE);
    }

    /** 管理期满，订单结束 */
    @Override
    public void orderInvalid(String orderId) {
        // Only USER_PAY_SUCCESS moves to ORDER_END. Unlike admission, this path does not set an
        // end time.
        changeStatus(orderId, null, HyDoctorManageOrderEnum.ORDER_END, HyDoctorManageOrderEnum.USER_PAY_SUCCESS);
    }

    /** 医生同意管理，等待用户支付 */
    @Override
    public void agreeManage(String doctorUserId, String orderId) {
        // agree_manage 传的是申请人的用户 id：取其向本医生待同意的订单
        List<HyDoctorManageOrder> applying = orderId == null ? new ArrayList<HyDoctorManageOrder>() : queryList(doctorUserId, orderId, HyDoctorManageOrderEnum.WAIT_DOTOC_AGREE);
        // orderId is first read as the applicant's user id, and the first pending application from
        // that user to this doctor is taken. If there is none, it is treated as a real order id
        // through queryExisting, which throws ORDER_INFO_NOT_NULL when the order is missing
        // (including a null orderId) and NO_AUTHORITY when it belongs to another doctor. A found
        // order outside WAIT_DOTOC_AGREE is left unchanged.
        changeStatus(applying.isEmpty() ? queryExisting(orderId, doctorUserId) : applying.get(0), doctorUserId, HyDoctorManageOrderEnum.DOCTOR_AGREE, HyDoctorManageOrderEnum.WAIT_DOTOC_AGREE);
    }

    /** 医生拒绝管理 */
    @Override
    public void refuseManage(String doctorUserId, String orderId) {
        // Throws when the order is missing or belongs to another doctor. Only WAIT_DOTOC_AGREE
        // moves to DOCTOR_REFUSE; any other status is left alone.
        changeStatus(queryExisting(orderId, doctorUserId), doctorUserId, HyDoctorManageOrderEnum.DOCTOR_REFUSE, HyDoctorManageOrderEnum.WAIT_DOTOC_AGREE);
    }

    /** 用户结束管理，待评价 */
    @Override
    public void userEndManage(String orderId) {
        // Throws only when the order is missing. No check ties the order to a particular user.
        changeStatus(queryExisting(orderId), null, HyDoctorManageOrderEnum.USER_NOT_EVALUATE, HyDoctorManageOrderEnum.USER_PAY_SUCCESS);
    }

    /** 用户拒绝医生的邀请 */
    @Override
    public void userRefuseManage(String orderId) {
        // Only WAIT_USER_AGREE moves to USER_REFUSE; any other status is left alone.
        changeStatus(queryExisting(orderId), null, HyDoctorManageOrderEnum.USER_REFUSE, HyDoctorManageOrderEnum.WAIT_USER_AGREE);
    }

    /**
     * 用户入档：管理中的订单在入档日结束，待支付的订单失效
     */
    @Override
    public void admission(HyDoctorManageOrder order, Date date) {
        if (order == null) {
            // A null order is ignored.
            return;
        }
        // The end time is set on the in-memory object so that the selective update inside
        // changeStatus writes it together with ORDER_END. A null date means now.
        order.setEndTime(date == null ? new Date() : date);
        // If the order is not being managed, the fallback reloads it by id, so the end time set
        // above is not saved. For example, DOCTOR_AGREE becomes ORDER_PAY_INVALID without an end
        // time. A WAIT_DOTOC_AGREE order or a history order matches neither step and is left
        // unchanged.
        if (!changeStatus(order, null, HyDoctorManageOrderEnum.ORDER_END, HyDoctorManageOrderEnum.USER_PAY_SUCCESS)) {
            changeStatus(order.getId(), null, HyDoctorManageOrderEnum.ORDER_PAY_INVALID,
                    HyDoctorManageOrderEnum.DOCTOR_AGREE, HyDoctorManageOrderEnum.WAIT_USER_AGREE);
        }
    }

    /**
     * 用户评价（内容、专业、服务、回复），订单进入已评价
     */
    @Override
    public void userEvaluateDoctor(String orderId, String content, Integer key, Integer key2, Integer key3) {
        // Throws ORDER_INFO_NOT_NULL when the order is missing; there is no check on which user is
        // evaluating.
        HyDoctorManageOrder order = queryExisting(orderId);
        // The evaluation fields are saved only if the status change below happens. An order in any
        // other status keeps its old evaluation, with nothing written.
        order.setEvaluateText(content);
        order.setEvaluateZhuanye(key);
        order.setEvaluateFuwu(key2);
        order.setEvaluateHuifu(key3);
        // A managed order (USER_PAY_SUCCESS) can be evaluated directly, skipping the ended state.
        changeStatus(order, null, HyDoctorManageOrderEnum.USER_EVALUATE, HyDoctorManageOrderEnum.USER_NOT_EVALUATE,
                HyDoctorManageOrderEnum.ORDER_END, HyDoctorManageOrderEnum.USER_PAY_SUCCESS);
    }

    /**
     * 医生把用户加入管理（发出邀请），planId 非空时同时把用户加入该计划
     */
    @Override
    public void selectedUser(String userId, String planId, String currentUserId) {
        // Inserts without a scheme or price, so all price fields are null. This method does not
        // call currentOrderIsExist; callers that need one open order per pair must check first.
        insertOrder(currentUserId, null, userId, null, HyDoctorManageOrderEnum.WAIT_USER_AGREE, currentUserId);
        // A null or whitespace-only planId skips plan enrolment. The order is already inserted
        // before the plan save runs.
        if (planId != null && planId.trim().length() > 0) {
            hyPlanUserService.save(userId, planId, currentUserId, currentUserId);
        }
    }

    /**
     * 用户把医生加入我的医生（发出申请）
     */
    @Override
    public void selectedDoctor(String doctorUserId, String userId) {
        // Same pattern as selectedUser, but the user applies and is recorded as creator; no plan
        // is involved.
        insertOrder(doctorUserId, null, userId, null, HyDoctorManageOrderEnum.WAIT_DOTOC_AGREE, userId);
    }

    /** 管理我的医生数（管理中的订单的医生，去重） */
    @Override
    public int queryMyDoctorNumber(String userId) {
        // The set removes repeats. For example, three managed orders with doctors A, A and B give
        // 2.
        Set<String> doctors = new HashSet<String>();
        for (HyDoctorManageOrder order : queryList(null, userId, HyDoctorManageOrderEnum.USER_PAY_SUCCESS)) {
            doctors.add(order.getDoctorUserId());
        }
        return doctors.size();
    }

    /** 医生已完成的订单数 */
    @Override
    public int queryOrderNumber(String doctorId) {
        // Counts order rows, not distinct users; one user with two finished orders counts twice.
        return queryList(doctorId, null, FINISHED).size();
    }

    /** 医生管理中的订单数 */
    @Override
    public int doctorManageCount(String doctorUserId) {
        // Counts managed order rows, so a user under two managed orders with this doctor counts
        // twice.
        return queryList(doctorUserId, null, HyDoctorManageOrderEnum.USER_PAY_SUCCESS).size();
    }

    /** 医生的已过期未支付订单id */
    @Override
    public List<String> getOverdueOrderId(String userId) {
        List<String> ids = new ArrayList<String>();
        // The userId argument is matched against the doctor column, not the user column.
        for (HyDoctorManageOrder order : queryList(userId, null, HyDoctorManageOrderEnum.ORDER_PAY_INVALID)) {
            ids.add(order.getId());
        }
        return ids;
    }

    /** 管理中的用户，可按孕育阶段、方案、标签（逗号分隔的id）筛选 */
    @Override
    public Page<HyDoctorManageOrderBean> queryExecutionOrder(Page<HyDoctorManageOrder> page, String doctorId, String status, String scheme, String label) {
        // Status, scheme and label filters are added on top of the managed-status filter.
        HyDoctorManageOrderCondition condition = condition(doctorId, null, HyDoctorManageOrderEnum.USER_PAY_SUCCESS);
        filter(condition, status, scheme, label);
        // The raw Page cast bridges the parameter's element type and the bean type the DAO page
        // query works with.
        return hyDoctorManageOrderDao.queryPage((Page) page, condition);
    }

    /** 历史用户，筛选同 queryExecutionOrder */
    @Override
    public Page<HyDoctorManageOrderBean> queryDoctorHistoryPageByDoctorId(Page<HyDoctorManageOrderBean> page, String doctorId, String status, String scheme, String label) {
        // Same filters as queryExecutionOrder, applied over the HISTORY status group.
        HyDoctorManageOrderCondition condition = condition(doctorId, null, HISTORY);
        filter(condition, status, scheme, label);
        return hyDoctorManageOrderDao.queryPage(page, condition);
    }

    /** 用户的申请，等待医生应答 */
    @Override
    public Page<HyDoctorManageOrderBean> queryApplying(Page<HyDoctorManageOrder> page, String doctorId) {
        // Raw cast as in queryExecutionOrder.
        return hyDoctorManageOrderDao.queryPage((Page) page, condition(doctorId, null, HyDoctorManageOrderEnum.WAIT_DOTOC_AGREE));
    }

    /** 等待用户支付 */
    @Override
    public Page<HyDoctorManageOrderBean> queryNotPayment(Page<HyDoctorManageOrder> page, String doctorId) {
        // Both unpaid states: an application the doctor agreed to, and a pending invitation.
        return hyDoctorManageOrderDao.queryPage((Page) page,
                condition(doctorId, null, HyDoctorManageOrderEnum.DOCTOR_AGREE, HyDoctorManageOrderEnum.WAIT_USER_AGREE));
    }

    /** 医生进行中的订单 */
    @Override
    public Page<HyDoctorManageOrderBean> queryPageByDoctorUserId(Page<HyDoctorManageOrderBean> page, String userId) {
        // The userId argument is used as the doctor filter.
        return hyDoctorManageOrderDao.queryPage(page, condition(userId, null, CURRENT));
    }

    /** 我的医生团队：管理中的订单 */
    @Override
    public Page<HyDoctorManageOrderBean> queryPageByUserId(Page<HyDoctorManageOrderBean> page, String userId) {
        // Only managed orders (USER_PAY_SUCCESS) are listed; pending or unpaid ones are not.
        return hyDoctorManageOrderDao.queryPage(page, condition(null, userId, HyDoctorManageOrderEnum.USER_PAY_SUCCESS));
    }

    /** 用户进行中的订单 */
    @Override
    public Page<HyDoctorManageOrderBean> queryMyOrder(Page<HyDoctorManageOrderBean> page, String userId) {
        // User side of queryPageByDoctorUserId, using the same CURRENT group.
        return hyDoctorManageOrderDao.queryPage(page, condition(null, userId, CURRENT));
    }

    /** 用户的历史订单 */
    @Override
    public Page<HyDoctorManageOrderBean> queryMyOrderHistory(Page<HyDoctorManageOrderBean> page, String userId) {
        // Same HISTORY group as the doctor's history pages.
        return hyDoctorManageOrderDao.queryPage(page, condition(null, userId, HISTORY));
    }

    /** 管理中用户的标签 */
    @Override
    public List<HyLabelSubCategory> queryManageLabel(String doctorId) {
        // The DAO picks the distinct labels across orders in USER_PAY_SUCCESS.
        return hyDoctorManageOrderDao.queryDistinctLabel(condition(doctorId, null, HyDoctorManageOrderEnum.USER_PAY_SUCCESS));
    }

    /** 医生开通的方案；没有时为 null */
    @Override
    public List<HyScheme> queryManageDistinctScheme(String doctorId) {
        // Reads the doctor's enabled schemes and does not look at orders at all.
        List<HySchemeDoctor> schemeDoctorList = hySchemeDoctorService.querySchemeList(doctorId);
        if (schemeDoctorList == null || schemeDoctorList.size() == 0) {
            // Returns null rather than an empty list, so callers must check for null.
            return null;
        }
        List<HyScheme> list = new ArrayList<HyScheme>();
        for (HySchemeDoctor hySchemeDoctor : schemeDoctorList) {
            // Each entry is the HyScheme attached to the scheme-doctor link, in the order the
            // service returns them.
            list.add(hySchemeDoctor.getHyScheme());
        }
        return list;
    }

    /** 历史用户的标签 */
    @Override
    public List<HyLabelSubCategory> queryHistoryDistinctLabel(String doctorId) {
        // Label choices for the history filter, drawn from the HISTORY group.
        return hyDoctorManageOrderDao.queryDistinctLabel(condition(doctorId, null, HISTORY));
    }

    /** 历史订单的方案 */
    @Override
    public List<HyScheme> queryHistoryDistinctScheme(String doctorId) {
        // Unlike queryManageDistinctScheme, these schemes come from the orders themselves.
        return hyDoctorManageOrderDao.queryDistinctScheme(condition(doctorId, null, HISTORY));
    }

    /**
     * 用户资料、标签和当前孕育阶段
     */
    @Override
    public UserDetailVo queryUserDetail(String userId, String orderId) {
        User user = userInfoService.getUserById(userId);
        if (user == null) {
            // A missing user throws USER_NOT_EXISTS before anything else is built.
            throw new BusinessException(HaoyunErrors.USER_NOT_EXISTS);
        }
        UserDetailVo userDetailVo = new UserDetailVo();
        userDetailVo.setId(user.getId());
        userDetailVo.setName(user.getName());
        userDetailVo.setBuckter(user.getBuckter());
        userDetailVo.setMarketer(user.getMarketer());
        userDetailVo.setPhoto(user.getPhoto());
        userDetailVo.setSex(user.getSex());
        userDetailVo.setDetailedAddress(user.getDetailedAddress());
        userDetailVo.setHeight(user.getHeight());
        userDetailVo.setWeight(user.getWeight());
        userDetailVo.setBirthDate(user.getBirthDate());
        userDetailVo.setRegion(user.getRegion());
        // The labels come from the label service, not from the order.
        userDetailVo.setLabelList(hyLabelSubCategoryService.queryByUserId(userId));
        HyYunSubStatus status = hyYunSubStatusService.queryStatusByUserId(userId);
        // A user without a stage record gets an empty name instead of null.
        userDetailVo.setStatusName(status == null ? "" : status.getName());
        return userDetailVo;
    }

    /**
     * 订单用户的详情
     */
    @Override
    public UserDetailVo packageUserDetailVo(String doctorUserId, String orderId) {
        // The ownership check runs first, so ORDER_INFO_NOT_NULL or NO_AUTHORITY is thrown before
        // the user lookup can throw USER_NOT_EXISTS.
        return queryUserDetail(queryExisting(orderId, doctorUserId).getUserId(), orderId);
    }

    /** 订单不存在时抛出 ORDER_INFO_NOT_NULL */
    private HyDoctorManageOrder queryExisting(String orderId) {
        // A null id skips the query and gives the same error as a missing row.
        HyDoctorManageOrder order = orderId == null ? null : hyDoctorManageOrderDao.selectByPrimaryKey(orderId);
        if (order == null) {
            throw new BusinessException(HaoyunErrors.ORDER_INFO_NOT_NULL);
        }
        return order;
    }

    /** 该医生的订单；是别的医生的时抛出 NO_AUTHORITY */
    private HyDoctorManageOrder queryExisting(String orderId, String doctorUserId) {
        HyDoctorManageOrder order = queryExisting(orderId);
        // Exact string comparison; a null doctorUserId argument never matches and so throws
        // NO_AUTHORITY.
        if (!order.getDoctorUserId().equals(doctorUserId)) {
            throw new BusinessException(HaoyunErrors.NO_AUTHORITY);
        }
        return order;
    }

    /**
     * Loads a fresh copy by id. Changes made to some other in-memory copy of the order are not
     * carried along.
     */
    private boolean changeStatus(String orderId, String userId, HyDoctorManageOrderEnum to, HyDoctorManageOrderEnum... from) {
        HyDoctorManageOrder order = orderId == null ? null : hyDoctorManageOrderDao.selectByPrimaryKey(orderId);
        // A null id or a missing row returns false without throwing.
        return order != null && changeStatus(order, userId, to, from);
    }

    /**
     * 订单处于 from 之一时改为 to 并保存（userId 为操作人），返回是否修改
     */
    private boolean changeStatus(HyDoctorManageOrder order, String userId, HyDoctorManageOrderEnum to, HyDoctorManageOrderEnum... from) {
        // An order has one stored status, so at most one source status can match. An empty from
        // list always returns false.
        for (HyDoctorManageOrderEnum status : from) {
            // A null stored status never matches, so the order is left unchanged.
            if (status.getCode().equals(order.getOrderStatus())) {
                // One timestamp is used, so the operation time and update time are always equal.
                Date now = new Date();
                order.setOrderStatus(to.getCode());
                order.setOperationTime(now);
                order.setUpdateDate(now);
                // A null operator keeps whatever updateBy the order already had.
                if (userId != null) {
                    order.setUpdateBy(new User(userId));
                }
                // The selective update writes every non-null field of this object. This is how the
                // end time from admission and the evaluation fields are saved along with the
                // status.
                hyDoctorManageOrderDao.updateByPrimaryKeySelective(order);
                return true;
            }
        }
        return false;
    }

    /**
     * Never returns null, so callers can call size or loop over the result directly.
     */
    private List<HyDoctorManageOrder> queryList(String doctorUserId, String userId, HyDoctorManageOrderEnum... statuses) {
        List<HyDoctorManageOrder> list = hyDoctorManageOrderDao.queryList(condition(doctorUserId, userId, statuses));
        return list == null ? new ArrayList<HyDoctorManageOrder>() : list;
    }

    /**
     * Null doctor or user ids are set on the condition as null. Status codes are converted with
     * toString; for example, CURRENT gives four code strings.
     */
    private HyDoctorManageOrderCondition condition(String doctorUserId, String userId, HyDoctorManageOrderEnum... statuses) {
        HyDoctorManageOrderCondition condition = new HyDoctorManageOrderCondition();
        condition.setDoctorUserId(doctorUserId);
        condition.setUserId(userId);
        List<String> statusList = new ArrayList<String>();
        for (HyDoctorManageOrderEnum status : statuses) {
            statusList.add(status.getCode().toString());
        }
        condition.setStatusList(statusList);
        return condition;
    }

    /** 逗号分隔的孕育阶段、方案、标签id，空的不筛选 */
    private void filter(HyDoctorManageOrderCondition condition, String status, String scheme, String label) {
        // Each filter is null when its input is null or blank.
        condition.setYunStatusList(split(status));
        condition.setSchemeList(split(scheme));
        condition.setLabelList(split(label));
    }

    private List<String> split(String ids) {
        // Only the ends are trimmed. For example, "1,2" gives ["1","2"]; "1, 2" gives ["1"," 2"];
        // "1,2," gives ["1","2"] because split drops trailing empties; and ",1" gives ["","1"].
        // The list is fixed-size.
        return ids == null || ids.trim().length() == 0 ? null : Arrays.asList(ids.trim().split(","));
    }
}
