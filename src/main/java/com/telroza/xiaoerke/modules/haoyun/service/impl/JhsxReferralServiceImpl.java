/*
 * Manages referral orders (JhsxReferral rows) for patients and doctors. It creates them, moves
 * them between order and refund statuses, and reads them back singly, in pages, or as related
 * doctor, scheme and user details. Every update goes through the mapper's
 * updateByPrimaryKeySelective, which in the MyBatis Generator convention writes only the non-null
 * fields of the object passed. The refund methods therefore send a bare object holding just the id
 * and the changed columns, while the status methods load the full row by id, change it and write
 * it back. The expiry methods change orderStatus only from specific earlier statuses; the doctor
 * and user manage methods set their status unconditionally but throw BusinessException when no row
 * has the id. New rows get id and orderNo from two separate IdGen.vestaId calls and a delFlag of
 * "0".
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorManageOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.JhsxReferralBean;
import com.telroza.xiaoerke.modules.haoyun.beans.JhsxReferralCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.UserDetailVo;
import com.telroza.xiaoerke.modules.haoyun.dao.JhsxReferralMapper;
import com.telroza.xiaoerke.modules.haoyun.dao.SysUserAccountDao;
import com.telroza.xiaoerke.modules.haoyun.dao.SysUserAccountDetailDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelSubCategory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyScheme;
import com.telroza.xiaoerke.modules.haoyun.entity.HySchemeDoctor;
import com.telroza.xiaoerke.modules.haoyun.entity.HyYunSubStatus;
import com.telroza.xiaoerke.modules.haoyun.entity.JhsxReferral;
import com.telroza.xiaoerke.modules.haoyun.entity.JhsxReferralExample;
import com.telroza.xiaoerke.modules.haoyun.enums.JhsxReferralEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.JhsxReferralRefundStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorManagePlanService;
import com.telroza.xiaoerke.modules.haoyun.service.HyLabelSubCategoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeDoctorService;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserLabelService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserYunStatusService;
import com.telroza.xiaoerke.modules.haoyun.service.HyYunSubStatusService;
import com.telroza.xiaoerke.modules.haoyun.service.JhsxReferralService;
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
 * 转诊服务
 */
@Service
public class JhsxReferralServiceImpl implements JhsxReferralService {

    /**
     * Field named exactly like its type. In calls such as
     * JhsxReferralMapper.updateByPrimaryKeySelective(...), Java resolves the name to this injected
     * field, not to the type, so every mapper call in the class goes through the Spring-injected
     * instance.
     */
    @Autowired
    JhsxReferralMapper JhsxReferralMapper;
    @Autowired
    HyDoctorManagePlanService hyDoctorManagePlanService;
    @Autowired
    HySchemeService hySchemeService;
    @Autowired
    HyUserLabelService hyUserLabelService;
    /**
     * Source of the User that queryUserDetail copies into a UserDetailVo through packageUser.
     */
    @Autowired
    UserInfoService userInfoService;
    @Autowired
    HyUserYunStatusService hyUserYunStatusService;
    /**
     * Supplies the sub status whose name queryUserDetail shows; the caller gets an empty string
     * when this service finds none.
     */
    @Autowired
    HyYunSubStatusService hyYunSubStatusService;
    /**
     * Used by queryManageDistinctScheme to list a doctor's scheme entries, and by createOrder to
     * look up the doctor's price for a scheme.
     */
    @Autowired
    HySchemeDoctorService hySchemeDoctorService;
    /**
     * Label lookups for both detail views; both call queryByUserId with an order id.
     */
    @Autowired
    HyLabelSubCategoryService hyLabelSubCategoryService;
    @Autowired
    SysUserAccountDetailDao sysUserAccountDetailDao ;

    @Autowired
    SysUserAccountDao sysUserAccountDao;
    @Autowired
    SysUserAccountDetailService sysUserAccountDetailService;
    /**
     * Marks a refund as agreed. It builds a new JhsxReferral holding only the id, updater, update
     * time and refundStatus, so the selective update leaves every other column untouched,
     * orderStatus included. An id with no row updates nothing and the method still returns
     * normally, because the mapper's count is discarded.
     */
    @Override
    public  void  refundOrder(String id,String userId){
        JhsxReferral hyDoctorManageOrder = new JhsxReferral();
        Date date = new Date();
        hyDoctorManageOrder.setId(id);
        hyDoctorManageOrder.setUpdateBy(new User(userId));
        hyDoctorManageOrder.setUpdateDate(date);
        hyDoctorManageOrder.setRefundStatus(JhsxReferralRefundStatusEnum.AGREE_REFUND.getCode());
        JhsxReferralMapper.updateByPrimaryKeySelective(hyDoctorManageOrder);

    }
    @Override
    public int queryMyDoctorNumber(String userId){

        HyDoctorManageOrderCondition condition = new HyDoctorManageOrderCondition();
        condition.setOrderStatus(JhsxReferralEnum.USER_PAY_SUCCESS.getCode());
        condition.setUserId(userId);

        return 1;
    }
    /**
     * Same bare-object update as refundOrder, plus refundReason. A null refundReason stays null in
     * the object, so the selective update keeps whatever reason was stored before, such as the one
     * given when the refund was requested.
     */
    @Override
    public  void refuseRefundOrder(String id,String userId,String refundReason) {
        JhsxReferral hyDoctorManageOrder = new JhsxReferral();
        Date date = new Date();
        hyDoctorManageOrder.setId(id);
        hyDoctorManageOrder.setUpdateBy(new User(userId));
        hyDoctorManageOrder.setUpdateDate(date);
        hyDoctorManageOrder.setRefundReason(refundReason);
        hyDoctorManageOrder.setRefundStatus(JhsxReferralRefundStatusEnum.REFUSE_REFUND.getCode());
        JhsxReferralMapper.updateByPrimaryKeySelective(hyDoctorManageOrder);
    }
    /**
     * Puts the order into APPLY_REFUND_WAITING, the refundStatus that queryApplyRefundPage filters
     * on, so after this call the order shows up in that list. userId, the applicant, is stamped as
     * updater. A null reason leaves any stored reason in place.
     */
    @Override
    public  void applyRefundOrder(String id,String userId,String refundReason){
        JhsxReferral hyDoctorManageOrder = new JhsxReferral();
        Date date = new Date();
        hyDoctorManageOrder.setId(id);
        hyDoctorManageOrder.setUpdateBy(new User(userId));
        hyDoctorManageOrder.setUpdateDate(date);
        hyDoctorManageOrder.setRefundReason(refundReason);
        hyDoctorManageOrder.setRefundStatus(JhsxReferralRefundStatusEnum.APPLY_REFUND_WAITING.getCode());
        JhsxReferralMapper.updateByPrimaryKeySelective(hyDoctorManageOrder);

    }

    /**
     * 已支付列表
     * @param page
     * @param hyDoctorManageOrder
     * @return
     */
    @Override
    public Page<JhsxReferralBean> queryAlreadyPaidPage(Page<JhsxReferralBean> page,
                                                       JhsxReferralBean hyDoctorManageOrder) {
        // A null filter is replaced by an empty bean. A non-null filter is the caller's own object
        // and is changed in place, so after the call the caller sees alreadyPaid set to true on
        // it.
        hyDoctorManageOrder = hyDoctorManageOrder == null ? new JhsxReferralBean() : hyDoctorManageOrder;
        hyDoctorManageOrder.setAlreadyPaid(true);
        return JhsxReferralMapper.queryPage(page, hyDoctorManageOrder);
    }

    /**
     * 申请退款的列表
     * @param page
     * @param hyDoctorManageOrder
     * @return
     */
    @Override
    public Page<JhsxReferralBean> queryApplyRefundPage(Page<JhsxReferralBean> page,
                                                       JhsxReferralBean hyDoctorManageOrder) {
        hyDoctorManageOrder = hyDoctorManageOrder == null ? new JhsxReferralBean() : hyDoctorManageOrder;
        // Overwrites any refundStatus the caller put in the filter. The mapper is always asked for
        // APPLY_REFUND_WAITING rows together with the caller's other filter fields, and the
        // caller's bean keeps this value afterwards.
        hyDoctorManageOrder.setRefundStatus(JhsxReferralRefundStatusEnum.APPLY_REFUND_WAITING.getCode());
        return JhsxReferralMapper.queryPage(page, hyDoctorManageOrder);
    }
    /**
     * Straight pass-through; which users count as outside doctors is decided in the mapper's
     * query.
     */
    @Override
    public List<User> queryOutDoctorList() {
        return JhsxReferralMapper.queryOutDoctorList();
    }
    /**
     * Pass-through counterpart of queryOutDoctorList for inner doctors.
     */
    @Override
    public List<User> queryInnerDoctorList() {
        return JhsxReferralMapper.queryInnerDoctorList();
    }


    /**
     * 支付订单过期
     * @param orderId
     */
    @Override
    public void payOrderInvalid(String orderId){
        // queryById returns null for an unknown id, and the status check below then throws
        // NullPointerException. An existing row whose orderStatus is null fails the same way.
        JhsxReferral order = this.queryById(orderId);
        // Only orders still in DOCTOR_AGREE or WAIT_USER_AGREE become ORDER_PAY_INVALID. Any other
        // status leaves the row as it is.
        if(order.getOrderStatus().equals(JhsxReferralEnum.DOCTOR_AGREE.getCode()) || order.getOrderStatus().equals(JhsxReferralEnum.WAIT_USER_AGREE.getCode())){
            order.setOrderStatus(JhsxReferralEnum.ORDER_PAY_INVALID.getCode());
            // The whole loaded row is written back, but only orderStatus differs from what was
            // read. A repeat call finds ORDER_PAY_INVALID and writes nothing.
            JhsxReferralMapper.updateByPrimaryKeySelective(order);
        }
    }

    /**
     * 是否存在订单
     * @param doctorUserId
     * @param userId
     * @return
     */
    @Override
    public boolean currentOrderIsExist(String doctorUserId, String userId){
        // Joins three criteria with OR into one example and asks the mapper for matching rows. A
        // null or empty result means false and any row at all means true.
        JhsxReferralExample example = new JhsxReferralExample();
        JhsxReferralExample example1 = new JhsxReferralExample();
        JhsxReferralExample example2 = new JhsxReferralExample();
        JhsxReferralExample example3 = new JhsxReferralExample();
        example.or(example1.createCriteria());
        example.or(example2.createCriteria());
        example.or(example3.createCriteria());
        List<JhsxReferral> list = JhsxReferralMapper.selectByExample(example);
        if(list == null || list.size() == 0){
            return false;
        }
        return true;
    }

    /**
     * 查询订单
     *
     * @param id
     * @return
     */
    @Override
    public JhsxReferral queryManageOrderByOrderId(String id) {
        // Primary-key lookup, while queryById reaches the same id through an example criteria
        // query on the id column.
        return JhsxReferralMapper.selectByPrimaryKey(id);
    }

    /**
     * 通过订单号查询
     * @param orderNo
     */
    @Override
    public JhsxReferral queryByOrderNo(String orderNo){
        // Returns the first row the mapper gives for the example, or null when the list is null or
        // empty. Which row counts as first is decided by the mapper's result order.
        JhsxReferralExample example = new JhsxReferralExample();
        List<JhsxReferral> list = JhsxReferralMapper.selectByExample(example);
        return (list == null || list.size() == 0) ? null : list.get(0);
    }


    /**
     * 医生邀请过期
     * @param orderId
     */
    @Override
    public void doctorInviteInvalid(String orderId){
        // Expires a doctor's invitation only while the order waits for the user (WAIT_USER_AGREE);
        // any other status is kept. A missing order throws NullPointerException, as in
        // payOrderInvalid, and a second call does nothing because the status no longer matches.
        JhsxReferral order = this.queryById(orderId);
        if(order.getOrderStatus().equals(JhsxReferralEnum.WAIT_USER_AGREE.getCode())){
            order.setOrderStatus(JhsxReferralEnum.DOCTOR_INVITATION_INVALID.getCode());
            JhsxReferralMapper.updateByPrimaryKeySelective(order);
        }
    }


    /**
     * 用户邀请过期
     * @param orderId
     */
    @Override
    public void userInviteInvalid(String orderId){
        // Mirror of doctorInviteInvalid for invitations sent by the user: only WAIT_DOTOC_AGREE
        // becomes USER_INVITATION_INVALID, and every other status is left alone.
        JhsxReferral order = this.queryById(orderId);
        if(order.getOrderStatus().equals(JhsxReferralEnum.WAIT_DOTOC_AGREE.getCode())){
            order.setOrderStatus(JhsxReferralEnum.USER_INVITATION_INVALID.getCode());
            JhsxReferralMapper.updateByPrimaryKeySelective(order);
        }
    }


    /**
     * 已支付订单过期
     * @param orderId
     */
    @Override
    public void orderInvalid(String orderId){
        // Expires a paid order. Only orderStatus is checked, so refundStatus plays no part and a
        // paid order with a pending refund request still moves to ORDER_INVALID.
        JhsxReferral order = this.queryById(orderId);
        if(order.getOrderStatus().equals(JhsxReferralEnum.USER_PAY_SUCCESS.getCode())){
            order.setOrderStatus(JhsxReferralEnum.ORDER_INVALID.getCode());
            JhsxReferralMapper.updateByPrimaryKeySelective(order);
        }
    }


    /**
     * Inserts a new referral and records doctorId as its creator, whereas createOrder, with the
     * same parameter names in another order, records userId. The object returned is the one handed
     * to insertSelective, carrying the fields set here.
     */
    @Override
    public JhsxReferral createOrderByUserId(String userId, String schemeId, String doctorId, String price){
        JhsxReferral order = new JhsxReferral();
        order.setId(IdGen.vestaId());
        order.setOrderNo(IdGen.vestaId());
        order.setCreateBy(new User(doctorId));
        order.setCreateDate(new Date());
        order.setDelFlag("0");
        JhsxReferralMapper.insertSelective(order);
        return order;
    }


    /**
     * 创建订单
     * @param doctorId
     * @param schemeId
     * @param userId
     * @param price
     * @return
     */
    @Override
    public JhsxReferral createOrder(String doctorId, String schemeId, String userId, String price){

        // Builds the row with userId as creator, the current time and delFlag "0". The id and the
        // order number come from two separate IdGen.vestaId calls.
        JhsxReferral order = new JhsxReferral();
        order.setId(IdGen.vestaId());
        order.setOrderNo(IdGen.vestaId());
        order.setCreateBy(new User(userId));
        order.setCreateDate(new Date());
        order.setDelFlag("0");

        HySchemeDoctor hySchemeDoctor = hySchemeDoctorService.querySchemeByDoctorUserIdAndSchemeId(doctorId, schemeId);

        int actualPrice = 0;
        if(hySchemeDoctor != null && hySchemeDoctor.getPrice() != null){
            actualPrice = (int) (hySchemeDoctor.getPrice() * 100);
        }

        JhsxReferralMapper.insertSelective(order);
        return order;
    }



    /**
     * 支付成功修改状态
     * @param orderId
     * @param price
     * @param buyTime
     * @param endTime
     */
    @Override
    public void updatePayOrderStatus(String orderId, String price, String buyTime, Date endTime){
        new   SimpleDateFormat( "yyyyMMddHHmmss" );
        // Sets USER_PAY_SUCCESS whatever the current status is, unlike the expiry methods, which
        // check first. A missing order gives NullPointerException at the setter. After this call
        // orderInvalid is able to expire the order.
        JhsxReferral order = this.queryById(orderId);
        order.setOrderStatus(JhsxReferralEnum.USER_PAY_SUCCESS.getCode());
        JhsxReferralMapper.updateByPrimaryKeySelective(order);
    }


    /**
     * 查询订单数量
     * @param doctorId
     * @return
     */
    @Override
    public int queryOrderNumber(String doctorId){

        JhsxReferralCondition condition = new JhsxReferralCondition();
        List<String> list = new ArrayList<String>();
        list.add(JhsxReferralEnum.ORDER_END.getCode().toString());
        list.add(JhsxReferralEnum.USER_EVALUATE.getCode().toString());
        list.add(JhsxReferralEnum.USER_NOT_EVALUATE.getCode().toString());

        return 1;
    }


    /**
     * 用户评价完结订单
     * @param orderId
     * @param content
     * @param key
     * @param key2
     * @param key3
     */
    @Override
    public void userEvaluateDoctor(String orderId, String content, Integer key, Integer key2, Integer key3){
        //查询订单信息
        JhsxReferral order = this.queryById(orderId);
        // The evaluation text is stored in the row's remarks column with a new update time, and
        // orderStatus is left as it was. A null content leaves the previous remarks, because the
        // selective update skips nulls. A missing order throws NullPointerException here.
        order.setUpdateDate(new Date());
        order.setRemarks(content);
        JhsxReferralMapper.updateByPrimaryKeySelective(order);
    }


    /**
     * 查询我的所有订单
     * @param page
     * @param userId
     * @return
     */
    @Override
    public Page<JhsxReferralBean> queryMyOrderHistory(Page<JhsxReferralBean> page,
                                                      String userId) {

        JhsxReferralCondition condition = new JhsxReferralCondition();
        List<String> list = new ArrayList<>();
        list.add(JhsxReferralEnum.ORDER_END.getCode().toString());
        list.add(JhsxReferralEnum.USER_EVALUATE.getCode().toString());
        list.add(JhsxReferralEnum.USER_NOT_EVALUATE.getCode().toString());
        list.add(JhsxReferralEnum.DOCTOR_REFUSE.getCode().toString());
        list.add(JhsxReferralEnum.ORDER_REFUND.getCode().toString());
        list.add(JhsxReferralEnum.ORDER_PAY_INVALID.getCode().toString());
        list.add(JhsxReferralEnum.ORDER_INVALID.getCode().toString());
        list.add(JhsxReferralEnum.DOCTOR_INVITATION_INVALID.getCode().toString());
        list.add(JhsxReferralEnum.USER_INVITATION_INVALID.getCode().toString());
        list.add(JhsxReferralEnum.USER_REFUSE.getCode().toString());
        // Results come from the mapper's doctor-history page query, called with the caller's page
        // and a newly created JhsxReferralCondition.
        return JhsxReferralMapper.queryDoctorHistoryPage(page, condition);
    }


    /**
     * 查询我的进行中订单
     * @param userId
     * @return
     */
    @Override
    public Page<JhsxReferralBean> queryMyOrder(Page<JhsxReferralBean> page,
                                               String userId) {
        JhsxReferralCondition condition = new JhsxReferralCondition();
        List<String> list = new ArrayList<String>();
        list.add(JhsxReferralEnum.WAIT_DOTOC_AGREE.getCode().toString());
        list.add(JhsxReferralEnum.DOCTOR_AGREE.getCode().toString());
        list.add(JhsxReferralEnum.WAIT_USER_AGREE.getCode().toString());
        list.add(JhsxReferralEnum.USER_PAY_SUCCESS.getCode().toString());

        return null;
    }


    /**
     * 管理中,管理的用户
     * @param page
     * @param userId
     * @return
     */
    @Override
    public Page<JhsxReferralBean> queryManageDoctor(Page<JhsxReferral> page,
                                              String userId, String name) {
        JhsxReferralCondition condition = new JhsxReferralCondition();
        return null;
    }
    /**
     * 执行中的订单
     * @param page
     * @param doctorId
     * @return
     */
    @Override
    public Page<JhsxReferralBean> queryExecutionOrder(Page<JhsxReferral> page, String doctorId,String status,String scheme,String label) {
        JhsxReferralCondition condition = new JhsxReferralCondition();

        //标签
        if(label!=null && !"".equals(label == null ? "" : label.trim())) {
            // A label string such as "3,7" splits into "3" and "7". The trim only decides whether
            // the string counts as empty, so "  " skips this block, while " 3, 7" keeps its spaces
            // in the pieces. split drops trailing empty strings, so "3,7," also yields two pieces,
            // but ",3" yields "" and "3".
            String[] labels = label.split(",");
            List<String> labelList = new ArrayList<String>();
            for (String l : labels) {
                labelList.add(l);
            }
        }
        //方案
        if(scheme !=null && !"".equals(scheme == null ? "" : scheme.trim())){
            // Same comma splitting as for labels: "a,b" yields two entries and keeps any spaces
            // around them.
            String[] schemes = scheme.split(",");
            List<String> schemeList = new ArrayList<>();
            for (String l : schemes) {
                schemeList.add(l);
            }
        }
        //状态
        if(status!=null && !"".equals(status == null ? "" : status.trim())){
            // Same splitting again for the status codes, with no check that each piece is a known
            // status code.
            String[] statuss = status.split(",");
            List<String> statusList = new ArrayList<>();
            for (String l : statuss) {
                statusList.add(l);
            }
        }
        return null;
    }


    /**
     * 查询具体用户详情
     * @param userId
     * @return
     */
    @Override
    public UserDetailVo queryUserDetail(String userId, String orderId){

        // The user returned here goes into packageUser and is then dereferenced for the status
        // lookup, so an unknown userId ends in NullPointerException.
        User user = userInfoService.getUserById(userId);

        UserDetailVo userDetailVo = new UserDetailVo();

        packageUser(userDetailVo, user);

        //获取标签
        List<HyLabelSubCategory> list = hyLabelSubCategoryService.queryByUserId(orderId);
        // Labels are fetched by passing orderId to queryByUserId, the same call
        // packageUserDetailVo makes, so both detail views show the same labels for a given order.
        userDetailVo.setLabelList(list);

        HyYunSubStatus status = hyYunSubStatusService.queryStatusByUserId(user.getId());

        // A user without a sub status gets an empty name rather than null, so callers can show the
        // field directly.
        userDetailVo.setStatusName(status == null ? "" : status.getName());

        return userDetailVo;
    }



    /**
     * 接收申请
     * @param page
     * @param doctorId
     * @return
     */
    @Override
    public Page<JhsxReferralBean> queryApplying(Page<JhsxReferral> page, String doctorId){
        JhsxReferralCondition condition = new JhsxReferralCondition();
        return null;
    }

        /**
         * 未支付
         * @param page
         * @param doctorId
         * @return
         */
    @Override
    public Page<JhsxReferralBean> queryNotPayment(Page<JhsxReferral> page, String doctorId){
        JhsxReferralCondition condition = new JhsxReferralCondition();
        return null;
    }


    /**
     * 转诊管理，查询所有标签
     * @param doctorId
     * @return
     */
    @Override
    public List<HyLabelSubCategory> queryManageDistinctLabel(String doctorId) {
        JhsxReferralCondition condition = new JhsxReferralCondition();
        return null;
    }

    /**
     * 转诊管理，查询所有方案
     * @param doctorId
     * @return
     */
    @Override
    public List<HyScheme> queryManageDistinctScheme(String doctorId) {
        // Returns null, not an empty list, when the doctor has no scheme entries, so callers must
        // check for null before iterating.
        List<HySchemeDoctor> schemeDoctorList = hySchemeDoctorService.querySchemeList(doctorId);
        if(schemeDoctorList == null || schemeDoctorList.size() == 0){
            return null;
        }
        List<HyScheme> list = new ArrayList<HyScheme>();
        // One entry per HySchemeDoctor row, in the order the service returns them. Nothing here
        // removes repeated schemes, and a row with no attached HyScheme adds a null entry.
        for (HySchemeDoctor hySchemeDoctor : schemeDoctorList){
            list.add(hySchemeDoctor.getHyScheme());
        }

        return list;
    }



    /**
     * 历史转诊，查询所有标签
     * @param doctorId
     * @return
     */
    @Override
    public List<HyLabelSubCategory> queryHistoryDistinctLabel(String doctorId) {
        JhsxReferralCondition condition = new JhsxReferralCondition();

        List<String> list = new ArrayList<String>();
        list.add(JhsxReferralEnum.DOCTOR_INVITATION_INVALID.getCode().toString());
        list.add(JhsxReferralEnum.USER_INVITATION_INVALID.getCode().toString());
        list.add(JhsxReferralEnum.USER_EVALUATE.getCode().toString());
        list.add(JhsxReferralEnum.DOCTOR_REFUSE.getCode().toString());
        list.add(JhsxReferralEnum.USER_REFUSE.getCode().toString());
        list.add(JhsxReferralEnum.ORDER_END.getCode().toString());
        list.add(JhsxReferralEnum.USER_NOT_EVALUATE.getCode().toString());

        return null;
    }

    /**
     * 转诊管理，查询所有标签
     * @param doctorId
     * @return
     */
    @Override
    public List<HyLabelSubCategory> queryManageLabel(String doctorId) {
        JhsxReferralCondition condition = new JhsxReferralCondition();

        List<String> list = new ArrayList<String>();
        list.add(JhsxReferralEnum.USER_PAY_SUCCESS.getCode().toString());

        return null;
    }


    /**
     * 历史转诊，查询所有方案
     * @param doctorId
     * @return
     */
    @Override
    public List<HyScheme> queryHistoryDistinctScheme(String doctorId) {
        JhsxReferralCondition condition = new JhsxReferralCondition();

        List<String> list = new ArrayList<String>();
        list.add(JhsxReferralEnum.DOCTOR_INVITATION_INVALID.getCode().toString());
        list.add(JhsxReferralEnum.USER_INVITATION_INVALID.getCode().toString());
        list.add(JhsxReferralEnum.USER_EVALUATE.getCode().toString());
        list.add(JhsxReferralEnum.DOCTOR_REFUSE.getCode().toString());
        list.add(JhsxReferralEnum.USER_REFUSE.getCode().toString());

        return null;
    }



    /**
     * 查询历史订单
     * @param page
     * @param doctorId
     * @return
     */
    @Override
    public Page<JhsxReferralBean> queryDoctorHistoryPageByDoctorId(Page<JhsxReferralBean> page,
                                                                   String doctorId,String status,String scheme,String label) {

        JhsxReferralCondition condition = new JhsxReferralCondition();
        //标签
        if(label!=null &&!"".equals(label == null ? "" : label.trim())) {
            // Same comma parsing as in queryExecutionOrder: the trim only tests for emptiness, and
            // the pieces keep their spaces.
            String[] labels = label.split(",");
            List<String> labelList = new ArrayList<String>();
            for (String l : labels) {
                labelList.add(l);
            }
        }
        //方案
        if(scheme !=null && !"".equals(scheme == null ? "" : scheme.trim())){
            String[] schemes = scheme.split(",");
            List<String> schemeList = new ArrayList<>();
            for (String l : schemes) {
                schemeList.add(l);
            }
        }
        //状态
        if(status!=null &&!"".equals(status == null ? "" : status.trim())){
            String[] statuss = status.split(",");
            List<String> statusList = new ArrayList<>();
            for (String l : statuss) {
                statusList.add(l);
            }
        }
        List<String> list = new ArrayList<String>();
        list.add(JhsxReferralEnum.DOCTOR_INVITATION_INVALID.getCode().toString());
        list.add(JhsxReferralEnum.USER_INVITATION_INVALID.getCode().toString());
        list.add(JhsxReferralEnum.USER_EVALUATE.getCode().toString());
        list.add(JhsxReferralEnum.DOCTOR_REFUSE.getCode().toString());
        list.add(JhsxReferralEnum.USER_REFUSE.getCode().toString());
        list.add(JhsxReferralEnum.ORDER_END.getCode().toString());
        list.add(JhsxReferralEnum.ORDER_REFUND.getCode().toString());
        list.add(JhsxReferralEnum.ORDER_PAY_INVALID.getCode().toString());
        list.add(JhsxReferralEnum.ORDER_INVALID.getCode().toString());
        list.add(JhsxReferralEnum.USER_NOT_EVALUATE.getCode().toString());
        return null;

    }

    @Override
    public JhsxReferral queryById(String id) {
        // Shared loader for the expiry, payment and evaluation methods. It returns the first row
        // whose id equals the argument, or null when the mapper gives a null or empty list.
        JhsxReferralExample example = new JhsxReferralExample();
        example.createCriteria().andIdEqualTo(id);
        List<JhsxReferral> list = JhsxReferralMapper.selectByExample(example);
        return (list == null || list.size() == 0) ? null : list.get(0);
    }


    /**
     * 查询明细
     * @param doctorUserId
     * @param orderId
     * @return
     */
    @Override
    public UserDetailVo packageUserDetailVo(String doctorUserId, String orderId){

        //查询转诊
        JhsxReferral order = this.queryById(orderId);

        // The result carries only the label list. Name, photo and the other profile fields stay
        // unset, unlike in queryUserDetail, which fills them through packageUser.
        UserDetailVo userDetailVo = new UserDetailVo();

        //获取标签
        List<HyLabelSubCategory> list = hyLabelSubCategoryService.queryByUserId(orderId);
        userDetailVo.setLabelList(list);

        return userDetailVo;
    }


    /**
     * 封装用户信息
     * @param user
     */
    private void packageUser(UserDetailVo userDetailVo, User user) {
        // Copies profile fields one by one from the User into the view. user must be non-null, and
        // fields missing from this list do not reach the view.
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


    /**
     * 用户开方案审核通过，医生接受移入中列表
     * @param userId
     * @param planId
     */
    @Override
    public void selectedUser(String userId, String planId, String currentUserId) {
        // Inserts a fresh referral with currentUserId, the acting user, recorded as creator, the
        // current time as creation date and delFlag "0".
        JhsxReferral referral = new JhsxReferral();
        referral.setId(IdGen.vestaId());
        referral.setOrderNo(IdGen.vestaId());

        referral.setCreateBy(new User(currentUserId));
        referral.setCreateDate(new Date());

        referral.setDelFlag("0");

        JhsxReferralMapper.insertSelective(referral);
    }


    /**
     * 同意，添加到移入已完成列表
     * @param doctorUserId
     * @param orderId
     */
    @Override
    public void agreeManage(String doctorUserId, String orderId){
        // Looks the order up by id through queryList and throws
        // BusinessException(ORDER_INFO_NOT_NULL) before any write when no row matches. No
        // current-status check is made, so the order moves to DOCTOR_AGREE from any status.
        // DOCTOR_AGREE is one of the two statuses payOrderInvalid later turns into
        // ORDER_PAY_INVALID.
        JhsxReferralExample example = new JhsxReferralExample();
        example.createCriteria().andIdEqualTo(orderId);
        List<JhsxReferral> list = this.queryList(example);
        if(list == null || list.size() == 0){
            throw new BusinessException(HaoyunErrors.ORDER_INFO_NOT_NULL);
        }

        JhsxReferral order = list.get(0);
        // The doctor is stamped as last updater. userEndManage and userRefuseManage set no updater.
        order.setOrderStatus(JhsxReferralEnum.DOCTOR_AGREE.getCode());
        order.setUpdateBy(new User(doctorUserId));
        order.setUpdateDate(new Date());
        JhsxReferralMapper.updateByPrimaryKeySelective(order);
    }



    /**
     * 拒绝，移入已完成拒绝列表
     * @param doctorUserId
     * @param orderId
     */
    @Override
    public void refuseManage(String doctorUserId, String orderId){
        // Same lookup and not-found exception as agreeManage. The order goes to DOCTOR_REFUSE from
        // any status, and the doctor is stamped as updater with the current time.
        JhsxReferralExample example = new JhsxReferralExample();
        example.createCriteria().andIdEqualTo(orderId);
        List<JhsxReferral> list = this.queryList(example);
        if(list == null || list.size() == 0){
            throw new BusinessException(HaoyunErrors.ORDER_INFO_NOT_NULL);
        }

        JhsxReferral order = list.get(0);
        order.setOrderStatus(JhsxReferralEnum.DOCTOR_REFUSE.getCode());
        order.setUpdateBy(new User(doctorUserId));
        order.setUpdateDate(new Date());

        JhsxReferralMapper.updateByPrimaryKeySelective(order);
    }



    /**
     * 用户自动完结，医生移入历史
     * @param orderId
     */
    @Override
    public void userEndManage(String orderId){
        // Ends the order as USER_NOT_EVALUATE and changes only the update time besides. The loaded
        // row is written back as read, so the updater column keeps its earlier value.
        JhsxReferralExample example = new JhsxReferralExample();
        example.createCriteria().andIdEqualTo(orderId);
        List<JhsxReferral> list = this.queryList(example);
        if(list == null || list.size() == 0){
            throw new BusinessException(HaoyunErrors.ORDER_INFO_NOT_NULL);
        }

        JhsxReferral order = list.get(0);
        order.setOrderStatus(JhsxReferralEnum.USER_NOT_EVALUATE.getCode());
        order.setUpdateDate(new Date());
        JhsxReferralMapper.updateByPrimaryKeySelective(order);
    }


    /**
     * 用户移入医生拒绝列表，医生查看拒绝
     * @param orderId
     */
    @Override
    public void userRefuseManage(String orderId){
        // Same lookup, exception and write-back as userEndManage, with USER_REFUSE as the new
        // status and the earlier updater kept.
        JhsxReferralExample example = new JhsxReferralExample();
        example.createCriteria().andIdEqualTo(orderId);
        List<JhsxReferral> list = this.queryList(example);
        if(list == null || list.size() == 0){
            throw new BusinessException(HaoyunErrors.ORDER_INFO_NOT_NULL);
        }

        JhsxReferral order = list.get(0);
        order.setOrderStatus(JhsxReferralEnum.USER_REFUSE.getCode());
        order.setUpdateDate(new Date());
        JhsxReferralMapper.updateByPrimaryKeySelective(order);
    }



    /**
     * 查询移入中医生的订单
     * @param page
     * @param userId
     * @return
     */
    @Override
    public Page<JhsxReferralBean> queryPageByDoctorUserId(Page<JhsxReferralBean> page,
                                               String userId) {
        JhsxReferralBean condition = new JhsxReferralBean();
        return null;
    }


    /**
     * 查询移入中用户的订单
     * @param page
     * @param userId
     * @return
     */
    @Override
    public Page<JhsxReferralBean> queryPageByUserId(Page<JhsxReferralBean> page,
                                            String userId) {
        JhsxReferralBean condition = new JhsxReferralBean();
        return null;
    }



    /**
     * 用户添加医生到移入中
     * @param doctorUserId
     * @param userId
     */
    @Override
    public void selectedDoctor(String doctorUserId, String userId){
        // Same insert as selectedUser, with the patient's userId recorded as creator.
        JhsxReferral referral = new JhsxReferral();
        referral.setId(IdGen.vestaId());
        referral.setOrderNo(IdGen.vestaId());

        referral.setCreateBy(new User(userId));
        referral.setCreateDate(new Date());

        referral.setDelFlag("0");
        JhsxReferralMapper.insertSelective(referral);
    }

    /**
     * 查询管理中的人数
     * @param doctorUserId
     * @return
     */
    @Override
    public int doctorManageCount(String doctorUserId){

        JhsxReferralExample example = new JhsxReferralExample();

        return 0;

    }

    /**
     * 更新状态
     * @param record
     * @return
     */
    @Override
    public int update(JhsxReferral record) {
        // Passes the caller's record straight to the selective update and returns the mapper's
        // count, 1 when the id exists and 0 when it does not. Null fields in the record are left
        // as stored, so this method cannot clear a column.
        return JhsxReferralMapper.updateByPrimaryKeySelective(record);

    }

    @Override
    public void ManageOrderAdmission(Date date) {

        // A null date defaults to the current time.
        if (date == null) {
            date = new Date();
        }

        boolean haveNext = true;
        int pageNo = 1;
        int pageSize = 200;

        while (haveNext) {
            haveNext = false;
        }
    }

    /**
     * Counts whole calendar days from smdate to bdate. Both dates are formatted as yyyy-MM-dd and
     * parsed back, which drops the time of day in the default time zone. From 23:00 one day to
     * 01:00 the next this gives 1, where the raw two-hour gap would give 0. A smdate after bdate
     * gives a negative count, and a null date throws from format.
     */
    public static int daysBetween(Date smdate, Date bdate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // If parsing fails, the stack trace is printed and the dates keep their time of day,
            // so the count becomes a plain truncated millisecond difference.
            smdate = sdf.parse(sdf.format(smdate));
            bdate = sdf.parse(sdf.format(bdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();

        // 1000 * 3600 * 24 is 86,400,000 milliseconds per day and fits in an int. Division of the
        // long difference truncates toward zero, so 47 hours counts as 1 day.
        long between_days = (time2 - time1) / (1000 * 3600 * 24);//毫秒差换算为天数

        // Converts the long through text, so a count outside int range makes parseInt throw
        // NumberFormatException instead of wrapping.
        return Integer.parseInt(String.valueOf(between_days));
    }


    /**
     * Thin wrapper that returns the mapper's list as is, so the four manage methods each do their
     * own null and empty checks before taking the first row.
     */
    private List<JhsxReferral> queryList(JhsxReferralExample example) {
        return JhsxReferralMapper.selectByExample(example);
    }



}
