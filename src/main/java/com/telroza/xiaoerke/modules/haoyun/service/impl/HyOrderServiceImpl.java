/*
 * Provides the operations on consultation orders: lookups and paged searches that merge in
 * proposal names, and conversion into API views with role and doctor-helper info. It also runs a
 * video-room lifecycle, groups schedules by date and sends WeChat template notices. The room
 * methods move an order's room status from WAIT_CREATE to CREATEING in createRoom and then to
 * READY in createRoomSuccess. createRoomFailed rolls the status back to WAIT_CREATE, and closeRoom
 * and closeTimeoutRoom also return it to WAIT_CREATE while adding the elapsed seconds to the
 * order's meeting total. Each room step loads or receives the order, changes it, saves it with
 * update and makes a matching call on the meeting-room service.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.LoadProjectPath;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.TokenUtil;
import com.telroza.xiaoerke.modules.consult.service.SessionRedisCache;
import com.telroza.xiaoerke.modules.haoyun.beans.ApiOrderVo;
import com.telroza.xiaoerke.modules.haoyun.beans.DoctorHospitalRelationCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.FamilyPatient;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyConsultationOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.IOSMeetingRoom;
import com.telroza.xiaoerke.modules.haoyun.beans.MWebOrderVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyConsultationOrderDao;
import com.telroza.xiaoerke.modules.haoyun.dao.HyOrderProposalDao;
import com.telroza.xiaoerke.modules.haoyun.dao.HyProposalDao;
import com.telroza.xiaoerke.modules.haoyun.dao.HySubShiftScheduleDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDochelperHospitalRelation;
import com.telroza.xiaoerke.modules.haoyun.entity.HyOrderProposal;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPatient;
import com.telroza.xiaoerke.modules.haoyun.entity.HyProposal;
import com.telroza.xiaoerke.modules.haoyun.entity.HySubShiftSchedule;
import com.telroza.xiaoerke.modules.haoyun.enums.OrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.RoomStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyDochelperHospitalRelationService;
import com.telroza.xiaoerke.modules.haoyun.service.HyIOSMeetingService;
import com.telroza.xiaoerke.modules.haoyun.service.HyMeetingroomOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyPatientService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserService;
import com.telroza.xiaoerke.modules.haoyun.web.ApiUserInfo;
import com.telroza.xiaoerke.modules.sys.dao.DoctorDao;
import com.telroza.xiaoerke.modules.sys.dao.DoctorHospitalRelationDao;
import com.telroza.xiaoerke.modules.sys.entity.DoctorHospitalRelationVo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.SysPropertyVoWithBLOBsVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.telroza.xiaoerke.modules.sys.service.SysPropertyServiceImpl;
import com.telroza.xiaoerke.modules.sys.utils.WechatMessageUtil;
import com.zthzinfo.sdks.netease.im.service.NEIMChatroomService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton whose fields are all injected collaborators, so the synchronized createRoom
 * locks on this one shared instance.
 */
@Service
public class HyOrderServiceImpl implements HyOrderService {

    /**
     * Creates and removes the external video rooms whose ids are stored on orders.
     */
    @Autowired
    private HyIOSMeetingService hyIOSMeetingService;

    @Autowired
    private HyConsultationOrderDao hyConsultationOrderDao;

    @Autowired
    private NEIMChatroomService neimChatroomService;

    @Autowired
    private HySubShiftScheduleDao hySubShiftScheduleDao;

    /**
     * Keeps a separate meeting-room record in step with each room create, success and close.
     */
    @Autowired
    private HyMeetingroomOrderService hyMeetingroomOrderService;

    @Autowired
    HyPatientService hyPatientService;

    @Autowired
    DoctorInfoService doctorInfoService;

    @Autowired
    HyOrderProposalDao hyOrderProposalDao;

    @Autowired
    HyProposalDao hyProposalDao;

    @Autowired
    HyDochelperHospitalRelationService hyDochelperHospitalRelationService;

    @Autowired
    SysPropertyServiceImpl sysPropertyService;

    @Autowired
    private DoctorHospitalRelationDao doctorHospitalRelationDao;

    /**
     * Supplies the cached doctor WeChat parameters whose token the refund notices use.
     */
    @Autowired
    private SessionRedisCache sessionRedisCache;

    @Autowired
    private DoctorDao doctorDao;
    
    @Autowired
    private HyUserService hyUserService;
    
    /**
     * 转换订单类型
     * @param status
     * @return
     */
    public List<OrderStatusEnum> getStatusCondition(String status) {
        // Null, "0" and any unrecognised code all yield null, so a caller cannot tell them apart.
        // Each known code yields a fresh mutable one-element list, e.g. "2" gives [END].
        if (status == null) {
            return null;
        } else if (status.equals("0")) {
            return null;
        } else if (status.equals("1")) {
            return new ArrayList<>(Arrays.asList(OrderStatusEnum.PAYED));
        } else if (status.equals("2")) {
            return new ArrayList<>(Arrays.asList(OrderStatusEnum.END));
        } else if (status.equals("3")) {
            return new ArrayList<>(Arrays.asList(OrderStatusEnum.WAIT_PAY));
        }
        return null;
    }
    
    /**
     * 查找已过期的视频房间
     */
    public List<HyConsultationOrder> findExpiredMeetingRoom() {
        // Passes the current moment as the meeting-expired cut-off and the cancel flag "NO"; the
        // DAO query decides how both are compared.
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        condition.setMeetingExpiredTime(new Date());
        condition.setIs_cancel("NO");
        List<HyConsultationOrder> list = hyConsultationOrderDao.findOrderListByCondition(condition);
        return list;
    }

    /**
     * Standalone helper that parses a fixed timestamp in the JVM's default time zone and prints
     * its epoch milliseconds; it touches no injected state, so it runs without Spring.
     */
    public static void main(String[] args) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2017-02-17 21:21:53");
        System.out.println(date.getTime());
    }
    /**
     * 查找未建房，但已到创房时间的视频房间
     */
    public List<HyConsultationOrder> findCreateExpiredMeetingRoom(Long timeoutSecondForCreateRoom) {
        // The timeout in seconds goes into the condition unchanged, and the DAO query turns it
        // into a cut-off; the cancel flag is "NO", as in the expiry lookup.
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        condition.setIs_cancel("NO");
        condition.setCreateExpiredTime(timeoutSecondForCreateRoom);
        List<HyConsultationOrder> list = hyConsultationOrderDao.findOrderListByCondition(condition);
        return list;
    }

    /**
     * api 获取订单转换transData
     * @param list
     * @param id
     * @param type
     * @param isFormatMobile
     * @return
     */
    public List<ApiOrderVo> transData(List<HyConsultationOrder> list, String id, String type, Boolean isFormatMobile) {
        // Conversion runs first, then the doctor-helper fields, then the role, because the masking
        // below reads the role that fillRole sets. fillRole returns null when the id or type is
        // blank and the list is non-empty.
        List<ApiOrderVo> list4api = this.convertOrderForApi(list);
        list4api = this.fillDoctorHelpInfo(list4api); // 填充医助信息
        list4api = this.fillRole(list4api, id, type);
        // isFormatMobile is a Boolean that is unboxed here. Masking applies to every row whose
        // role is not ROLE_DOCTOR_HELP, so rows where the viewer is the doctor helper keep the
        // full number.
        if (isFormatMobile) {
            for (int i = 0; i < list4api.size(); i++) {
                String roleCode = list4api.get(i).getRoleCode();
                if(roleCode == null || !roleCode.equals(ApiOrderVo.ROLE_DOCTOR_HELP)){
                    if (null != list4api.get(i).getMobile() && list4api.get(i).getMobile() != ""){
                        // 格式替换手机号
                        String number = list4api.get(i).getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                        list4api.get(i).setMobile(number);
                    }
                }
            }
        }
        return list4api;
    }

    /**
     * 根据时间状态获取最近一条历史记录
     * @param condition
     * @return
     */
    public HyConsultationOrder findLatelyHistoryByCondition(HyConsultationOrderCondition condition) {
        return hyConsultationOrderDao.findLatelyHistoryByCondition(condition);
    }

    /**
     * 分页查找
     *
     * @param page
     * @param condition
     * @return
     */
    public Page<HyConsultationOrder> findByPage(Page<HyConsultationOrder> page, HyConsultationOrderCondition condition) {
        // The cast assumes the DAO hands back a Page filled with the rows for this page.
        Page<HyConsultationOrder> result = (Page<HyConsultationOrder>) hyConsultationOrderDao.findOrderListByPage(page, condition);

        List<HyConsultationOrder> list = result.getList();
        // A null or empty result returns a fresh Page rather than the one passed in, so its paging
        // numbers are the defaults of a new Page.
        if (list != null && list.size() != 0) {
            // Proposal links for every order on the page are fetched in one query by id array and
            // then matched in memory.
            String[] orderIds = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                orderIds[i] = list.get(i).getId();
            }
            HyOrderProposal order = new HyOrderProposal();
            order.setOrderIds(orderIds);
            List<HyOrderProposal> hyOrderProposalList = hyOrderProposalDao.findListByOrderId(order);

            // The nested scan costs orders × links comparisons. Each matching link's name is
            // appended after a space, so an order linked to proposals "A" and "B" ends with "A B".
            // An order that already has a name from the query keeps it as a prefix.
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < hyOrderProposalList.size(); j++) {
                    if (list.get(i).getId().equals(hyOrderProposalList.get(j).getOrderId())){
                        if (list.get(i).getProposalName() != null) {
                            list.get(i).setProposalName(list.get(i).getProposalName()+" "+hyOrderProposalList.get(j).getProposalName());
                        }else {
                            list.get(i).setProposalName(hyOrderProposalList.get(j).getProposalName());
                        }
                    }
                }
            }
            result.setList(list);
            return result;
        } else {
            return new Page();
        }
    }

    /**
     * 查找
     *
     * @param condition
     * @return
     */
    public List<HyConsultationOrder> findOrderList(HyConsultationOrderCondition condition) {
        // Runs the same merge as findByPage but without paging. result and list are the same list,
        // so the names are written into the rows that are returned. A null or empty query result
        // becomes a new empty list, never null.
        List<HyConsultationOrder> result = hyConsultationOrderDao.findOrderListByCondition(condition);
        List<HyConsultationOrder> list = result;
        if (list != null && list.size() != 0) {
            String[] orderIds = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                orderIds[i] = list.get(i).getId();
            }
            HyOrderProposal order = new HyOrderProposal();
            order.setOrderIds(orderIds);
            List<HyOrderProposal> hyOrderProposalList = hyOrderProposalDao.findListByOrderId(order);

            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < hyOrderProposalList.size(); j++) {
                    if (list.get(i).getId().equals(hyOrderProposalList.get(j).getOrderId())) {
                        if (list.get(i).getProposalName() != null) {
                            list.get(i).setProposalName(list.get(i).getProposalName() + " " + hyOrderProposalList.get(j).getProposalName());
                        } else {
                            list.get(i).setProposalName(hyOrderProposalList.get(j).getProposalName());
                        }
                    }
                }
            }
            return result;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 分页查找
     *
     * @param page
     * @param condition
     * @return
     */
    public Page<MWebOrderVo> findByMWebOrderVoPage(Page<MWebOrderVo> page, HyConsultationOrderCondition condition) {
        // 使用Page包装Condition，同时对Page进行同步(为了设定order by)
        Page<HyConsultationOrder> pageCondition = new Page<HyConsultationOrder>(page.getPageNo(), page.getPageSize());
        // Only the order-by clause is copied across; page number and size were taken when
        // pageCondition was built.
        if(page != null){
            if(page.getOrderBy() != null){
                pageCondition.setOrderBy(page.getOrderBy());
            }
        }
        // 查询
        Page<HyConsultationOrder> orderPage = (Page<HyConsultationOrder>) hyConsultationOrderDao.findOrderListByPage(pageCondition, condition);
        // 返回结果的转换
        List<MWebOrderVo> voList = new ArrayList<>();
        // Each order is wrapped by the MWebOrderVo constructor. A null or empty row list gives a
        // page with no rows but with the DAO's count and numbers.
        if(orderPage != null && orderPage.getList() != null && orderPage.getList().size() > 0){
            for(HyConsultationOrder order : orderPage.getList()){
                MWebOrderVo vo = new MWebOrderVo(order);
                voList.add(vo);
            }
        }
        // Paging numbers and total count come from the queried page and go into a new Page, so the
        // caller's page object is not filled in.
        return new Page<MWebOrderVo>(orderPage.getPageNo(), orderPage.getPageSize(), orderPage.getCount(), voList);
    }

    /**
     * 通过ID查找
     *
     * @param id
     * @return
     */
    public HyConsultationOrder findById(String id) {
        // A null id returns null without a query. When several rows match, the first in the DAO's
        // order is used. The cancel flag passed here is "yes", whereas the expiry lookups pass
        // "NO".
        if (id == null) {
            return null;
        }
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        condition.setId(id);
        condition.setIs_cancel("yes");
        List<HyConsultationOrder> list = hyConsultationOrderDao.findOrderListByCondition(condition);
        if (list != null && list.size() != 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 通过RoomId查找
     *
     * @param roomId
     * @return
     */
    public HyConsultationOrder findByRoomId(String roomId) {
        // Matches by video room id with no cancel flag set; the first matching row wins, and a
        // null id returns null.
        if (roomId == null) {
            return null;
        }
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        condition.setRoomId(roomId);
        List<HyConsultationOrder> list = hyConsultationOrderDao.findOrderListByCondition(condition);
        if (list != null && list.size() != 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 更新
     *
     * @param order
     * @return
     */
    public HyConsultationOrder update(HyConsultationOrder order) {
        // Null input returns null with no write. Otherwise the same object is returned after the
        // DAO update, so callers keep using their own instance.
        if (order == null) {
            return null;
        }
        hyConsultationOrderDao.updateByPrimaryKey(order);
        return order;
    }

    /**
     * 新增
     *
     * @param order
     * @return
     */
    public HyConsultationOrder insert(HyConsultationOrder order) {
        // Same contract as update: null in gives null out, otherwise the object handed to the DAO
        // is returned.
        if (order == null) {
            return null;
        }
        hyConsultationOrderDao.insert(order);
        return order;
    }

    /********************************** 创建、关闭房间 相关方法 *************************************/

    /**
     * 创建房间-尝试
     */
    public synchronized HyConsultationOrder createRoom(String orderId, String createUserId, String createUserLoginName, String name) {
        // synchronized locks on this service instance, so within one JVM two callers cannot both
        // pass the checks below for the same order before one of them stores roomCreateBy.
        HyConsultationOrder orderByRoomId = findById(orderId);
        // The checks run in this order: the order exists, the room is not disabled, no creator has
        // claimed it, and its status is still WAIT_CREATE. The first check that fails decides
        // which error is thrown.
        if (orderByRoomId == null) {
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);
        }
        if (orderByRoomId.getRoomIsDisabled()) {
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_DISABLED);
        }
        if (orderByRoomId.getRoomCreateBy() != null) {
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_REPEAT);
        }
        if (orderByRoomId.getRoomStatus() != RoomStatusEnum.WAIT_CREATE.getValue()) {
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_CREATING);
        }
        
        // Refuses a new room once the recorded meeting seconds exceed the configured limit. With a
        // limit of 1800, a total of 1801 is refused while exactly 1800 still passes.
        Integer overtimeMeeting = Global.getMeetingExpiredSecond();
        if(orderByRoomId.getMeetingSecond() != null && orderByRoomId.getMeetingSecond() > overtimeMeeting){
        	throw new BusinessException(HaoyunErrors.OVERTIME_MEETING_ERROR);
        }

        // The external room is created before anything is saved. Its numeric id is stored as text
        // on the order and in the meeting-room record.
        IOSMeetingRoom room = hyIOSMeetingService.createRoom(createUserLoginName, name);

        User user = new User();
        user.setId(createUserId);
        Date timeNow = new Date();
        orderByRoomId.setRoomCreateBy(createUserId);
        orderByRoomId.setRoomCreateTime(timeNow);
        orderByRoomId.setUpdateBy(user);
        orderByRoomId.setRoomCreateByAccid(createUserLoginName);
        orderByRoomId.setUpdateDate(timeNow);
        // createRoomSuccess and createRoomFailed both refuse an order that is not in this
        // CREATEING state, so this status marks an open claim.
        orderByRoomId.setRoomStatus(RoomStatusEnum.CREATEING.getValue());
        orderByRoomId.setRoomId(room.getId() + "");
        this.update(orderByRoomId);
        hyMeetingroomOrderService.createMeetingroom(orderByRoomId.getId(), room.getId() + "", createUserLoginName);
        return orderByRoomId;
    }

    /**
     * 创建房间-尝试成功
     */
    public HyConsultationOrder createRoomSuccess(String orderId, String createUserId) {
        HyConsultationOrder orderByRoomId = findById(orderId);
        if (orderByRoomId == null) {
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);
        }
        if (orderByRoomId.getRoomStatus() != RoomStatusEnum.CREATEING.getValue()) {
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_NOT_CREATE);
        }
        // The caller of this step must be the user who claimed the room. The check compares
        // against ApiUserInfo.getUserId(), not the createUserId argument, which is only stored as
        // updater.
        if (!orderByRoomId.getRoomCreateBy().equals(ApiUserInfo.getUserId())) {
            throw new BusinessException(HaoyunErrors.USER_NOT_MATCH);
        }
        User user = new User();
        user.setId(createUserId);
        Date timeNow = new Date();
        orderByRoomId.setUpdateBy(user);
        orderByRoomId.setUpdateDate(timeNow);
        Integer overtimeMeeting = Global.getMeetingExpiredSecond();
        // Room expiry is now plus the seconds left in the meeting allowance. A limit of 1800 with
        // 600 already used gives an expiry 1200 seconds, or 20 minutes, from now; a null total
        // counts as 0.
        orderByRoomId.setRoomExpiredTime(new Date(timeNow.getTime() + 1000 * (overtimeMeeting - (orderByRoomId.getMeetingSecond() == null ? 0 : orderByRoomId.getMeetingSecond()))));
        orderByRoomId.setRoomStatus(RoomStatusEnum.READY.getValue());
        this.update(orderByRoomId);
        // The meeting-room record is marked successful with the same timestamp that is stored as
        // update date.
        hyMeetingroomOrderService.createSuccessMeetingroom(orderId, orderByRoomId.getRoomId(), timeNow);
        return orderByRoomId;
    }

    /**
     * 创建房间-尝试失败
     */
    public HyConsultationOrder createRoomFailed(String orderId, String createUserId, String createUserLoginName) {
        HyConsultationOrder orderByRoomId = findById(orderId);
        if (orderByRoomId == null) {
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);
        }
        // Same status and creator checks as createRoomSuccess, so only an in-progress claim by the
        // current user can be rolled back.
        if (orderByRoomId.getRoomStatus() != RoomStatusEnum.CREATEING.getValue()) {
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_NOT_CREATE);
        }
        if (!orderByRoomId.getRoomCreateBy().equals(ApiUserInfo.getUserId())) {
            throw new BusinessException(HaoyunErrors.USER_NOT_MATCH);
        }
        // A failure to remove the external room is logged and swallowed, so the order is still
        // reset and can be claimed again.
        try {
            hyIOSMeetingService.removeRoom(orderByRoomId.getRoomId(), null);
        } catch (Exception e) {
            e.printStackTrace();
            LoggerFactory.getLogger(this.getClass()).error("关闭房间失败B[" + orderByRoomId.getRoomId() + "/" + createUserLoginName + "]", e);
        }
        Date timeNow = new Date();
        hyMeetingroomOrderService.closeMeetingroom(orderId, orderByRoomId.getRoomId(), timeNow);
        User user = new User();
        user.setId(createUserId);
        orderByRoomId.setUpdateBy(user);
        orderByRoomId.setUpdateDate(timeNow);
        // Clears every claim field and the room id, putting the order back to WAIT_CREATE as it
        // was before createRoom. Meeting seconds are not touched here, unlike in closeTimeoutRoom.
        orderByRoomId.setRoomCreateBy(null);
        orderByRoomId.setRoomCreateByAccid(null);
        orderByRoomId.setRoomCreateTime(null);
        orderByRoomId.setRoomExpiredTime(null);
        orderByRoomId.setRoomId(null);
        orderByRoomId.setRoomStatus(RoomStatusEnum.WAIT_CREATE.getValue());
        this.update(orderByRoomId);
        return orderByRoomId;
    }
    
    /**
     * 自动关闭超时视频房间 -- 保存信息
     */
	@Override
	public HyConsultationOrder closeTimeoutRoom(HyConsultationOrder orderByRoomId, String createUserId, String createUserLoginName, boolean byMe) {
		// Works on an order object the caller already loaded, as closeRoom does with findById.
		// Unlike the create steps, it does not check the room status.
		if (orderByRoomId == null) {
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);
        }
        // With byMe set, a room claimed by someone else may only be closed by its claimant. An
        // unclaimed room, or byMe false, skips the check.
        if (byMe) {
            if(orderByRoomId.getRoomCreateBy() != null){ // 如果房间有被锁定创建，那么需要判定操作人和锁定人是否一致
                if (!orderByRoomId.getRoomCreateBy().equals(createUserId)) {
                    throw new BusinessException(HaoyunErrors.USER_ROLE_ERROR);
                }
            }
        }

        // 无操作人或操作人为"0"时视为系统触发
        if(createUserId == null || createUserId.equals("0")){
            // The reason text depends on the trigger and goes to the meeting service with the
            // removal. Removal errors are not caught here, so they stop the method before the
            // meeting-room record or the order changes.
            hyIOSMeetingService.removeRoom(orderByRoomId.getRoomId(), "房间时间已用尽");
        }else{
            hyIOSMeetingService.removeRoom(orderByRoomId.getRoomId(), "房间已关闭");
        }
        Date timeNow = new Date();
        // The meeting-room record is closed before the order row is updated.
        hyMeetingroomOrderService.closeMeetingroom(orderByRoomId.getId(), orderByRoomId.getRoomId(), timeNow);

        User user = new User();
        user.setId(createUserId);
        // Elapsed seconds since the room was created. Created at 10:00:00 and closed at 10:12:30
        // gives 750. A null RoomCreateTime counts as 0.
        int meeting_second = orderByRoomId.getRoomCreateTime() == null ? 0 : (int)(timeNow.getTime() - orderByRoomId.getRoomCreateTime().getTime())/1000;
        orderByRoomId.setRoomCreateBy(null);
        orderByRoomId.setRoomCreateByAccid(null);
        orderByRoomId.setRoomCreateTime(null);
        orderByRoomId.setRoomExpiredTime(null);
        orderByRoomId.setRoomStatus(RoomStatusEnum.WAIT_CREATE.getValue());
        orderByRoomId.setUpdateBy(user);
        orderByRoomId.setUpdateDate(timeNow);
        orderByRoomId.setRoomId(null);
        // Adds this session's seconds to the running total: 600 stored plus the 750 of the example
        // above gives 1350. createRoom compares this total with the limit, and createRoomSuccess
        // subtracts it when setting the next expiry.
        orderByRoomId.setMeetingSecond((orderByRoomId.getMeetingSecond() == null ? 0l : orderByRoomId.getMeetingSecond()) + meeting_second );
        this.update(orderByRoomId);
        return orderByRoomId;
	}

    /**
     * 关闭房间
     */
    public HyConsultationOrder closeRoom(String orderId, String createUserId, String createUserLoginName, boolean byMe) {
        // A missing order passes null on, and closeTimeoutRoom turns that into ORDER_ROOM_ERROR.
        // The returned object is the one closeTimeoutRoom reset.
        HyConsultationOrder orderByRoomId = findById(orderId);
        this.closeTimeoutRoom(orderByRoomId, createUserId, createUserLoginName, byMe);
        return orderByRoomId;
    }

    /********************************** API数据转换处理 相关方法 *************************************/
    public List<ApiOrderVo> convertOrderForApi(List<HyConsultationOrder> list) {
        // Null in gives null out. Otherwise the result has one ApiOrderVo per order, in the same
        // order.
        if (list == null) {
            return null;
        }
        List<ApiOrderVo> result = new ArrayList<>();
        for (HyConsultationOrder order : list) {
            result.add(new ApiOrderVo(order));
        }
        return result;
    }

    /**
     * 获取角色信息
     *
     * @param list
     * @param roleCode doctor-医生、doctorHelper-医助、其他则为用户
     * @return
     */
    public List<ApiOrderVo> fillRole(List<ApiOrderVo> list, String userId, String roleCode) {
        // A null or empty list is returned as it is before the id checks. A non-empty list with a
        // blank user id or role code yields null instead of the list.
        if (list == null || list.size() == 0) {
            return list;
        }
        if (userId == null || userId.trim().length() == 0) {
            return null;
        }
        if (roleCode == null || roleCode.trim().length() == 0) {
            return null;
        }
        // Role codes are matched exactly and case-sensitively; any value other than "doctor" or
        // "doctorHelper" marks every row ROLE_OTHER. The fill methods change the rows in place.
        if(roleCode.equals("doctor")){
            this.fillRoleDoctor(list, userId);
        }else if(roleCode.equals("doctorHelper")){
            this.fillRoleDoctorHelp(list, userId);
        }else{
            for (ApiOrderVo apiOrderVo : list) {
                apiOrderVo.setRoleCode(ApiOrderVo.ROLE_OTHER);//默认为40
            }
        }

        return list;
    }


    /**
     * 角色-医助
     * @param list
     * @param userId
     * @return
     */
    private List<ApiOrderVo> fillRoleDoctorHelp(List<ApiOrderVo> list, String userId) {
        if (list == null || userId == null) {
            return list;
        }
        if (list.size() == 0 || userId.trim().length() == 0) {
            return list;
        }
        // Loads every hospital the helper is linked to. An order gets ROLE_DOCTOR_HELP when its
        // requesting hospital id equals one relation's hospital id, and the first match ends the
        // inner scan.
        List<HyDochelperHospitalRelation> hyDochelperHospitalRelations = hyDochelperHospitalRelationService.selectListByUserId(userId);
        for (ApiOrderVo apiOrderVo : list) {
            for (HyDochelperHospitalRelation hyDochelperHospitalRelation : hyDochelperHospitalRelations) {
                if (apiOrderVo.getRequestHospitalId() != null && apiOrderVo.getRequestHospitalId().equals(hyDochelperHospitalRelation.getHospital().getId())){
                    apiOrderVo.setRoleCode(ApiOrderVo.ROLE_DOCTOR_HELP);
                    break;
                }
            }
            // Rows whose role is still null after the scan fall back to ROLE_OTHER; a role already
            // set on the row is kept.
            if(apiOrderVo.getRoleCode() == null){
                apiOrderVo.setRoleCode(ApiOrderVo.ROLE_OTHER);//默认为40
            }
        }

        return list;

    }

    /**
     * 填充医助信息
     * @param list
     * @return
     */
    private List<ApiOrderVo> fillDoctorHelpInfo(List<ApiOrderVo> list) {
        if (list == null || list.size() == 0) {
            return list;
        }
        // Null and empty hospital ids are skipped. Duplicates stay in the list, and an empty list
        // is still passed to the service.
        List<String> hospitalIds = new ArrayList<>();
        for (ApiOrderVo apiOrderVo : list) {// 患儿所在的医院
            if (apiOrderVo.getRequestHospitalId() != null && !apiOrderVo.getRequestHospitalId().equals("")) {
                hospitalIds.add(apiOrderVo.getRequestHospitalId());
            }
        }
        // 查询医院-医助表
        List<HyDochelperHospitalRelation> hyDochelperHospitalRelationList = hyDochelperHospitalRelationService.selectFirstListByHospitalIds(hospitalIds);
        if(hyDochelperHospitalRelationList != null && hyDochelperHospitalRelationList.size() > 0){
            // 制作map存储查询结果
            Map<String, HyDochelperHospitalRelation> relationMap = new HashMap<>();
            for(HyDochelperHospitalRelation relation : hyDochelperHospitalRelationList){
                if(relation.getHospital() != null && relation.getHospital().getId() != null && !relation.getHospital().getId().equals("")){
                    relationMap.put(relation.getHospital().getId(), relation);
                }
            }
            // 设定信息
            for (ApiOrderVo apiOrderVo : list) {
                if (apiOrderVo.getRequestHospitalId() != null && !apiOrderVo.getRequestHospitalId().equals("")) {
                    HyDochelperHospitalRelation relation = relationMap.get(apiOrderVo.getRequestHospitalId());
                    if (relation == null || relation.getUser() == null) {
                        continue; // 该医院没有医助
                    }
                    apiOrderVo.setRequestDoctorHelper(relation.getUser().getRealName());
                    apiOrderVo.setRequestDoctorHelperId(relation.getUser().getId());
                    apiOrderVo.setRequestDoctorHelperMobile(relation.getUser().getMobile());
                }
            }
        }
        return list;
    }

    /**
     * 角色-医生
     * @param list
     * @param userId
     * @return
     */
    private List<ApiOrderVo> fillRoleDoctor(List<ApiOrderVo> list, String userId) {
        if (list == null || userId == null) {
            return list;
        }
        if (list.size() == 0 || userId.trim().length() == 0) {
            return list;
        }
        DoctorVo doctorCondition = new DoctorVo();
        doctorCondition.setSysUserId(userId);
        // Looks up the doctor records tied to the login user. One user may map to several records,
        // and each one is compared below.
        List<DoctorVo> doctorDetailInfo = doctorInfoService.findDoctorDetailInfo(doctorCondition);
        for (ApiOrderVo apiOrderVo : list) {
            // For each doctor record, the requesting doctor is checked before the plan doctor, and
            // the first match ends the scan. Matching the requesting doctor gives ROLE_SUB_DOCTOR;
            // matching the plan doctor gives ROLE_CENTER_DOCTOR.
            for (DoctorVo doctorVo : doctorDetailInfo) {
                if (doctorVo.getId() != null && doctorVo.getId().equals(apiOrderVo.getRequestDoctorId())){
                    apiOrderVo.setRoleCode(ApiOrderVo.ROLE_SUB_DOCTOR);
                    break;
                }else if (doctorVo.getId() != null && doctorVo.getId().equals(apiOrderVo.getPlanDoctorId())){
                    apiOrderVo.setRoleCode(ApiOrderVo.ROLE_CENTER_DOCTOR);
                    break;
                }
            }
            if(apiOrderVo.getRoleCode() == null){
                apiOrderVo.setRoleCode(ApiOrderVo.ROLE_OTHER);//默认为40
            }
        }

        return list;

    }

    /**
     * api 获取排班
     * 查找当前时段之后的排班
     * @param dhrId
     * @return
     */
    public Map<String, List<HySubShiftSchedule>> selectScheduleMapAfterToday(String dhrId) {
        // The relation id is carried inside a new nested relation object on the condition.
        HySubShiftSchedule condition = new HySubShiftSchedule();
        condition.setDhRelation(new DoctorHospitalRelationVo());
        condition.getDhRelation().setId(dhrId);
        // 生成map格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Both formatters are local to each call, which matters because SimpleDateFormat is not
        // thread-safe and this service instance is shared.
        SimpleDateFormat sdf_new = new SimpleDateFormat("HHmm");
        // The current time of day is passed as an HHmm integer. 14:05 gives 1405, and 09:30 gives
        // 930 because Integer.valueOf drops the leading zero.
        condition.setTemporaryDate(Integer.valueOf(sdf_new.format(new Date())));
        List<HySubShiftSchedule> schedules = hySubShiftScheduleDao.selectSchedulesAfterTodayByDoctorId(condition);
        // LinkedHashMap keeps the dates in the order the DAO returns the rows. Each shift is
        // grouped under its yyyy-MM-dd date, so two shifts on one day share one list.
        Map<String, List<HySubShiftSchedule>> scheduleMap = new LinkedHashMap<String, List<HySubShiftSchedule>>();
        for(HySubShiftSchedule schedule : schedules){
            String dateKey = sdf.format(schedule.getShiftDate());
            List<HySubShiftSchedule> list = scheduleMap.get(dateKey);
            if(list == null){
                list = new ArrayList<>();
                scheduleMap.put(dateKey, list);
            }
            list.add(schedule);
        }
        return scheduleMap;
    }
    
    /**
     * Same grouping and time-of-day filter as selectScheduleMapAfterToday, but the condition also
     * carries the sub-hospital id and is read through a different DAO query.
     */
    public Map<String, List<HySubShiftSchedule>> selectScheduleMapAfterTodayByDoctor(String dhrId, String subHospitalId) {
        HySubShiftSchedule condition = new HySubShiftSchedule();
        condition.setDhRelation(new DoctorHospitalRelationVo());
        condition.getDhRelation().setId(dhrId);
        condition.setSubHospitalId(subHospitalId);
        // 生成map格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf_new = new SimpleDateFormat("HHmm");
        condition.setTemporaryDate(Integer.valueOf(sdf_new.format(new Date())));
        List<HySubShiftSchedule> schedules = hySubShiftScheduleDao.selectSchedulesAfterToday(condition);
        Map<String, List<HySubShiftSchedule>> scheduleMap = new LinkedHashMap<String, List<HySubShiftSchedule>>();
        for(HySubShiftSchedule schedule : schedules){
            String dateKey = sdf.format(schedule.getShiftDate());
            List<HySubShiftSchedule> list = scheduleMap.get(dateKey);
            if(list == null){
                list = new ArrayList<>();
                scheduleMap.put(dateKey, list);
            }
            list.add(schedule);
        }
        return scheduleMap;
    }

    /**
     * 根据订单ID查找订单，并填充夫妻双方的患者信息
     * @param id
     * @return
     */
    @Override
    public HyConsultationOrder getHyConsultationOrderById(String id) {
        // Loads by primary key and then replaces each spouse with the record from
        // findFamilyPatients when that record is non-null. A side without a patient passes a null
        // id.
        HyConsultationOrder order = hyConsultationOrderDao.selectByPrimaryKey(id);
        String maleId = null;
        String femaleId = null;
        if(order.getMalePatient()!=null && !order.getMalePatient().equals("")){
            maleId = order.getMalePatient().getId();
        }
        if(order.getFemalePatient()!=null && !order.getFemalePatient().equals("")){
            femaleId = order.getFemalePatient().getId();
        }
        FamilyPatient<HyPatient> familyPatients = hyPatientService.findFamilyPatients(maleId,femaleId);
        if(familyPatients != null){
            if(familyPatients.getMale()!=null){
                order.setMalePatient((HyPatient) familyPatients.getMale());
            }

            if(familyPatients.getFemale()!=null){
                order.setFemalePatient((HyPatient) familyPatients.getFemale());
            }
        }
        return order;
    }
    /**
     * 通过ID查找
     * @param id
     * @return
     */
    public HySubShiftSchedule findHySubShiftSchedulById(String id) {
        return hySubShiftScheduleDao.selectByPrimaryKey(id);
    }
    /**
     * 更新排班表的状态
     */
    public void updateHySubShiftSchedule(HySubShiftSchedule hySubShiftSchedule){
        // Writes the schedule row back by its key, including any status the caller changed.
        hySubShiftScheduleDao.updateByPrimaryKey(hySubShiftSchedule);
    }

    /**
     * 用订单编号查询一个订单
     * @param orderNO
     * @return
     */
    public HyConsultationOrder selectByOrderNo(String orderNO){
        return hyConsultationOrderDao.selectByOrderNo(orderNO);
    }

    /**
     * 更新支付超时状态
     */
    public void updateThreeMinuteOrderStatus(HyConsultationOrderCondition condition){
        hyConsultationOrderDao.updateThreeMinuteOrderStatus(condition);
    }

    /**
     * 通过订单号查询修改当前排班状态
     * @param condition
     */
    public void updateHySubShiftScheduleByOrderItem(HyConsultationOrderCondition condition){
        hyConsultationOrderDao.updateHySubShiftScheduleByOrderItem(condition);
    }

    public List <HyConsultationOrder> findThreeMinuteOrderStatus(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        // The current time is sent as a yyyy-MM-dd HH:mm:ss string, not as a Date, for the DAO to
        // compare.
        condition.setCurrentDate(sdf.format(new Date()));
        return hyConsultationOrderDao.findThreeMinuteOrderStatus(condition);
    }

    /**
     * Adds one order-to-proposal link; findByPage and findOrderList read these links to build
     * proposal names.
     */
    public void saveOrderProposal(HyOrderProposal orderProposal) {
        hyOrderProposalDao.insert(orderProposal);
    }

    public HyProposal findProposalById(String id) {
        return hyProposalDao.selectByPrimaryKey(id);
    }

    public List<HyProposal> findProposalList() {
        return hyProposalDao.findProposalList();
    }

    /**
     * Removes the proposal links stored for the given order id.
     */
    public void deleteOrderProposalByOrderId(String orderId) {
        hyOrderProposalDao.deleteByOrderId(orderId);
    }

    /** 发送微信消息模板接口*/
    public void sendWechatOrderSummary(String openid,HyConsultationOrder order){
        // Template texts come from system properties. {women} and {men}, with optional spaces
        // inside the braces, are replaced by the spouses' names, with four spaces before the
        // man's, and {time} by the send time. The link opens the summary page for this order id,
        // and the token comes from TokenUtil.
        SysPropertyVoWithBLOBsVo sysPropertyVoWithBLOBsVo = sysPropertyService.querySysProperty();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        WechatMessageUtil.templateModel(sysPropertyVoWithBLOBsVo.getOrderSummaryModelFirst(),
                sysPropertyVoWithBLOBsVo.getOrderSummaryModelKeyword1().replaceAll("\\{\\s*women\\s*\\}",order.getFemalePatient().getName()).replaceAll("\\{\\s*men\\s*\\}","    "+order.getMalePatient().getName()),
                sysPropertyVoWithBLOBsVo.getOrderSummaryModelKeyword2().replaceAll("\\{\\s*time\\s*\\}",sdf.format(new Date())),
                sysPropertyVoWithBLOBsVo.getOrderSummaryModelKeyword3(),
                "","",
                TokenUtil.getToken(),
                LoadProjectPath.getBaseurl(null)+ Global.getConfig("haoyun.mweb_path")+"/myorder/summary_detail.do?order_id="+order.getId(),
                openid, sysPropertyVoWithBLOBsVo.getOrderSummaryModelId());
    }

    /**
     * 退款成功通知
     */
    public void sendWechatOrderReturnPaySuccess(String openid,MWebOrderVo order) {
        // The token comes from the doctor WeChat parameters cached in Redis. When that entry is
        // missing, no message is sent and no error is raised.
        Map doctorWechatParam = sessionRedisCache.getWeChatParamFromRedis("doctor");
        if (doctorWechatParam != null) {
            String docToken = (String)doctorWechatParam.get("token");
            SysPropertyVoWithBLOBsVo sysPropertyVoWithBLOBsVo = sysPropertyService.querySysProperty();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String token = docToken;
            // keyword1 carries the plan hospital and keyword2 the refund amount as text; the link
            // points to the refund success page for this order.
            WechatMessageUtil.templateModel(sysPropertyVoWithBLOBsVo.getReturnPaymentAmountFirst(),
                    sysPropertyVoWithBLOBsVo.getReturnPaymentAmountKeyword1().replaceAll("\\{\\s*keyword1\\s*\\}",order.getPlanHospital()),
                    sysPropertyVoWithBLOBsVo.getReturnPaymentAmountKeyword2().replaceAll("\\{\\s*keyword2\\s*\\}",String.valueOf(order.getRefundAmount())),
                    "","","",
                    token,
                    LoadProjectPath.getBaseurl(null)+ Global.getConfig("haoyun.mweb_path")+"/myorder/refund_success.do?order_id="+order.getId(),
                    openid, sysPropertyVoWithBLOBsVo.getReturnPaymentAmountSuccessId());
        }
    }


    public void sendWechatOrderReturnPayFailed(String openid,MWebOrderVo order) {
        Map doctorWechatParam = sessionRedisCache.getWeChatParamFromRedis("doctor");
        if (doctorWechatParam != null) {
            String docToken = (String)doctorWechatParam.get("token");
            SysPropertyVoWithBLOBsVo sysPropertyVoWithBLOBsVo = sysPropertyService.querySysProperty();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String token = docToken;
            // This template puts the plan hospital as the first field, the order number into
            // keyword1 and the refund amount into keyword2. The refund reason goes in as the third
            // keyword, and the link points to the refund failed page.
            WechatMessageUtil.templateModel(order.getPlanHospital(),
                    sysPropertyVoWithBLOBsVo.getReturnPaymentAmountKeyword1().replaceAll("\\{\\s*keyword1\\s*\\}",order.getOrderNo()),
                    sysPropertyVoWithBLOBsVo.getReturnPaymentAmountKeyword2().replaceAll("\\{\\s*keyword2\\s*\\}",order.getRefundAmount().toString()),
                    order.getRefundReanson(),
                    "","",
                    token,
                    LoadProjectPath.getBaseurl(null)+ Global.getConfig("haoyun.mweb_path")+"/myorder/refund_failed.do?order_id="+order.getId(),
                    openid, sysPropertyVoWithBLOBsVo.getReturnPaymentAmountFailedId());
        }
    }

    public HyOrderProposal findHyOrderProposalByOrderId(String orderId) {
        return hyOrderProposalDao.findHyOrderProposalByOrderId(orderId);
    }

    public List<HyOrderProposal> findHyOrderProposalListByOrderId(String[] orderIds) {
        // A null or empty id array returns null rather than an empty list, so callers must check
        // for null.
        if (orderIds == null || orderIds.length == 0){
            return null;
        }
        HyOrderProposal order = new HyOrderProposal();
        order.setOrderIds(orderIds);
        return hyOrderProposalDao.findListByOrderId(order);
    }
    
    /**
     * 根据医院id查询排班的医生
     * @param condition
     * @return
     */
    public List<DoctorHospitalRelationVo> selectDoctorByHospitalId(DoctorHospitalRelationCondition condition){
    	return doctorHospitalRelationDao.selectDoctorByHospitalId(condition);
    }

    /**
     * 根据条件查询联系人列表
     * @param condition
     * @return
     */
    public List <HyConsultationOrder> findContactsListByOrder(HyConsultationOrderCondition condition){
        return hyConsultationOrderDao.findContactsListByOrder(condition);
    }

    /**
     * 获取待支付订单数量
     * @param userId
     * @return
     */
    public Integer findWaitPayNumByUserId(String userId){
        return hyConsultationOrderDao.findWaitPayNumByUserId(userId);
    }

}
