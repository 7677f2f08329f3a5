/*
 * Manages picture-and-text consultation orders. It creates each order unpaid, with a price and a
 * 15-minute delayed job, confirms case details, ends or refunds orders, and reads them back as
 * lists and pages. saveOrUpdate is the shared write path: createOrder, confirmTmp, stopOrder and
 * refundOrder all save through it, then schedule, cancel or notify. Chat records tied to an order
 * are kept in MongoDB, inserted through ConsultRecordMongoDBServiceImpl and removed through
 * MongoTemplate. confirmTmp also publishes an UnReadEvent through the Spring context, and most
 * other methods hand a condition straight to HyGraphicOrderDao.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.queue.RedisDelayQueue;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.consult.entity.ConsultRecordMongoVo;
import com.telroza.xiaoerke.modules.consult.entity.Message;
import com.telroza.xiaoerke.modules.consult.enums.MessageStatus;
import com.telroza.xiaoerke.modules.consult.event.UnReadEvent;
import com.telroza.xiaoerke.modules.consult.service.impl.ConsultRecordMongoDBServiceImpl;
import com.telroza.xiaoerke.modules.consult.service.impl.GraphicChatServiceImpl;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyGraphicOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.HyGraphicOrderVo;
import com.telroza.xiaoerke.modules.haoyun.beans.SpMessageQuery;
import com.telroza.xiaoerke.modules.haoyun.dao.HyGraphicOrderDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.QuickGraphic;
import com.telroza.xiaoerke.modules.haoyun.entity.QuickGraphicCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.SpMessage;
import com.telroza.xiaoerke.modules.haoyun.enums.DoctorGraphicOrderEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.GraphicOrderInputStepEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.GraphicOrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.queue.GraphicOrderDelayQueueEntity;
import com.telroza.xiaoerke.modules.haoyun.queue.GraphicStopOrderDelayQueueEntity;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.sys.beans.DoctorVoBeans;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class HyGraphicOrderServiceImpl implements HyGraphicOrderService {

    @Autowired
    private HyGraphicOrderDao hyGraphicOrderDao;
    /**
     * Holds the timed jobs keyed by order id: createOrder schedules a
     * GraphicOrderDelayQueueEntity, while stopOrder and refundOrder cancel the
     * GraphicStopOrderDelayQueueEntity for the same id.
     */
    @Autowired
    RedisDelayQueue delayQueue;
    @Autowired
    private DoctorInfoService doctorInfoService;

    @Autowired
    private ConsultRecordMongoDBServiceImpl consultRecordMongoDBService;

    @Autowired
    private GraphicChatServiceImpl graphicChatServiceImpl;

    @Autowired
    UserInfoService userInfoServiceImpl;

    /**
     * Used directly only for the bulk removal in removeMongoLog; inserts go through
     * consultRecordMongoDBService.
     */
    @Autowired
    private MongoTemplate mongoTemplate;
    /**
     * The condition carries only the END status and the doctor id, and a null from the DAO becomes
     * 0.0.
     */
    public float findIncome(String doctorId) {
        HyGraphicOrder query=new HyGraphicOrder();
        query.setOrderStatus(GraphicOrderStatusEnum.END.getValue());
        DoctorVo vo=new DoctorVo();
        vo.setId(doctorId);
        query.setDoctor(vo);
        
        Float income = hyGraphicOrderDao.findIncome(query);
        if (income == null){
            income = 0.0f;
        }
        return income;
    }

    /**
     * 新增或更新 图文订单
     *
     * @param user   当前操作用户
     * @return 保存后的订单
     */
    @Override
    public HyGraphicOrder saveOrUpdate(HyGraphicOrder record, User user) {
        // A null record returns null and nothing is saved.
        if (record == null) {
            return null;
        }
        // A non-null id is treated as an update of an existing order, and a null id as a new
        // order.
        if (record.getId() != null) {
            //更新
            if (record.getCreateBy() == null && user != null) {
                // updateBy is set only when the record has no createBy and a user was given; a
                // record loaded with its creator keeps its updateBy as loaded.
                record.setUpdateBy(user);
            }
            // An update date already on the record is kept; only a missing one is set to now.
            if (record.getUpdateDate() == null) {
                record.setUpdateDate(new Date());
            }
            hyGraphicOrderDao.updateByPrimaryKeySelective(record);
        } else {
            //新增
            record.setId(IdGen.vestaId());
            // A new order gets the generated id set above, a del flag of "0", a creation date of
            // now and a fresh order number, and it starts as unconfirmed.
            record.setDelFlag("0");
            if (user != null) {
                record.setCreateBy(user);
            }
            //第一次设置为未确认资料
            record.setIsConfirm(GraphicOrderStatusEnum.UNCONFIRMTMP.getValue());
            record.setCreateDate(new Date());
            record.setOrderNo(IdGen.orderNo());
            // A status supplied by the caller is kept; otherwise a new order starts as WAIT_PAY.
            if (record.getOrderStatus() == null) {
                record.setOrderStatus(GraphicOrderStatusEnum.WAIT_PAY.getValue());
            }
            hyGraphicOrderDao.insert(record);
        }
        // The order is read back by id instead of returning the argument, so the caller gets what
        // the DAO returns for the stored row.
        return hyGraphicOrderDao.findByPrimaryKey(record.getId());
    }

    /**
     * 根据条件查询订单列表
     *
     * @param condition 查询条件，可为null
     * @return 查询结果
     */
    public List<HyGraphicOrder> findListByCondtion(HyGraphicOrderCondition condition) {
        return hyGraphicOrderDao.findListByCondition(condition);
    }



    /**
     * 根据条件查询订单列表,包含详细信息
     *
     * @param condition 查询条件，可为null
     * @return 查询结果
     */
    public List<HyGraphicOrder> findListUserinfoByCondition(HyGraphicOrderCondition condition) {
        return hyGraphicOrderDao.findListUserinfoByCondition(condition);
    }

    /**
     * 获取某个状态的订单
     *
     * @param condition 查询条件
     * @return 订单
     */
    public List<HyGraphicOrder> findListByStatusCondition(HyGraphicOrderCondition condition){
        return hyGraphicOrderDao.findListByStatusCondition(condition);
    }


    /**
     * 根据条件分页查询订单
     *
     * @param page      分页条件
     * @param condition 查询条件
     * @return 订单列表（分页）
     */
    public Page<HyGraphicOrder> findPageByCondtion(Page<HyGraphicOrder> page, HyGraphicOrderCondition condition) {
        return hyGraphicOrderDao.findPageByCondtion(page, condition);
    }

    /**
     * 删除订单
     *
     * @param id 订单ID
     * @return 删除的订单数量
     */
    public int delete(String id) {
        return hyGraphicOrderDao.deleteByPrimaryKey(id);
    }

    @Override
    public HyGraphicOrder findByPrimaryKey(String id) {
        return hyGraphicOrderDao.findByPrimaryKey(id);
    }


    /**
     * 获取图文问诊病例图片地址列表 json数组字符串
     *
     * @param hyGraphicOrder 图文订单
     * @return 图片地址列表
     */
    public String getCaseImgJsonurls(HyGraphicOrder hyGraphicOrder) {
        String jsonurl = "";
        // With no order or no caseInfo the result is an empty string. Otherwise caseInfo is split
        // on semicolons and each file name becomes a URL in the case picture bucket, so
        // "a.jpg;b.jpg" yields a two-element JSON array.
        if (hyGraphicOrder != null && hyGraphicOrder.getCaseInfo() != null && hyGraphicOrder.getCaseInfo().length() > 0) {
            String[] filenames = hyGraphicOrder.getCaseInfo().split(";");
            if (filenames != null && filenames.length > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < filenames.length; i++) {
                    jsonArray.add(OSSObjectTool.getUrl(filenames[i], OSSObjectTool.BUCKET_CASE_PIC));
                }
                jsonurl = jsonArray.toString();
            }
        }
        return jsonurl;
    }

    /**
     * 订单支付成功后 执行操作
     *
     * @param id 订单ID
     */
    public void payedOrder(String id) {

    }

    /**
     * Ends an order by writing status END and input step EVALUATE through saveOrUpdate, then
     * cancels the pending stop job for that order. A null or empty id throws BusinessException
     * with ORDER_ROOM_ERROR before any lookup.
     */
    public void stopOrder(String orderId, User user) {
        if (orderId == null || orderId.equals("")) {
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);
        }
        HyGraphicOrder hyGraphicOrder = findByPrimaryKey(orderId);
        hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.END.getValue());
        //结束后可进入评价环节
        hyGraphicOrder.setInputStep(GraphicOrderInputStepEnum.EVALUATE.getValue());
        saveOrUpdate(hyGraphicOrder, user);
        //取消定时任务
        delayQueue.cancel(new GraphicStopOrderDelayQueueEntity(orderId));
    }



    /**
     * Filters by the user when userType is "user" and by the doctor's system user id when it is
     * "doctor"; any other type adds no party filter. An orderstatus of 0 means all statuses.
     */
    public Page<HyGraphicOrderVo> findCurrentUserorder(int pageNo, int pageSize, int orderstatus, User user) {
        HyGraphicOrderCondition graphicOrderCondition = new HyGraphicOrderCondition();
        //设置用户id
        if ("user".equals(user.getUserType())) {
            graphicOrderCondition.setUser(user);
        } else if("doctor".equals(user.getUserType())) {
            DoctorVo doctorCondtion = new DoctorVo();
            doctorCondtion.setSysUserId(user.getId());
            graphicOrderCondition.setDoctor(doctorCondtion);
        }
        if(orderstatus != 0){
            graphicOrderCondition.setOrderStatus(orderstatus);
        }
        //设置排序
        graphicOrderCondition.setOrder(1);
        //设置查询分页初始值
        Page<HyGraphicOrder> pageCondition = new Page(pageNo, pageSize);
        //查询当前用户订单信息
        Page<HyGraphicOrder> page = hyGraphicOrderDao.findPageByCondtion(pageCondition, graphicOrderCondition);
        List<HyGraphicOrderVo> hyGraphicOrderVos = new ArrayList<>();
        if (page != null && page.getList() != null && page.getList().size() > 0) {
            for (HyGraphicOrder order : page.getList()) {
                HyGraphicOrderVo vo = new HyGraphicOrderVo(order);
                hyGraphicOrderVos.add(vo);
            }
        }
        // Each order is wrapped in a HyGraphicOrderVo, and the page number, size and count are
        // copied from the DAO page, so the VO page reports the same position and total.
        Page<HyGraphicOrderVo> pagevo = new Page(page.getPageNo(), page.getPageSize(), page.getCount(), hyGraphicOrderVos);
        return pagevo;
    }

    /**
     * Only the first confirmation, while isConfirm is UNCONFIRMTMP, does the following: it sets
     * CONFIRMTMP, saves as the current request user, and writes an empty unread Mongo record from
     * user to doctor stamped with the order's creation time. The event below is published on every
     * call.
     */
    public void confirmTmp(String orderId) {
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderDao.findByPrimaryKey(orderId);
        //推送消息给医生
        if (hyGraphicOrder.getIsConfirm() == GraphicOrderStatusEnum.UNCONFIRMTMP.getValue()) {
            hyGraphicOrder.setIsConfirm(GraphicOrderStatusEnum.CONFIRMTMP.getValue());
            saveOrUpdate(hyGraphicOrder, MUserInfo.getUserInfoValue());
            //已确认资料，则写入mongodb，确保医生端 消息能及时推送
            ConsultRecordMongoVo consultRecordMongoVo = new ConsultRecordMongoVo();
            consultRecordMongoVo.setIsRead(MessageStatus.UNREAD.getValue());
            consultRecordMongoVo.setAcceptId(hyGraphicOrder.getDoctor().getSysUserId());
            consultRecordMongoVo.setSenderId(hyGraphicOrder.getUser().getId());
            consultRecordMongoVo.setMessage("");
            consultRecordMongoVo.setOrderno(hyGraphicOrder.getId());
            consultRecordMongoVo.setTimestamp(hyGraphicOrder.getCreateDate().getTime());
            consultRecordMongoDBService.insert(consultRecordMongoVo);
        }
        // The sender name, photo and user type for the message come from the full user record
        // loaded by this id.
        User user_allinfo = userInfoServiceImpl.getUserById(hyGraphicOrder.getUser().getId());

        Message message = new Message();
        message.setSendname(user_allinfo.getName());
        message.setBinglxq();
        message.setUserId(hyGraphicOrder.getDoctor().getSysUserId());
        message.setFromAccount(hyGraphicOrder.getUser().getId());
        //用户头像
        message.setUserHeard(user_allinfo.getFullPhoto());
        message.setOpenurl(orderId);
        message.setOrderid(orderId);
        //用户类型
        message.setSendusertype(user_allinfo.getUserType());

        // feednum is counted for this order and pushnum with a null order id, both for the doctor.
        // Each is sent as count plus one, so 2 and 5 become "3" and "6".
        int feednum = graphicChatServiceImpl.queryCount(orderId, hyGraphicOrder.getDoctor().getSysUserId());
        int pushnum = graphicChatServiceImpl.queryCount(null, hyGraphicOrder.getDoctor().getSysUserId());
        message.setFeedcount(String.valueOf(feednum + 1));
        message.setPushcount(String.valueOf(pushnum + 1));
        // A failure while publishing is printed and swallowed, so the confirmation already saved
        // above stands.
        try {
            SpringContextHolder.getApplicationContext().publishEvent(new UnReadEvent(message));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 用户与医生之间的状态：有进行中的订单、有可用的医生优惠券、或都没有
     */
    public DoctorGraphicOrderEnum checkDoctorStatus(DoctorVoBeans doctorVoBeans) {
        // A non-blank order id wins over a coupon id, so a bean with both reports EXIST_ORDER;
        // whitespace-only ids count as missing.
        if (doctorVoBeans.getOrderId() != null && doctorVoBeans.getOrderId().trim().length() > 0) {
            return DoctorGraphicOrderEnum.EXIST_ORDER;
        }
        if (doctorVoBeans.getCouponId() != null && doctorVoBeans.getCouponId().trim().length() > 0) {
            return DoctorGraphicOrderEnum.BIND_DOCTORCOUPON;
        }
        return DoctorGraphicOrderEnum.NULLCOUPON_OR_UNUSE;
    }

    /**
     * 查询用户与医生的订单及优惠券信息，并设置 doctorGraphicOrderEnum
     */
    public DoctorVoBeans checkDoctorStatusById(String doctorId, String userId) {
        DoctorVo query = new DoctorVo();
        query.setSysUserId(userId);
        query.setId(doctorId);
        // Asks for one row (page 1, size 1) filtered by doctor id and user id. When nothing comes
        // back an empty DoctorVoBeans is used, which checkDoctorStatus maps to
        // NULLCOUPON_OR_UNUSE.
        Page<DoctorVoBeans> page = doctorInfoService.findAskDoctorList(new Page<DoctorVoBeans>(1, 1), query);
        DoctorVoBeans doctorVoBeans = new DoctorVoBeans();
        if (page != null && page.getList() != null && page.getList().size() > 0) {
            doctorVoBeans = page.getList().get(0);
        }
        doctorVoBeans.setDoctorGraphicOrderEnum(checkDoctorStatus(doctorVoBeans).getValue());
        return doctorVoBeans;
    }

    /**
     * 新建待支付订单，金额为医生的图文价格（未设置时30元），15分钟未支付则取消
     */
    public HyGraphicOrder createOrder(DoctorVo doctorVo, User user, String questionDesc, String caseInfo) {
        HyGraphicOrder order = new HyGraphicOrder();
        order.setDoctor(doctorVo);
        order.setUser(user);
        order.setQuestionDesc(questionDesc);
        order.setCaseInfo(caseInfo);
        order.setOrderSource(1);
        // A null doctorVo or a missing graphicPrice gives 30.0.
        order.setOrderAmount(doctorVo != null && doctorVo.getGraphicPrice() != null ? doctorVo.getGraphicPrice().floatValue() : 30f);
        // The saved order replaces the local one, so the generated id is available for the delay
        // job.
        order = saveOrUpdate(order, user);
        // 15 * 60 = 900 seconds until the order's delay job runs.
        delayQueue.addByAfterSecond(new GraphicOrderDelayQueueEntity(order.getId()), 15 * 60L);
        return order;
    }

    public List<HyGraphicOrder> findListSource(HyGraphicOrderCondition condition) {
        return hyGraphicOrderDao.findListSource(condition);
    }

    /**
     * 结束订单并返回结束后的订单
     */
    public HyGraphicOrder finishOrder(String orderId) {
        // A null user is passed, so saveOrUpdate sets no updateBy on the ended order.
        stopOrder(orderId, null);
        return findByPrimaryKey(orderId);
    }

    /**
     * 把用户的问题写入聊天记录（mongodb），返回该记录id
     */
    public String genListLog(HyGraphicOrder hyGraphicOrder) {
        ConsultRecordMongoVo vo = new ConsultRecordMongoVo();
        // The id is generated here so it can be returned without reading the record back. A
        // missing user or doctor gives a null sender or receiver, and a missing question gives an
        // empty message.
        vo.setId(IdGen.vestaId());
        vo.setIsRead(MessageStatus.UNREAD.getValue());
        vo.setSenderId(hyGraphicOrder.getUser() == null ? null : hyGraphicOrder.getUser().getId());
        vo.setAcceptId(hyGraphicOrder.getDoctor() == null ? null : hyGraphicOrder.getDoctor().getSysUserId());
        vo.setMessage(hyGraphicOrder.getQuestionDesc() == null ? "" : hyGraphicOrder.getQuestionDesc());
        vo.setOrderno(hyGraphicOrder.getId());
        vo.setTimestamp(System.currentTimeMillis());
        consultRecordMongoDBService.insert(vo);
        return vo.getId();
    }

    /**
     * 删除订单的全部聊天记录（mongodb）
     */
    public void removeMongoLog(String orderId) {
        // Removes every ConsultRecordMongoVo whose orderno equals the id, which includes the
        // records written by genListLog and confirmTmp.
        mongoTemplate.remove(new Query(Criteria.where("orderno").is(orderId)), ConsultRecordMongoVo.class);
    }

    public List<String> getOverdueOrderId(String userId) {
        return hyGraphicOrderDao.getOverdueOrderId(userId);
    }

    public List<QuickGraphic> getQuickGraphic(QuickGraphicCondition condition) {
        return hyGraphicOrderDao.getQuickGraphic(condition);
    }

    public int graphicOrderNum(String doctorId) {
        return hyGraphicOrderDao.graphicOrderNum(doctorId);
    }

    /**
     * 退单：订单置为已取消，并取消自动结束任务
     */
    public void refundOrder(String orderId) {
        // Only id and status are set and a null user is passed, so saveOrUpdate takes its update
        // path and adds nothing but the update date. The stop job is then cancelled as in
        // stopOrder.
        HyGraphicOrder order = new HyGraphicOrder();
        order.setId(orderId);
        order.setOrderStatus(GraphicOrderStatusEnum.CANCELED.getValue());
        saveOrUpdate(order, null);
        delayQueue.cancel(new GraphicStopOrderDelayQueueEntity(orderId));
    }

    /**
     * The three SpMessage queries share the page helper below, so a null pageNo or pageSize falls
     * back to its defaults.
     */
    public Page<SpMessage> selectmyAnswer(Integer pageNo, Integer pageSize, SpMessageQuery spMessageQuery) {
        return hyGraphicOrderDao.selectmyAnswer(page(pageNo, pageSize), spMessageQuery);
    }

    public Page<SpMessage> selectNewMessage(Integer pageNo, Integer pageSize, SpMessageQuery spMessageQuery) {
        return hyGraphicOrderDao.selectNewMessage(page(pageNo, pageSize), spMessageQuery);
    }

    public Page<SpMessage> selectUserMessage(Integer pageNo, Integer pageSize, SpMessageQuery spMessageQuery) {
        return hyGraphicOrderDao.selectUserMessage(page(pageNo, pageSize), spMessageQuery);
    }

    /** 未给出页码时为第1页，每页10条 */
    private Page<SpMessage> page(Integer pageNo, Integer pageSize) {
        return new Page<SpMessage>(pageNo == null ? 1 : pageNo, pageSize == null ? 10 : pageSize);
    }
}
