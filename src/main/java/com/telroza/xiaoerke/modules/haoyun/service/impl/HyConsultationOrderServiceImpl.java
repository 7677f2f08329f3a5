/*
 * Keeps consultation orders between a doctor and a user as a Spring service. It creates order rows
 * with generated ids, moves their order status and refund status through single-row updates, and
 * looks orders up by id, by order number or by doctor/user pair. Every order read and write goes
 * through the injected HyConsultationOrderDao, while the scheme, label, user and sub-status
 * services supply the scheme price and the data for user detail views. createOrder records the
 * user as creator and starts at WAIT_DOTOC_AGREE, and createOrderByUserId records the doctor and
 * starts at WAIT_USER_AGREE; agreeManage, updatePayOrderStatus and the end, refuse and invalid
 * methods then move the row on. The invalid methods change a row only from given earlier statuses,
 * while agree, refuse, end and pay overwrite whatever status is stored.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyConsultationOrderBean;
import com.telroza.xiaoerke.modules.haoyun.beans.HyConsultationOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorManageOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.UserDetailVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyConsultationOrderDao;
import com.telroza.xiaoerke.modules.haoyun.dao.SysUserAccountDao;
import com.telroza.xiaoerke.modules.haoyun.dao.SysUserAccountDetailDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelSubCategory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyScheme;
import com.telroza.xiaoerke.modules.haoyun.entity.HySchemeDoctor;
import com.telroza.xiaoerke.modules.haoyun.entity.HyYunSubStatus;
import com.telroza.xiaoerke.modules.haoyun.enums.HyConsultationOrderEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.HyConsultationOrderRefundStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.example.HyConsultationOrderExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyConsultationOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorManagePlanService;
import com.telroza.xiaoerke.modules.haoyun.service.HyLabelSubCategoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeDoctorService;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserLabelService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserYunStatusService;
import com.telroza.xiaoerke.modules.haoyun.service.HyYunSubStatusService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountDetailService;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Singleton Spring bean whose collaborators are set by field injection; it holds no other mutable
 * state, so concurrent calls share only these injected beans.
 */
@Service
public class HyConsultationOrderServiceImpl   implements HyConsultationOrderService{
    /**
     * Every select, insert and update of consultation order rows in this class goes through this
     * DAO, either directly or through queryList and queryById.
     */
    @Autowired
    HyConsultationOrderDao hyConsultationOrderDao;
    @Autowired
    HyDoctorManagePlanService hyDoctorManagePlanService;
    @Autowired
    HySchemeService hySchemeService;
    @Autowired
    HyUserLabelService hyUserLabelService;
    /**
     * Loads the user row that queryUserDetail copies into the detail view.
     */
    @Autowired
    UserInfoService userInfoService;
    @Autowired
    HyUserYunStatusService hyUserYunStatusService;
    /**
     * Supplies the sub-status whose name queryUserDetail shows, or an empty name when none is
     * found.
     */
    @Autowired
    HyYunSubStatusService hyYunSubStatusService;
    /**
     * Gives the doctor/scheme pairing whose price createOrder turns into the order amount, and the
     * pairing list behind queryManageDistinctScheme.
     */
    @Autowired
    HySchemeDoctorService hySchemeDoctorService;
    /**
     * Returns the label list that queryUserDetail and packageUserDetailVo attach, looked up with
     * the order id.
     */
    @Autowired
    HyLabelSubCategoryService hyLabelSubCategoryService;
    @Autowired
    SysUserAccountDetailDao sysUserAccountDetailDao;
    @Autowired
    SysUserAccountDao sysUserAccountDao;
    @Autowired
    SysUserAccountDetailService sysUserAccountDetailService;

    /**
     * 同意订单退款
     *
     * @param id
     * @param userId
     */
    @Override
    public void refundOrder(String id, String userId) {
        // The row is not read first: a fresh object carrying only the id, updater, update time and
        // AGREE_REFUND is handed to the selective update. The current refund status is therefore
        // never checked, and the order status is not touched.
        HyConsultationOrder order = new HyConsultationOrder();
        Date date = new Date();
        order.setId(id);
        order.setUpdateBy(new User(userId));
        order.setUpdateDate(date);
        order.setRefundStatus(HyConsultationOrderRefundStatusEnum.AGREE_REFUND.getCode());
        hyConsultationOrderDao.updateByPrimaryKeySelective(order);
    }

    @Override
    public int queryMyDoctorNumber(String userId) {
        HyDoctorManageOrderCondition condition = new HyDoctorManageOrderCondition();
        condition.setOrderStatus(HyConsultationOrderEnum.USER_PAY_SUCCESS.getCode());
        condition.setUserId(userId);
        // todo 该方法没有实现
        return 1;
    }

    @Override
    public void refuseRefundOrder(String id, String userId,String refundReason) {
        // Same write pattern as refundOrder, with REFUSE_REFUND as the status. The refusal reason
        // goes into the same refundReason field that applyRefundOrder fills with the user's
        // reason.
        HyConsultationOrder order = new HyConsultationOrder();
        Date date = new Date();
        order.setId(id);
        order.setUpdateBy(new User(userId));
        order.setUpdateDate(date);
        order.setRefundReason(refundReason);
        order.setRefundStatus(HyConsultationOrderRefundStatusEnum.REFUSE_REFUND.getCode());
        hyConsultationOrderDao.updateByPrimaryKeySelective(order);
    }

    @Override
    public void applyRefundOrder(String id, String userId,String refundReason) {
        // Sets APPLY_REFUND_WAITING, which is the status queryApplyRefundPage filters on, so this
        // call is what puts an order into that review list until refundOrder or refuseRefundOrder
        // moves it on.
        HyConsultationOrder order = new HyConsultationOrder();
        Date date = new Date();
        order.setId(id);
        order.setUpdateBy(new User(userId));
        order.setUpdateDate(date);
        order.setRefundReason(refundReason);
        order.setRefundStatus(HyConsultationOrderRefundStatusEnum.APPLY_REFUND_WAITING.getCode());
        hyConsultationOrderDao.updateByPrimaryKeySelective(order);
    }

    @Override
    public Page<HyConsultationOrderBean> queryAlreadyPaidPage(Page<HyConsultationOrderBean> page, HyConsultationOrderBean bean) {
        // A null filter is replaced by an empty bean so that the flag can be set; a non-null bean
        // belongs to the caller and keeps alreadyPaid = true after the call.
        bean=bean==null?new HyConsultationOrderBean():bean;
        bean.setAlreadyPaid(true);
        return hyConsultationOrderDao.queryPage(page,bean);
    }

    @Override
    public Page<HyConsultationOrderBean> queryApplyRefundPage(Page<HyConsultationOrderBean> page, HyConsultationOrderBean bean) {
        bean=bean==null?new HyConsultationOrderBean():bean;
        // Replaces any refund status the caller put in the bean, so this page can only list orders
        // that are waiting for a refund decision.
        bean.setRefundStatus(HyConsultationOrderRefundStatusEnum.APPLY_REFUND_WAITING.getCode());
        return hyConsultationOrderDao.queryPage(page,bean);
    }

    @Override
    public List<User> queryDoctorList(){
        return hyConsultationOrderDao.queryDoctorList();
    }

    @Override
    public List<User> queryDoctorList2() {
        return hyConsultationOrderDao.queryDoctorList2();
    }

    /**
     * queryById returns null for an unknown id, so this line then throws NullPointerException, as
     * it does when the stored status is null. Only an order in DOCTOR_AGREE or WAIT_USER_AGREE
     * becomes ORDER_PAY_INVALID; any other status leaves the row as it is.
     */
    @Override
    public void payOrderInvalid(String orderId) {
        HyConsultationOrder order = queryById(orderId);
        // Both accepted statuses come before payment: WAIT_USER_AGREE is set by
        // createOrderByUserId and DOCTOR_AGREE by agreeManage, so a paid order (USER_PAY_SUCCESS)
        // is never marked as a lapsed payment here.
        if(order.getOrderStatus().equals(HyConsultationOrderEnum.DOCTOR_AGREE.getCode())||order.getOrderStatus().equals(HyConsultationOrderEnum.WAIT_USER_AGREE.getCode())){
            order.setOrderStatus(HyConsultationOrderEnum.ORDER_PAY_INVALID.getCode());
            hyConsultationOrderDao.updateByPrimaryKeySelective(order);
        }
    }

    @Override
    public boolean currentOrderIsExist(String doctorUserId, String userId) {
        // The four example objects exist only to create four criteria groups; each group has the
        // same doctor/user pair and one status, and example.or joins them, so the query means pair
        // AND status IN (WAIT_DOTOC_AGREE, DOCTOR_AGREE, USER_PAY_SUCCESS, WAIT_USER_AGREE).
        HyConsultationOrderExample example = new HyConsultationOrderExample();
        HyConsultationOrderExample example1 = new HyConsultationOrderExample();
        HyConsultationOrderExample example2 = new HyConsultationOrderExample();
        HyConsultationOrderExample example3 = new HyConsultationOrderExample();
        example.createCriteria().andDoctorUserIdEqualTo(doctorUserId).andUserIdEqualTo(userId).andOrderStatusEqualTo(HyConsultationOrderEnum.WAIT_DOTOC_AGREE.getCode());
        example.or(example1.createCriteria().andDoctorUserIdEqualTo(doctorUserId).andUserIdEqualTo(userId).andOrderStatusEqualTo(HyConsultationOrderEnum.DOCTOR_AGREE.getCode()));
        example.or(example2.createCriteria().andDoctorUserIdEqualTo(doctorUserId).andUserIdEqualTo(userId).andOrderStatusEqualTo(HyConsultationOrderEnum.USER_PAY_SUCCESS.getCode()));
        example.or(example3.createCriteria().andDoctorUserIdEqualTo(doctorUserId).andUserIdEqualTo(userId).andOrderStatusEqualTo(HyConsultationOrderEnum.WAIT_USER_AGREE.getCode()));

        List<HyConsultationOrder> list = hyConsultationOrderDao.selectByExample(example);

        // True as soon as one open order exists for the pair; a null or empty result counts as no
        // order.
        return list!=null && list.size()!=0;
    }

    @Override
    public HyConsultationOrder queryManageOrderByOrderId(String id) {
        // Reads by primary key, while queryById builds an example on the id column; both return a
        // single order for the id.
        return hyConsultationOrderDao.selectByPrimaryKey(id);
    }
    @Override
    public HyConsultationOrder queryByOrderNo(String orderNo){
        HyConsultationOrderExample example = new HyConsultationOrderExample();
        example.createCriteria().andOrderNoEqualTo(orderNo);
        List<HyConsultationOrder> list = hyConsultationOrderDao.selectByExample(example);
        // Order numbers come from IdGen.vestaId in the create methods; if several rows still
        // matched, the first row the DAO returns is used, and no match gives null.
        return list!=null && list.size()!=0?list.get(0):null;
    }

    @Override
    public void doctorInviteInvalid(String orderId) {
        // Same guard pattern as payOrderInvalid: an order waiting for the user to accept the
        // doctor's invitation (WAIT_USER_AGREE) becomes DOCTOR_INVITATION_INVALID. The full row
        // read by queryById is written back with only the status changed.
        HyConsultationOrder order = queryById(orderId);
        if(order.getOrderStatus().equals(HyConsultationOrderEnum.WAIT_USER_AGREE.getCode())){
            order.setOrderStatus(HyConsultationOrderEnum.DOCTOR_INVITATION_INVALID.getCode());
            hyConsultationOrderDao.updateByPrimaryKeySelective(order);
        }
    }

    @Override
    public void userInviteInvalid(String orderId) {
        // Mirror of doctorInviteInvalid for orders the user started: only WAIT_DOTOC_AGREE, the
        // status createOrder sets, becomes USER_INVITATION_INVALID; any other status is left
        // alone.
        HyConsultationOrder order = queryById(orderId);
        if(order.getOrderStatus().equals(HyConsultationOrderEnum.WAIT_DOTOC_AGREE.getCode())){
            order.setOrderStatus(HyConsultationOrderEnum.USER_INVITATION_INVALID.getCode());
            hyConsultationOrderDao.updateByPrimaryKeySelective(order);
        }
    }

    @Override
    public void orderInvalid(String orderId) {
        // Only a paid order (USER_PAY_SUCCESS, set by updatePayOrderStatus) can become
        // ORDER_INVALID; an unknown id or a null status throws NullPointerException at the equals
        // call.
        HyConsultationOrder order = queryById(orderId);
        if(order.getOrderStatus().equals(HyConsultationOrderEnum.USER_PAY_SUCCESS.getCode())){
            order.setOrderStatus(HyConsultationOrderEnum.ORDER_INVALID.getCode());
            hyConsultationOrderDao.updateByPrimaryKeySelective(order);
        }
    }

    @Override
    public HyConsultationOrder createOrderByUserId(String userId,String schemeId, String doctorId, String price) {
        // The doctor starts this order, so the doctor is recorded as creator and the status is
        // WAIT_USER_AGREE, which currentOrderIsExist counts as open and doctorInviteInvalid can
        // expire.
        HyConsultationOrder order = new HyConsultationOrder();
        // Id and order number come from two separate IdGen.vestaId calls; queryById and
        // queryByOrderNo look the order up by these two values.
        order.setId(IdGen.vestaId());
        order.setOrderNo(IdGen.vestaId());
        order.setCreateBy(new User(doctorId));
        order.setCreateDate(new Date());
        order.setDelFlag("0");
        order.setUser(new User(userId));
        order.setDoctorId(doctorId);
        // The price string is in yuan and is stored in cents, rounded rather than cut: "0.29"
        // gives 0.29 * 100 = 28.999999999999996, which Math.round turns into 29. A null price
        // stores a null amount, and a non-numeric string throws NumberFormatException before
        // anything is inserted.
        order.setOrderAmount(price == null ? null : Math.round(Double.parseDouble(price) * 100));
        order.setOrderStatus(HyConsultationOrderEnum.WAIT_USER_AGREE.getCode());

        hyConsultationOrderDao.insertSelective(order);
        return order;
    }

    @Override
    public HyConsultationOrder createOrder(String doctorId,String schemeId, String userId,String price) {
        // The user starts this order, so the user is creator and the status is WAIT_DOTOC_AGREE,
        // which userInviteInvalid can later expire and agreeManage or refuseManage answer.
        HyConsultationOrder order = new HyConsultationOrder();
        order.setId(IdGen.vestaId());
        order.setOrderNo(IdGen.vestaId());
        order.setCreateBy(new User(userId));
        order.setCreateDate(new Date());
        order.setDelFlag("0");
        HySchemeDoctor hySchemeDoctor = hySchemeDoctorService.querySchemeByDoctorUserIdAndSchemeId(doctorId,schemeId);
        int actualPrice = 0;
        // The amount comes from the doctor's stored price for the scheme, not from an argument; a
        // missing pairing or a null price leaves 0.
        if(hySchemeDoctor!=null && hySchemeDoctor.getPrice()!=null){
            // Yuan to cents with the cast cutting toward zero, for example 12.5 * 100.0 = 1250.0
            // gives 1250.
            actualPrice = (int) (hySchemeDoctor.getPrice() * 100.0);
        }
        order.setUser(new User(userId));
        order.setDoctorId(doctorId);
        order.setOrderAmount((long) actualPrice);
        order.setOrderStatus(HyConsultationOrderEnum.WAIT_DOTOC_AGREE.getCode());

        hyConsultationOrderDao.insertSelective(order);
        return order;
    }

    @Override
    public void updatePayOrderStatus(String orderId, String price, String buyTime, Date endTime) {
        // Kept local to each call because SimpleDateFormat instances are not thread-safe and this
        // bean serves concurrent calls.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        HyConsultationOrder order = queryById(orderId);
        // The status becomes USER_PAY_SUCCESS whatever it was before; an unknown order id throws
        // NullPointerException here because queryById returned null.
        order.setOrderStatus(HyConsultationOrderEnum.USER_PAY_SUCCESS.getCode());
        // Unlike the create methods, this price is read as cents and stored in yuan: "1234"
        // becomes 12.34. A null price leaves payAmount null, which by the selective-update
        // convention keeps the stored value.
        order.setPayAmount(price == null ? null : Double.parseDouble(price) / 100);
        try {
            order.setPayTime(buyTime == null ? null : format.parse(buyTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        hyConsultationOrderDao.updateByPrimaryKeySelective(order);
    }

    @Override
    public int queryOrderNumber(String doctorId) {
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        List<String> list = new ArrayList<String>();
        list.add(HyConsultationOrderEnum.ORDER_END.getCode().toString());
        list.add(HyConsultationOrderEnum.USER_EVALUATE.getCode().toString());
        list.add(HyConsultationOrderEnum.USER_NOT_EVALUATE.getCode().toString());
        return 1;
    }

    @Override
    public void userEvaluateDoctor(String orderId, String content, Integer key, Integer key2, Integer key3) {
        // Only the text goes into remarks together with a new update time; the order status is not
        // changed, so an order ended by userEndManage stays USER_NOT_EVALUATE after this call.
        HyConsultationOrder order = queryById(orderId);
        order.setUpdateDate(new Date());
        order.setRemarks(content);
        hyConsultationOrderDao.updateByPrimaryKeySelective(order);
    }

    @Override
    public Page<HyConsultationOrderBean> queryMyOrderHistory(Page<HyConsultationOrderBean> page, String userId) {
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        List<String> list = new ArrayList<String>();
        // 订单已经结束
        list.add(HyConsultationOrderEnum.ORDER_END.getCode().toString());
        // 用户已经评价
        list.add(HyConsultationOrderEnum.USER_EVALUATE.getCode().toString());
        // 用户未评价
        list.add(HyConsultationOrderEnum.USER_NOT_EVALUATE.getCode().toString());
        // 医生拒绝
        list.add(HyConsultationOrderEnum.DOCTOR_REFUSE.getCode().toString());
        // 退单
        list.add(HyConsultationOrderEnum.ORDER_REFUND.getCode().toString());
        // 入档后支付过期
        list.add(HyConsultationOrderEnum.ORDER_PAY_INVALID.getCode().toString());
        // 管家订单无效
        list.add(HyConsultationOrderEnum.ORDER_INVALID.getCode().toString());
        // 医生邀约管理过期
        list.add(HyConsultationOrderEnum.DOCTOR_INVITATION_INVALID.getCode().toString());
        // 用户邀约管理过期
        list.add(HyConsultationOrderEnum.USER_INVITATION_INVALID.getCode().toString());
        // 用户拒绝
        list.add(HyConsultationOrderEnum.USER_REFUSE.getCode().toString());
        return hyConsultationOrderDao.queryDoctorHistoryPage(page,condition);
    }

    @Override
    public Page<HyConsultationOrderBean> queryMyOrder(Page<HyConsultationOrderBean> page, String userId) {
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        List<String> list = new ArrayList<String>();
        list.add(HyConsultationOrderEnum.WAIT_DOTOC_AGREE.getCode().toString());
        list.add(HyConsultationOrderEnum.DOCTOR_AGREE.getCode().toString());
        list.add(HyConsultationOrderEnum.WAIT_USER_AGREE.getCode().toString());
        list.add(HyConsultationOrderEnum.USER_PAY_SUCCESS.getCode().toString());
        return null;
    }

    /**
     * 用户查看管理中的医生列表
     *
     * @param page
     * @param userId
     * @return
     */
    @Override
    public Page<HyConsultationOrderBean> queryManageDoctor(Page<HyConsultationOrder> page, String userId, String name) {
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        return null;

    }

    /**
     * 医生查看执行中的用户
     *
     * @param page
     * @param doctorId
     * @return
     */
    @Override
    public Page<HyConsultationOrderBean> queryExecutionOrder(Page<HyConsultationOrder> page, String doctorId, String status,String scheme,String label) {
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        if(label!=null && !"".equals(label==null?"":label.trim())){
            String[] labels = label.split(",");
            List<String> labelList = new ArrayList<String>();
            for(String l:labels){
                labelList.add(l);
            }
        }
        if(scheme!=null && !"".equals(scheme==null?"":scheme.trim())){
            String[] schemes = scheme.split(",");
            List<String> schemeList = new ArrayList<String>();
            for(String l:schemes){
                schemeList.add(l);
            }
        }
        if(status!=null && !"".equals(status==null?"":status.trim())){
            String[] statuss = status.split(",");
            List<String> statusList = new ArrayList<String>();
            for(String l:statuss){
                statusList.add(l);
            }
        }

        return null;

    }

    @Override
    public UserDetailVo queryUserDetail(String userId,String orderId) {
        // The user row must exist, because packageUser dereferences it and throws
        // NullPointerException on null.
        User user = userInfoService.getUserById(userId);
        UserDetailVo userDetailVo = new UserDetailVo();
        packageUser(userDetailVo,user);

        // Labels are looked up with the order id, the same call packageUserDetailVo makes, so both
        // views show the labels tied to the order.
        List<HyLabelSubCategory> list = hyLabelSubCategoryService.queryByUserId(orderId);
        userDetailVo.setLabelList(list);

        HyYunSubStatus status = hyYunSubStatusService.queryStatusByUserId(user.getId());
        // A missing sub-status gives an empty name instead of null, so callers can show the field
        // directly.
        userDetailVo.setStatusName(status==null?"":status.getName());
        return userDetailVo;
    }

    /**
     * 应答阶段
     *
     * @param page
     * @param doctorId
     * @return
     */
    @Override
    public Page<HyConsultationOrderBean> queryApplying(Page<HyConsultationOrder> page, String doctorId) {
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        return null;
    }

    @Override
    public Page<HyConsultationOrderBean> queryNotPayment(Page<HyConsultationOrder> page, String doctorId) {
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();

        return null;
    }

    @Override
    public List<HyLabelSubCategory> queryManageDistinctLabel(String doctorId) {
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        return null;
    }

    @Override
    public List<HyScheme> queryManageDistinctScheme(String doctorId) {
        // Produces one HyScheme for each doctor/scheme pairing, in the order the service returns
        // them; entries are not de-duplicated here, and null, not an empty list, comes back when
        // the doctor has no pairing.
        List<HySchemeDoctor> schemeDoctorList = hySchemeDoctorService.querySchemeList(doctorId);
        if(schemeDoctorList == null || schemeDoctorList.size() == 0){
            return null;
        }
        List<HyScheme> list = new ArrayList<HyScheme>();
        for(HySchemeDoctor hySchemeDoctor:schemeDoctorList){
            list.add(hySchemeDoctor.getHyScheme());
        }
        return list;
    }

    @Override
    public List<HyLabelSubCategory> queryHistoryDistinctLabel(String doctorId) {
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        List<String> list = new ArrayList<String>();
        list.add(HyConsultationOrderEnum.DOCTOR_INVITATION_INVALID.getCode().toString());
        list.add(HyConsultationOrderEnum.USER_INVITATION_INVALID.getCode().toString());
        list.add(HyConsultationOrderEnum.USER_EVALUATE.getCode().toString());
        list.add(HyConsultationOrderEnum.DOCTOR_REFUSE.getCode().toString());
        list.add(HyConsultationOrderEnum.USER_REFUSE.getCode().toString());
        list.add(HyConsultationOrderEnum.ORDER_END.getCode().toString());
        list.add(HyConsultationOrderEnum.USER_NOT_EVALUATE.getCode().toString());
        return null;
    }

    @Override
    public List<HyLabelSubCategory> queryManageLabel(String doctorId) {
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        List<String> list = new ArrayList<String>();
        list.add(HyConsultationOrderEnum.USER_PAY_SUCCESS.getCode().toString());
        return null;
    }

    @Override
    public List<HyScheme> queryHistoryDistinctScheme(String doctorId) {
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();

        List<String> list = new ArrayList<String>();
        list.add(HyConsultationOrderEnum.DOCTOR_INVITATION_INVALID.getCode().toString());
        list.add(HyConsultationOrderEnum.USER_INVITATION_INVALID.getCode().toString());
        list.add(HyConsultationOrderEnum.USER_EVALUATE.getCode().toString());
        list.add(HyConsultationOrderEnum.DOCTOR_REFUSE.getCode().toString());
        list.add(HyConsultationOrderEnum.USER_REFUSE.getCode().toString());
        return null;
    }

    @Override
    public Page<HyConsultationOrderBean> queryDoctorHistoryPageByDoctorId(Page<HyConsultationOrderBean> page, String doctorId, String status,String scheme,String label) {
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        if(label!=null && !"".equals(label==null?"":label.trim())){
            String[] labels = label.split(",");
            List<String> labelList = new ArrayList<String>();
            for(String l:labels){
                labelList.add(l);
            }
        }
        if(scheme!=null && !"".equals(scheme==null?"":scheme.trim())){
            String[] schemes = scheme.split(",");
            List<String> schemeList = new ArrayList<String>();
            for(String l:schemes){
                schemeList.add(l);
            }
        }
        if(status!=null && !"".equals(status==null?"":status.trim())){
            String[] statuss = status.split(",");
            List<String> statusList = new ArrayList<String>();
            for(String l:statuss){
                statusList.add(l);
            }
        }

        List<String> list = new ArrayList<String>();
        list.add(HyConsultationOrderEnum.DOCTOR_INVITATION_INVALID.getCode().toString());
        list.add(HyConsultationOrderEnum.USER_INVITATION_INVALID.getCode().toString());
        list.add(HyConsultationOrderEnum.USER_EVALUATE.getCode().toString());
        list.add(HyConsultationOrderEnum.DOCTOR_REFUSE.getCode().toString());
        list.add(HyConsultationOrderEnum.USER_REFUSE.getCode().toString());
        list.add(HyConsultationOrderEnum.ORDER_END.getCode().toString());
        list.add(HyConsultationOrderEnum.ORDER_REFUND.getCode().toString());
        // 入档后支付过期
        list.add(HyConsultationOrderEnum.ORDER_PAY_INVALID.getCode().toString());
        list.add(HyConsultationOrderEnum.ORDER_INVALID.getCode().toString());
        list.add(HyConsultationOrderEnum.USER_NOT_EVALUATE.getCode().toString());


        return null;
    }

    @Override
    public HyConsultationOrder queryById(String id) {
        // Unlike agreeManage and the other example-based methods, callers of this lookup get null
        // for an unknown id instead of a BusinessException, and the status-changing callers then
        // fail on that null.
        HyConsultationOrderExample example = new HyConsultationOrderExample();
        example.createCriteria().andIdEqualTo(id);
        List<HyConsultationOrder> list = hyConsultationOrderDao.selectByExample(example);
        return list!=null && list.size()!=0?list.get(0):null;
    }

    @Override
    public UserDetailVo packageUserDetailVo(String doctorUserId, String orderId) {
        // todo doctorUserId  无用
        HyConsultationOrder order = queryById(orderId);
        // Only the label list is filled in; the other fields of the view keep their defaults.
        UserDetailVo userDetailVo = new UserDetailVo();
        List<HyLabelSubCategory> list = hyLabelSubCategoryService.queryByUserId(orderId);
        userDetailVo.setLabelList(list);

        return userDetailVo;
    }
    /**
     * Copies the profile fields one by one from the user row into the view; user must not be null.
     */
    private void packageUser(UserDetailVo userDetailVo,User user){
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

    }
    @Override
    public void selectedUser(String userId,String planId,String currentUserId){
        // Inserts a new row that carries only the generated id and order number, the current user
        // as creator, the creation time and delFlag "0"; no order status is set.
        HyConsultationOrder order = new HyConsultationOrder();
        order.setId(IdGen.vestaId());
        order.setOrderNo(IdGen.vestaId());
        order.setCreateBy(new User(currentUserId));
        order.setCreateDate(new Date());
        order.setDelFlag("0");
        hyConsultationOrderDao.insertSelective(order);
    }

    @Override
    public void agreeManage(String doctorUserId, String orderId) {
        // The lookup goes through queryList, so a missing order becomes a BusinessException with
        // ORDER_INFO_NOT_NULL instead of the NullPointerException the queryById callers raise.
        HyConsultationOrderExample example = new HyConsultationOrderExample();
        example.createCriteria().andIdEqualTo(orderId);
        List<HyConsultationOrder> list = queryList(example);
        if(list == null || list.size() == 0){
            throw new BusinessException(HaoyunErrors.ORDER_INFO_NOT_NULL);
        }
        HyConsultationOrder order = list.get(0);
        // Set without checking the current status, so any stored status is overwritten; from
        // DOCTOR_AGREE the order can then be paid through updatePayOrderStatus or lapse through
        // payOrderInvalid.
        order.setOrderStatus(HyConsultationOrderEnum.DOCTOR_AGREE.getCode());
        order.setUpdateBy(new User(doctorUserId));
        order.setUpdateDate(new Date());
        hyConsultationOrderDao.updateByPrimaryKeySelective(order);
    }

    /**
     * 医生拒绝为管家服务
     * @param doctorUserId
     * @param orderId
     */
    @Override
    public void refuseManage(String doctorUserId, String orderId) {
        // Same lookup and error as agreeManage; DOCTOR_REFUSE is one of the finished statuses
        // listed in queryMyOrderHistory's status list.
        HyConsultationOrderExample example = new HyConsultationOrderExample();
        example.createCriteria().andIdEqualTo(orderId);
        List<HyConsultationOrder> list = queryList(example);
        if(list == null || list.size() == 0){
            throw new BusinessException(HaoyunErrors.ORDER_INFO_NOT_NULL);
        }
        HyConsultationOrder order = list.get(0);
        order.setOrderStatus(HyConsultationOrderEnum.DOCTOR_REFUSE.getCode());
        order.setUpdateBy(new User(doctorUserId));
        order.setUpdateDate(new Date());
        hyConsultationOrderDao.updateByPrimaryKeySelective(order);
    }

    @Override
    public void userEndManage(String orderId) {
        // Ends management by setting USER_NOT_EVALUATE whatever the current status is; no updater
        // is recorded, unlike the doctor-side agree and refuse methods.
        HyConsultationOrderExample example = new HyConsultationOrderExample();
        example.createCriteria().andIdEqualTo(orderId);
        List<HyConsultationOrder> list = queryList(example);
        if(list == null || list.size() == 0){
            throw new BusinessException(HaoyunErrors.ORDER_INFO_NOT_NULL);
        }
        HyConsultationOrder order = list.get(0);
        order.setOrderStatus(HyConsultationOrderEnum.USER_NOT_EVALUATE.getCode());
        order.setUpdateDate(new Date());
        hyConsultationOrderDao.updateByPrimaryKeySelective(order);
    }

    @Override
    public void userRefuseManage(String orderId) {
        // Same lookup as userEndManage, and USER_REFUSE likewise replaces any stored status with
        // no updater recorded.
        HyConsultationOrderExample example = new HyConsultationOrderExample();
        example.createCriteria().andIdEqualTo(orderId);
        List<HyConsultationOrder> list = queryList(example);
        if(list == null || list.size() == 0){
            throw new BusinessException(HaoyunErrors.ORDER_INFO_NOT_NULL);
        }
        HyConsultationOrder order = list.get(0);
        order.setOrderStatus(HyConsultationOrderEnum.USER_REFUSE.getCode());
        order.setUpdateDate(new Date());
        hyConsultationOrderDao.updateByPrimaryKeySelective(order);
    }

    @Override
    public Page<HyConsultationOrderBean> queryPageByDoctorUserId(Page<HyConsultationOrderBean> page, String userId) {
        HyConsultationOrderBean example = new HyConsultationOrderBean();
        return null;
    }

    @Override
    public Page<HyConsultationOrderBean> queryPageByUserId(Page<HyConsultationOrderBean> page, String userId) {
        HyConsultationOrderBean example = new HyConsultationOrderBean();
        return null;
    }

    @Override
    public void selectedDoctor(String doctorUserId, String userId) {
        // Builds the same kind of row as selectedUser, except that the given user is the creator.
        HyConsultationOrder order = new HyConsultationOrder();
        order.setId(IdGen.vestaId());
        order.setOrderNo(IdGen.vestaId());
        order.setCreateBy(new User(userId));
        order.setCreateDate(new Date());
        order.setDelFlag("0");
        hyConsultationOrderDao.insertSelective(order);
    }

    @Override
    public int doctorManageCount(String doctorUserId) {
        HyConsultationOrderExample query = new HyConsultationOrderExample();
        query.createCriteria().andDoctorUserIdEqualTo(doctorUserId).andOrderStatusEqualTo(HyConsultationOrderEnum.USER_PAY_SUCCESS.getCode());
        // todo 没有实现
        return 0;
    }

    @Override
    public int update(HyConsultationOrder record){
        // The record must carry its id, since the DAO updates by primary key; the DAO's row count
        // is passed back to the caller.
        return hyConsultationOrderDao.updateByPrimaryKeySelective(record);
    }
    @Override
    public void ManageOrderAdmission(Date date) {

        // A null date falls back to the current time.
        if (date == null) {
            date = new Date();
        }
        boolean haveNext = true;
        int pageNo = 1;
        int pageSize = 200;
        HyConsultationOrder hyConsultationOrder = new HyConsultationOrder();
        while (haveNext) {
            // 没有分页查询可执行，一轮后结束
            haveNext = false;
        }
    }
    /**
     * 获取两个时间段的天数
     *
     * */
    public static int daysBetween(Date smdate,Date bdate)
    {
        // Both dates are formatted to yyyy-MM-dd and parsed back, which drops the time of day in
        // the default time zone, so only calendar days are compared.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        try {
            smdate=sdf.parse(sdf.format(smdate));
            bdate=sdf.parse(sdf.format(bdate));
        }catch (ParseException e){
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        // 1000*3600*24 is 86,400,000 ms, which still fits in an int. For example, 23:00 on one day
        // and 01:00 on the next are both cut to midnight, 86,400,000 ms apart, giving 1; a bdate
        // before smdate gives a negative count.
        long between_days=(time2-time1)/(1000*3600*24);
        // Round-trips the long through a string to get an int; a difference outside the int range
        // throws NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }
    /**
     * Unlike queryById, gives the raw DAO result so that the agree, refuse and end methods can
     * check for null or empty themselves and throw BusinessException.
     */
    private List<HyConsultationOrder> queryList(HyConsultationOrderExample example){
        return hyConsultationOrderDao.selectByExample(example);
    }
}
