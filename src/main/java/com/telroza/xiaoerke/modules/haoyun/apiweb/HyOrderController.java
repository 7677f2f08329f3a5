/*
 * Serves the mobile API for consultation orders: lists the orders of a doctor or doctor helper,
 * runs the discussion room lifecycle, records proposals, reads chat history and edits patient case
 * data. Each handler reads the caller from ApiUserInfo, then builds a HyConsultationOrderCondition
 * or loads one order. It hands the query or write to HyOrderService and the other services, and
 * wraps the outcome with ResponseMapBuilder. Room creation is a three-call sequence: create_room
 * schedules a CreateRoomDelayQueueEntity ten seconds ahead in the Redis delay queue, and both
 * create_room_success and create_room_failed cancel it. Several handlers that touch one order or
 * patient first check through hasRoleIn that the caller holds a role in it, and report a missing
 * role as a missing parameter.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.queue.RedisDelayQueue;
import com.telroza.xiaoerke.common.utils.DateUtils;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.ApiOrderVo;
import com.telroza.xiaoerke.modules.haoyun.beans.CasePackageVo;
import com.telroza.xiaoerke.modules.haoyun.beans.ChatRecordPage;
import com.telroza.xiaoerke.modules.haoyun.beans.HyChatroomRecordCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.HyConsultationOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.PatientCaseConditionVO;
import com.telroza.xiaoerke.modules.haoyun.beans.PatientCaseDetialVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGravidityHistory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyMedicalHistory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyOrderProposal;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPatient;
import com.telroza.xiaoerke.modules.haoyun.entity.HyProposal;
import com.telroza.xiaoerke.modules.haoyun.enums.OrderByDoctorHospitalLevelEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.OrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.RoomStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.SexEnum;
import com.telroza.xiaoerke.modules.haoyun.queue.CreateRoomDelayQueueEntity;
import com.telroza.xiaoerke.modules.haoyun.service.HyCaseMaterialService;
import com.telroza.xiaoerke.modules.haoyun.service.HyChatroomRecordService;
import com.telroza.xiaoerke.modules.haoyun.service.HyGravidityHistoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyMedicalHistoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyPatientService;
import com.telroza.xiaoerke.modules.haoyun.web.ApiUserInfo;
import com.telroza.xiaoerke.modules.sys.entity.Dict;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DictService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.zthzinfo.sdks.netease.im.service.NEIMChatroomService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 预约单相关接口
 */

@Controller
@RequestMapping(value = "${haoyun.mapi_path}/order")
public class HyOrderController {

    /**
     * Does most of the work behind these handlers: it queries orders by condition, converts them
     * to ApiOrderVo with the caller's role, changes room state, stores proposals and sends WeChat
     * notices.
     */
    @Autowired
    private HyOrderService hyOrderService;

    /**
     * Used here only to look up the ordering user, so saveOrderProposal can find that user's
     * openid.
     */
    @Autowired
    private UserInfoService userInfoService;

    @Autowired
    private NEIMChatroomService neimChatroomService;

    @Autowired
    private HyChatroomRecordService hyChatroomRecordService;

    @Autowired
    private HyCaseMaterialService hyCaseMaterialService;

    /**
     * Holds the per-order room-creation timers. create_room adds an entry, and the two outcome
     * handlers cancel it; each side builds the entity from the orderId alone.
     */
    @Autowired
    RedisDelayQueue delayQueue;

    /**
     * Supplies the dictionary entries that getPatientCaseCondition groups into option lists.
     */
    @Autowired
    private DictService dictService;

    /**
     * Saves patient info, pregnancy history and medical history; the two history services below
     * only load the existing records.
     */
    @Autowired
    private HyPatientService hyPatientService;

    @Autowired
    private HyGravidityHistoryService hyGravidityHistoryService;

    @Autowired
    private HyMedicalHistoryService hyMedicalHistoryService;


    /**
     * 预约单列表（分页，按创建时间倒序，非医生和医生助理返回空页）
     */

    @ResponseBody
    @RequestMapping("/list")
    public Map<String, Object> list(@RequestParam(value = "pageNo" ,required =false) Integer pageNo,
                                    @RequestParam(value = "pageSize" ,required = false) Integer pageSize,
                                    @RequestParam(value = "status" ,required = false) String status) {

        // A missing page number or size defaults to page 1 with 20 rows.
        if(pageNo == null){
            pageNo = 1;
        }
        if(pageSize == null){
            pageSize = 20;
        }

        Page<HyConsultationOrder> pageCondition = new Page<>(pageNo,pageSize);
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        // getStatusCondition turns the status string into a list of OrderStatusEnum values;
        // orderList later scans the same list for PAYED.
        condition.setOrderStatusEnums(hyOrderService.getStatusCondition(status));
        condition.setQueryAllNotExamineOrder(30);
        condition.setIs_cancel("1");
        condition.setOrderByCondition("a.create_date desc");


        // Doctors see the orders assigned to them and doctor helpers the orders they assist. Any
        // other user type nulls the condition, so no query runs and an empty page carrying the
        // requested paging is returned.
        if(ApiUserInfo.getUser().getUserType().equals("doctor")){
            condition.setDoctorId( ApiUserInfo.getUserId());
        }else if(ApiUserInfo.getUser().getUserType().equals("doctorHelper")){
            condition.setDoctorHelperId( ApiUserInfo.getUserId());
        }else{
            condition = null;
        }

        Page<ApiOrderVo> page4api;
        if(condition != null) {
            //service 查询
            Page<HyConsultationOrder> page = hyOrderService.findByPage(pageCondition, condition);
            List<ApiOrderVo> list4api = hyOrderService.convertOrderForApi(page.getList());

            // fillRole sets each entry's roleCode from the caller's id and type; the masking loop
            // below reads that field.
            list4api = hyOrderService.fillRole(list4api, ApiUserInfo.getUser().getId(),ApiUserInfo.getUser().getUserType());
            for(int i=0;i<list4api.size();i++){
                String roleCode = list4api.get(i).getRoleCode();
                // Entries where the caller is the doctor helper keep the full mobile number. All
                // others are masked, including entries with a null roleCode.
                if(roleCode!=null&&roleCode.equals(ApiOrderVo.ROLE_DOCTOR_HELP)){

                }else{
                    //角色不是30时隐藏手机号中间四位
                    if(null!=list4api.get(i).getMobile()&&list4api.get(i).getMobile()!=""){
                        // Example: 13812345678 becomes 138****5678. A value with fewer than eleven
                        // consecutive digits is left unchanged.
                        String number = list4api.get(i).getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                        list4api.get(i).setMobile(number);
                    }
                }

            }
            // Rebuilds the page around the converted list, keeping the query's page number, size
            // and total count.
            page4api = new Page<>(page.getPageNo(), page.getPageSize(), page.getCount(), list4api);

        }else{

            page4api = new Page<>();
            page4api.setPageNo(pageNo);
            page4api.setPageSize(pageSize);
        }
        page4api.initialize();

        Map<String,Object> result = ResponseMapBuilder.newBuilder().putSuccess().putPageInfo(page4api).getResult();

        return result;
    }

    /**
     * Prints, in yyyy-MM-dd HH:mm:ss.SSS, the date that DateUtils.getFirstDay returns for a fixed
     * timestamp, with its time of day cleared. The same getFirstDay call anchors the two-week
     * windows in orderList and doctor_order_history_list.
     */
    public static void main(String[] args) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date date = DateUtils.getFirstDay(sdf.parse("2018-11-20 13:23:12.323"));

        Calendar cal=Calendar.getInstance();
        cal.setTime(date);
        // Zeroing hour, minute, second and millisecond leaves only the calendar day, so the
        // printed time is always 00:00:00.000.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        date = cal.getTime();
        System.out.println(sdf.format(date));

    }


    /**
     * 预约单列表
     * 已处理的按两周为区间加载，其余分页加载
     */

    @ResponseBody
    @RequestMapping("/orderList")
    public Map<String, Object> orderList(@RequestParam(value = "pageNo" ,required =false) Integer pageNo,
                                         @RequestParam(value = "pageSize" ,required = false) Integer pageSize,
                                         @RequestParam(value = "status" ,required = false) String status,
                                         @RequestParam(value = "showFinishEvenGoing" ,required = false)Integer showFinishEvenGoing,
                                         @RequestParam(value = "doctorProcessStatus" ,required = false)String doctorProcessStatus) {

        // Paging defaults to page 1 with 20 rows. showFinishEvenGoing defaults to 0 and is passed
        // to the condition unchanged.
        if(pageNo == null){
            pageNo = 1;
        }
        if(pageSize == null){
            pageSize = 20;
        }
        if(showFinishEvenGoing == null){
            showFinishEvenGoing = 0;
        }


        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        condition.setOrderStatusEnums(hyOrderService.getStatusCondition(status));
        condition.setQueryAllNotExamineOrder(30);
        condition.setIs_cancel("1");

        // Status 0 or 2 sorts by schedule time descending; every other value, including none,
        // sorts ascending.
        String sortType = "asc";
        if(status!=null&&(status.equals("0")||status.equals("2"))){//按排班时间倒序
            sortType = "desc";
        }

        // The sort key is the scheduled shift date plus shift_no split into HH:MM, so a shift_no
        // of 0830 yields 08:30. Without a shift it is the common source section date plus start
        // time, and with neither it is NULL. Ties fall back to htcs.sort ascending.
        condition.setOrderByCondition(" case  when sss.shift_date  is not null then  CONCAT ( sss.shift_date ,left(sss.shift_no,2),\":\",right(sss.shift_no,2))  when htcss.date is not null then CONCAT ( htcss.date,htcss.start_time)  end "+sortType +" ,htcs.sort asc ");//根据排班时间和病源排序
        condition.setShowFinishEvenGoing(showFinishEvenGoing);

        // When doctorProcessStatus is given, a doctor sees the orders they applied for
        // (subDoctor), the orders they received (centerDoctor), or their own orders for any other
        // value. Without it, they see their own orders.
        if(ApiUserInfo.getUser().getUserType().equals("doctor")){
            if(doctorProcessStatus!=null) {
                DoctorVo doctorVo = new DoctorVo();
                doctorVo.setSysUser(new User(ApiUserInfo.getUser().getId()));
                if (doctorProcessStatus.equals(OrderByDoctorHospitalLevelEnum.APPLY_APPOINTMENT.getValue().toString())) {//显示申请预约单
                    condition.setSubDoctor(doctorVo);
                } else if (doctorProcessStatus.equals(OrderByDoctorHospitalLevelEnum.ACCEPT_APPOINTMENT.getValue().toString())) {//显示收的预约单
                    condition.setCenterDorctor(doctorVo);
                } else {//显示自己的预约单
                    condition.setDoctorId(ApiUserInfo.getUser().getId());
                }
            }else{
                condition.setDoctorId( ApiUserInfo.getUser().getId());
            }
        }else if(ApiUserInfo.getUser().getUserType().equals("doctorHelper")){
            condition.setDoctorHelperId( ApiUserInfo.getUserId());
        }else{
            condition = null;
        }

        List<HyConsultationOrder> currentOrderList = new ArrayList<>();
        Page<HyConsultationOrder> orderPage = null;
        Page<ApiOrderVo> page;
        if(condition != null) {
            //判断是否是已处理，确认按时间区间加载还是分页
            boolean isPayed = false;
            if(condition.getOrderStatusEnums()!=null&&condition.getOrderStatusEnums().size()>0){
                for(OrderStatusEnum orderStatusEnum : condition.getOrderStatusEnums()){
                    if(orderStatusEnum == OrderStatusEnum.PAYED){
                        isPayed = true;
                    }
                }
            }

            if(isPayed){//已处理 瀑布流

                // Windows count forward from firstDay: page n starts (n-1)*14 days after it.
                Date firstDay = DateUtils.getFirstDay(new Date());
                Date startDay =null;
                Date endDay =null;
                try {
                    startDay = DateUtils.addDate(firstDay,(pageNo-1)*14);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                condition.setStartTime(startDay);
                // Looks up one order with the window start set. When an order is found, its date
                // moves pageNo forward to the window that contains it, so empty windows are
                // skipped.
                HyConsultationOrder consultationOrder = hyOrderService.findLatelyHistoryByCondition(condition);
                if(consultationOrder!=null){
                    long days =0;
                    if(consultationOrder.getSubShift()!=null&&consultationOrder.getSubShift().getShiftDate()!=null) {//预约排班单
                        // Whole days from the window start to the order's shift date; integer
                        // division drops partial days.
                        long diff = consultationOrder.getSubShift().getShiftDate().getTime() - startDay.getTime();
                        days = diff / (1000 * 60 * 60 * 24);
                    }else if(consultationOrder.getCommonSource()!=null&&consultationOrder.getCommonSource().getSection()!=null&&consultationOrder.getCommonSource().getSection().getDate()!=null){//普通号
                        long diff = consultationOrder.getCommonSource().getSection().getDate().getTime() - startDay.getTime();
                        days = diff / (1000 * 60 * 60 * 24);
                    }
                    // Example: pageNo 1 and an order 30 days after firstDay give days 30, and
                    // 30/14 = 2, so pageNo becomes 3 and the window runs from day 28 to day 42. An
                    // order with neither date leaves days at 0 and pageNo unchanged.
                    pageNo = pageNo+Integer.valueOf(String.valueOf(days/14));//跳到最近一条预约单所在的两周区间
                }

                try {
                    // Recomputed because pageNo may have moved. Each window ends where the next
                    // one starts.
                    startDay = DateUtils.addDate(firstDay,(pageNo-1)*14);
                    endDay = DateUtils.addDate(firstDay,(pageNo)*14);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                condition.setEndTime(endDay);
                condition.setStartTime(startDay);
                //service 查询
                currentOrderList = hyOrderService.findOrderList(condition);

            }else{//处理中 分页

                // Only this branch sets orderPage, and that later decides how the response page is
                // built.
                Page<HyConsultationOrder> pageCondition = new Page<>(pageNo,pageSize);
                orderPage = hyOrderService.findByPage(pageCondition, condition);
                if(orderPage!=null&&orderPage.getList()!=null&&orderPage.getList().size()>0){
                    currentOrderList = orderPage.getList(); //当前页预约单列表
                }
            }

            // Converts the orders to ApiOrderVo with the caller's role filled, using the same call
            // and flag that hasRoleIn uses.
            List<ApiOrderVo> currentList = hyOrderService.transData(currentOrderList,ApiUserInfo.getUser().getId(),ApiUserInfo.getUser().getUserType(),false);
            // Paged results keep the query's page size and total. A window result reports its own
            // size as both page size and count. It also returns the possibly advanced pageNo, so
            // the client can request the next window as pageNo+1.
            if(orderPage!=null){
                page = new Page<>(pageNo, orderPage.getPageSize(), orderPage.getCount(), currentList);
            }else{
                page = new Page<>(pageNo, currentList.size(), currentList.size(), currentList);
            }

        }else {

            // Callers who are neither doctor nor doctor helper get an empty page that carries only
            // the requested page number.
            page = new Page<>();
            page.setPageNo(pageNo);
        }
        Map<String,Object> result = ResponseMapBuilder.newBuilder().putSuccess().putPageInfo(page).getResult();

        return result;
    }


    //我的预约单 历史单
    @ResponseBody
    @RequestMapping("/doctor_order_history_list")
    public Map<String, Object> doctor_order_history_list(@RequestParam(value = "pageNo" ,required =false) Integer pageNo) {

        // Lists only the calling doctor's ended orders, latest schedule first, in two-week windows
        // that run backward from the day after firstDay.
        if(pageNo == null){
            pageNo = 1;
        }
        HyConsultationOrderCondition condition = new HyConsultationOrderCondition();
        condition.setOrderStatus(OrderStatusEnum.END.getValue());
        condition.setOrderByCondition(" case  when sss.shift_date  is not null then  CONCAT ( sss.shift_date ,left(sss.shift_no,2),\":\",right(sss.shift_no,2))  when htcss.date is not null then CONCAT ( htcss.date,htcss.start_time)  end desc ,htcs.sort desc ");//根据排班时间和病源排序
        condition.setDoctorId( ApiUserInfo.getUser().getId());
        Page<ApiOrderVo> page;
        if(condition != null) {
            //service 查询
            Date firstDay = DateUtils.getFirstDay(new Date());
            Date startDay =null;
            Date endDay =null;
            try {
                // Page n ends at firstDay + 1 - (n-1)*14 days. For page 1 that is the day after
                // firstDay, which keeps firstDay itself inside the first window.
                endDay = DateUtils.addDate(firstDay,1-(pageNo-1)*14);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            condition.setEndTime(endDay);
            // With only the end time set, one ended order is looked up. If found, the distance
            // from the window end back to its date moves pageNo to the window that holds it.
            HyConsultationOrder consultationOrder = hyOrderService.findLatelyHistoryByCondition(condition);
            if(consultationOrder!=null){
                long days =0;
                if(consultationOrder.getSubShift()!=null&&consultationOrder.getSubShift().getShiftDate()!=null) {//预约排班单
                    long diff = endDay.getTime() - consultationOrder.getSubShift().getShiftDate().getTime();
                    days = diff / (1000 * 60 * 60 * 24);
                }else if(consultationOrder.getCommonSource()!=null&&consultationOrder.getCommonSource().getSection()!=null&&consultationOrder.getCommonSource().getSection().getDate()!=null){//普通号
                    long diff = endDay.getTime() - consultationOrder.getCommonSource().getSection().getDate().getTime();
                    days = diff / (1000 * 60 * 60 * 24);
                }
                // Example: pageNo 1 and an order 20 days before the end give 20/14 = 1, so pageNo
                // becomes 2. That window runs from firstDay-27 to firstDay-13 days, which contains
                // the order at firstDay-19.
                pageNo = pageNo+Integer.valueOf(String.valueOf(days/14));//跳到最近一条历史单所在的两周区间
            }

            try {
                // Page n spans from firstDay+1-n*14 to firstDay+1-(n-1)*14 days; page 1 is
                // firstDay-13 to firstDay+1.
                startDay = DateUtils.addDate(firstDay,1-(pageNo)*14);
                endDay = DateUtils.addDate(firstDay,1-(pageNo-1)*14);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            condition.setStartTime(startDay);
            condition.setEndTime(endDay);

            List<HyConsultationOrder> currentOrderList = hyOrderService.findOrderList(condition);
            List<ApiOrderVo> currentList = hyOrderService.transData(currentOrderList,ApiUserInfo.getUser().getId(),ApiUserInfo.getUser().getUserType(),false);
            // As in orderList's window mode, page size and count both equal the number of orders
            // found, and pageNo may be later than the one requested.
            page = new Page<>(pageNo, currentList.size(), currentList.size(), currentList);

        }else {

            page = new Page<>();
            page.setPageNo(pageNo);
        }
        Map<String,Object> result = ResponseMapBuilder.newBuilder().putSuccess().putPageInfo(page).getResult();

        return result;
    }


    /**
     * 创建讨论组房间
     */

    @ResponseBody
    @RequestMapping("create_room")
    public Map<String, Object> create_room(@RequestParam(value = "orderId" ,required =false) String orderId) {


        // A missing orderId fails with a parameter error before any room state changes.
        AssertEx.assertNotNullByError(new ParamNotNullError("订单id"), orderId);

        // Passes the caller's id, login name and display name to createRoom, which returns the
        // order whose room fields are reported below.
        HyConsultationOrder orderByRoomId = hyOrderService.createRoom(orderId,ApiUserInfo.getUserId(),ApiUserInfo.getUser().getLoginName(),ApiUserInfo.getUser().getName());

        // Schedules a timer ten seconds out. create_room_success or create_room_failed must cancel
        // it; otherwise it stays queued until it is due.
        delayQueue.addByAfterSecond(new CreateRoomDelayQueueEntity(orderId), 10L);

        // Room times are reported to the minute, in yyyy-MM-dd HH:mm.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // roomStatusText is null when the status is null; otherwise RoomStatusEnum.parseStatus
        // maps the stored status to its text.
        return ResponseMapBuilder.newBuilder().putSuccess()
                .put("orderId",orderByRoomId.getId())
                .put("roomId", orderByRoomId.getRoomId())
                .put("roomStatus", orderByRoomId.getRoomStatus())
                .put("roomStatusText",orderByRoomId.getRoomStatus()==null?null:RoomStatusEnum.parseStatus(orderByRoomId.getRoomStatus()).getText())
                .put("roomCreateBy",orderByRoomId.getRoomCreateBy())
                .put("roomCreateDate",sdf.format(orderByRoomId.getRoomCreateTime()))
                .getResult();
    }


    /**
     * 创建讨论组房间成功
     */

    @ResponseBody
    @RequestMapping("create_room_success")
    public Map<String, Object> create_room_success(@RequestParam(value = "orderId" ,required =false) String orderId) {

        AssertEx.assertNotNullByError(new ParamNotNullError("订单id"), orderId);

        // Receives only the caller's id; createRoomSuccess returns the order with its room fields,
        // including the expiry time.
        HyConsultationOrder orderByRoomId = hyOrderService.createRoomSuccess(orderId,ApiUserInfo.getUserId());

        // Cancels the ten-second timer set by create_room, using an entity built from the same
        // orderId.
        delayQueue.cancel(new CreateRoomDelayQueueEntity(orderId));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");


        // Adds the creator's IM account id and the expiry time to the room fields that create_room
        // returns.
        return ResponseMapBuilder.newBuilder().putSuccess()
                .put("orderId",orderByRoomId.getId())
                .put("roomId", orderByRoomId.getRoomId())
                .put("roomStatus", orderByRoomId.getRoomStatus())
                .put("roomStatusText",orderByRoomId.getRoomStatus()==null?null:RoomStatusEnum.parseStatus(orderByRoomId.getRoomStatus()).getText())
                .put("roomCreateBy",orderByRoomId.getRoomCreateBy())
                .put("roomCreateByAccid",orderByRoomId.getRoomCreateByAccid())
                .put("roomCreateDate",sdf.format(orderByRoomId.getRoomCreateTime()))
                .put("roomExpiredDate",sdf.format(orderByRoomId.getRoomExpiredTime()))
                .getResult();
    }


    /**
     * 创建讨论组房间失败
     */

    @ResponseBody
    @RequestMapping("create_room_failed")
    public Map<String, Object> create_room_failed(@RequestParam(value = "orderId" ,required =false) String orderId) {

        AssertEx.assertNotNullByError(new ParamNotNullError("订单id"), orderId);

        // Passes the caller's id and login name but not the display name.
        HyConsultationOrder orderByRoomId = hyOrderService.createRoomFailed(orderId,ApiUserInfo.getUserId(),ApiUserInfo.getUser().getLoginName());

        // Clears the pending creation timer for this order, just as the success path does.
        delayQueue.cancel(new CreateRoomDelayQueueEntity(orderId));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // The creation time may be null on this path and is then reported as null rather than
        // formatted.
        return ResponseMapBuilder.newBuilder().putSuccess()
                .put("orderId",orderByRoomId.getId())
                .put("roomId", orderByRoomId.getRoomId())
                .put("roomStatus", orderByRoomId.getRoomStatus())
                .put("roomStatusText",orderByRoomId.getRoomStatus()==null?null:RoomStatusEnum.parseStatus(orderByRoomId.getRoomStatus()).getText())
                .put("roomCreateBy",orderByRoomId.getRoomCreateBy())
                .put("roomCreateDate",orderByRoomId.getRoomCreateTime()==null?null:sdf.format(orderByRoomId.getRoomCreateTime()))
                .getResult();
    }


    /**
     *  解散讨论组房间
     */

    @ResponseBody
    @RequestMapping("close_room")
    public Map<String, Object> close_room(@RequestParam(value = "orderId" ,required =false) String orderId ,@RequestParam(value = "byMe" ,required =false) String byMe) {

        AssertEx.assertNotNullByError(new ParamNotNullError("订单id"), orderId);

        // Only the exact string 1 marks the close as done by the caller; a missing or any other
        // value passes false.
        boolean isByMe = (byMe != null && byMe.equals("1"));
        // No room timer is involved; closeRoom returns the order whose status is reported.
        HyConsultationOrder orderByRoomId = hyOrderService.closeRoom(orderId,ApiUserInfo.getUserId(),ApiUserInfo.getUser().getLoginName(),isByMe);

        return ResponseMapBuilder.newBuilder().putSuccess()
                .put("orderId",orderByRoomId.getId())
                .put("roomId", orderByRoomId.getRoomId())
                .put("roomStatus", orderByRoomId.getRoomStatus())
                .put("roomStatusText",orderByRoomId.getRoomStatus()==null?null:RoomStatusEnum.parseStatus(orderByRoomId.getRoomStatus()).getText())
                .getResult();
    }

    /**
     * 查询建议数据
     */
    @ResponseBody
    @RequestMapping("findProposalList")
    public Map<String, Object> findProposalList() {

        // Returns the whole proposal list with no caller filter; clients choose ids from it for
        // saveOrderProposal.
        List<HyProposal> list = hyOrderService.findProposalList();

        return ResponseMapBuilder.newBuilder().putSuccess()
                .put("proposalList",list)
                .getResult();
    }


    /**
     * Replaces an order's proposals and closes the order. It deletes the old links, writes one
     * link per given id, sets the summary, remark, doctor and END status, then notifies the
     * ordering user over WeChat.
     */
    @ResponseBody
    @RequestMapping("saveOrderProposal")
    public Map<String, Object> saveOrderProposal(@RequestParam(value = "orderId" ,required =false) String orderId ,
                                                 @RequestParam(value = "proposalId" ,required =false) String proposalId ,
                                                 @RequestParam(value = "consultationSummary" ,required =false) String consultationSummary ,
                                                 @RequestParam(value = "proposalRemark" ,required =false) String proposalRemark
                                                ) {

        // Both ids are required, and the caller must hold a role in the order before anything is
        // written.
        AssertEx.assertNotNullByError(new ParamNotNullError("订单id"), orderId);
        AssertEx.assertNotNullByError(new ParamNotNullError("建议id"), proposalId);
        assertRoleInOrder(orderId);

        //先删除原有的关联关系
        hyOrderService.deleteOrderProposalByOrderId(orderId);

        // Each comma-separated id becomes its own row with a fresh uuid, so "a,b" gives two rows
        // and a repeated id gives a repeated row. Trailing empty pieces are dropped by split.
        String[] proposalIds = proposalId.split(",");
        for(String id : proposalIds){
            HyOrderProposal hop = new HyOrderProposal();
            hop.setId(IdGen.uuid());
            hop.setOrderId(orderId);
            hop.setProposalId(id);
            hyOrderService.saveOrderProposal(hop);
        }


        //状态变为end
        HyConsultationOrder order = hyOrderService.getHyConsultationOrderById(orderId);
        if(consultationSummary!=null&&!consultationSummary.equals("")){
            order.setConsultationSummary(consultationSummary);
        }
        if(proposalRemark!=null&&!proposalRemark.equals("")){
            order.setProposalRemark(proposalRemark);
        }
        order.setDoctorId(ApiUserInfo.getUser().getId());
        order.setDoctorName(ApiUserInfo.getUser().getName());
        order.setOrderStatus(OrderStatusEnum.END.getValue());

        hyOrderService.update(order);

        //发送微信通知
        User user = userInfoService.getUserById(order.getUser().getId());

        // The notice is sent only when the ordering user exists and has an openid.
        if(user!=null&&user.getOpenid()!=null) {
            String openid = user.getOpenid();
            hyOrderService.sendWechatOrderSummary(openid, order);
        }

        return ResponseMapBuilder.newBuilder().putSuccess()
                .getResult();
    }



    //瀑布流
    @ResponseBody
    @RequestMapping("/getChatRecord")
    public Map<String, Object> saveOrderProposal(@RequestParam(value = "start_timestamp" ,required =false) String timestamp ,
                                                 @RequestParam(value = "pageSize" ,required =false) Integer pageSize ,
                                                 @RequestParam(value = "orderId" ,required =false) String orderId ,
                                                 @RequestParam(value = "msgType" ,required =false) String msgType
    ) {
        // Pages chat records with a timestamp cursor rather than a page number; the default is 20
        // records.
        if(pageSize == null){
            pageSize = 20;
        }
        AssertEx.assertNotNullByError(new ParamNotNullError("订单id"), orderId);
        // The caller must hold a role in the order before any records are read.
        assertRoleInOrder(orderId);
        HyChatroomRecordCondition condition = new HyChatroomRecordCondition();

        List<String> msgTypeList ;
        // msgType is a comma list such as TEXT,AUDIO. Without it, the four types TEXT, PICTURE,
        // AUDIO and VIDEO are used.
        if(null!=msgType&&!msgType.equals("")){
            msgTypeList = Arrays.asList(msgType.split(","));
        }else{
            msgTypeList = new ArrayList<>();
            msgTypeList.add("TEXT");
            msgTypeList.add("PICTURE");
            msgTypeList.add("AUDIO");
            msgTypeList.add("VIDEO");
        }

        condition.setMsgTypeList(msgTypeList);
        condition.setOrderId(orderId);
        if(null!=timestamp&&!timestamp.equals("")){
            // start_timestamp must parse as a long, or a NumberFormatException is thrown. Without
            // it, no cursor is set on the condition.
            condition.setNextTimestamp(Long.parseLong(timestamp));
        }
        condition.setPageSize(pageSize);

        ChatRecordPage chatroomRecordByTime = null;
        if(null!=condition){
            chatroomRecordByTime = hyChatroomRecordService.findChatroomRecordByTime(condition);
        }

        return ResponseMapBuilder.newBuilder().putSuccess()
                .put("result",chatroomRecordByTime)
                .getResult();
    }

    @ResponseBody
    @RequestMapping("/getPatientCase")
    public Map<String, Object> getPatientCase(@RequestParam(value = "patientId" ,required =false) String patient_id) {
        // patientId is required, and the caller must hold a role in at least one of that patient's
        // orders.
        AssertEx.assertNotNullByError(new ParamNotNullError("patientId"), patient_id);
        assertRoleInPatient(patient_id);

        // Loads the patient's case package and wraps it in the detail view returned to the client.
        CasePackageVo historyWithoutCase = hyCaseMaterialService.findHistoryWithoutCase(patient_id);

        PatientCaseDetialVo patientCaseDetialVo = new PatientCaseDetialVo(historyWithoutCase);


        return ResponseMapBuilder.newBuilder().putSuccess()
                .put("result",patientCaseDetialVo)
                .getResult();
    }

    /**
     * 患者的订单中须有一单当前用户在其中有角色，否则按 patientId 为空报错
     */
    private void assertRoleInPatient(String patientId) {
        // Loads every order of the patient and passes if any one of them grants the caller a role;
        // a patient with no orders always fails.
        HyConsultationOrderCondition ofPatient = new HyConsultationOrderCondition();
        ofPatient.setPatientId(patientId);
        AssertEx.assertNotNullByError(new ParamNotNullError("patientId"), hasRoleIn(hyOrderService.findOrderList(ofPatient), ApiUserInfo.getUser()) ? patientId : null);
    }

    /**
     * 当前用户须在订单中有角色，否则按订单id为空报错
     */
    private void assertRoleInOrder(String orderId) {
        HyConsultationOrderCondition mine = new HyConsultationOrderCondition();
        mine.setId(orderId);
        // Loads the order by id; an unknown id gives an empty list and fails the same way as a
        // missing role.
        AssertEx.assertNotNullByError(new ParamNotNullError("订单id"), hasRoleIn(hyOrderService.findOrderList(mine), ApiUserInfo.getUser()) ? orderId : null);
    }

    /**
     * 用户是否为其中某一订单的医生、下单用户，或在订单中有角色（与 savePatientCaseOne 的判断相同）
     */
    private boolean hasRoleIn(List<HyConsultationOrder> orders, User user) {
        // Pairs roles.get(i) with orders.get(i), so transData must return one entry per order, in
        // the same order.
        List<ApiOrderVo> roles = hyOrderService.transData(orders, user.getId(), user.getUserType(), false);
        for (int i = 0; i < orders.size(); i++) {
            HyConsultationOrder order = orders.get(i);
            // Checks the direct ids before the converted role: first the order's doctor, then the
            // ordering user, then any roleCode other than ROLE_OTHER.
            if (user.getId().equals(order.getDoctorId()) || (order.getUser() != null && user.getId().equals(order.getUser().getId()))
                    || (roles != null && !ApiOrderVo.ROLE_OTHER.equals(roles.get(i).getRoleCode()))) {
                return true;
            }
        }
        return false;
    }


    /**
     * 病例可选项，按字典类型分组
     * @return
     */
    @ResponseBody
    @RequestMapping("/getPatientCaseCondition")
    public Map<String, Object> getPatientCaseCondition() {

        Dict dict = new Dict();
        // Loads every dictionary entry whose remarks match this marker, then splits the entries by
        // type.
        dict.setRemarks("patient_case_condition");
        List<Dict> list = dictService.findList(dict);

        //经期量
        ArrayList<Dict> periodAmountList = new ArrayList<Dict>();
        //饮酒频率
        ArrayList<Dict> drinkFrequencyList = new ArrayList<Dict>();
        //吸烟支数
        ArrayList<Dict> smokeNumberList = new ArrayList<Dict>();
        //避孕措施
        ArrayList<Dict> contraceptionNameList = new ArrayList<Dict>();
        //职业
        ArrayList<Dict> industryList = new ArrayList<Dict>();
        //避孕方式
        ArrayList<Dict> contraceptionWaysList = new ArrayList<Dict>();


        // Each entry is compared with all six types; types outside them are dropped. Within each
        // list, the order from findList is kept.
        for (int i = 0; i < list.size(); i++) {

            if (list.get(i).getType().equals("periodAmount")) {
                periodAmountList.add(list.get(i));
            }
            if (list.get(i).getType().equals("drinkFrequency")) {
                drinkFrequencyList.add(list.get(i));
            }
            if (list.get(i).getType().equals("smokeNumber")) {
                smokeNumberList.add(list.get(i));
            }
            if (list.get(i).getType().equals("contraception_name")) {
                contraceptionNameList.add(list.get(i));
            }
            if (list.get(i).getType().equals("industry")) {
                industryList.add(list.get(i));
            }
            if (list.get(i).getType().equals("contraceptionWays")) {
                contraceptionWaysList.add(list.get(i));
            }
        }

        PatientCaseConditionVO conditionVO = new PatientCaseConditionVO();
        conditionVO.setContraceptionNameList(contraceptionNameList);
        conditionVO.setContraceptionWaysList(contraceptionWaysList);
        conditionVO.setDrinkFrequencyList(drinkFrequencyList);
        conditionVO.setIndustryList(industryList);
        conditionVO.setPeriodAmountList(periodAmountList);
        conditionVO.setSmokeNumberList(smokeNumberList);


        return ResponseMapBuilder.newBuilder().putSuccess()
                .put("result", conditionVO)
                .getResult();

    }


    //保存就诊人信息
    @ResponseBody
    @RequestMapping("/savePatientCaseOne")
    public Map<String, Object> savePatientCaseOne(HttpServletRequest request, HttpServletResponse response, HyPatient hp) throws Exception {

        // The HyPatient is bound from request parameters; the caller becomes its user before it is
        // saved.
        AssertEx.assertNotNullByError(new ParamNotNullError("HyPatient"), hp);

        User user = ApiUserInfo.getUser();
        hp.setUser(user);

        // The saved patient returned here, not the bound one, supplies the sex used below.
        HyPatient patient = hyPatientService.savePatientInfo(hp);

        //修改订单
        String orderId = request.getParameter("orderId");
        // A missing or unknown orderId gives a null order, which then fails at the assert below.
        HyConsultationOrder order = hyOrderService.getHyConsultationOrderById(orderId);
        // The order's doctor and the ordering user pass directly. Anyone else needs a role other
        // than ROLE_OTHER from transData, or the order is nulled and the assert rejects the
        // request.
        if(order != null && !user.getId().equals(order.getDoctorId()) && (order.getUser() == null || !user.getId().equals(order.getUser().getId()))){
            HyConsultationOrderCondition mine = new HyConsultationOrderCondition();
            mine.setId(orderId);
            List<ApiOrderVo> roles = hyOrderService.transData(hyOrderService.findOrderList(mine), user.getId(), user.getUserType(), false);
            if(roles == null || roles.isEmpty() || ApiOrderVo.ROLE_OTHER.equals(roles.get(0).getRoleCode())){
                order = null;
            }
        }
        AssertEx.assertNotNullByError(new ParamNotNullError("订单id"), order);
        // SexEnum.FEMALE fills the female patient slot; any other sex fills the male slot.
        if(patient.getSex().intValue()==SexEnum.FEMALE.getValue()){
            order.setFemalePatient(patient);
        }else{
            order.setMalePatient(patient);
        }

        hyOrderService.update(order);

        return ResponseMapBuilder.newBuilder().putSuccess()
                .put("result", "ok")
                .getResult();
    }


    //保存孕育史
    @ResponseBody
    @RequestMapping("/savePatientCaseThree")
    public Map<String, Object> savePatientCaseThree(HttpServletRequest request, HttpServletResponse response, HyGravidityHistory hyGravidityHistory) throws Exception {

        AssertEx.assertNotNullByError(new ParamNotNullError("HyGravidityHistory"), hyGravidityHistory);

        // A missing patientId skips the role check, and the history lookup then runs with null.
        String patientId = request.getParameter("patientId");
        if (patientId != null) {
            assertRoleInPatient(patientId);
        }
        String start_date = request.getParameter("start_date");
        String end_date = request.getParameter("end_date");
        HyGravidityHistory gravidities = hyGravidityHistoryService.findGravidities(patientId);

        // An existing history is updated in place: every listed field is copied from the request,
        // including null values. Otherwise the bound object is saved as a new record.
        if (null != gravidities) {
            gravidities.setChildrenCount(hyGravidityHistory.getChildrenCount());
            gravidities.setMarriedTimes(hyGravidityHistory.getMarriedTimes());
            gravidities.setGravidityTimes(hyGravidityHistory.getGravidityTimes());
            gravidities.setSpontAbortionTimes(hyGravidityHistory.getSpontAbortionTimes());
            gravidities.setArtifAbortionTimes(hyGravidityHistory.getArtifAbortionTimes());
            gravidities.setContraceptionWays(hyGravidityHistory.getContraceptionWays());
            gravidities.setHistoryEccyesis(hyGravidityHistory.getHistoryEccyesis());
            gravidities.setHistoryOaf(hyGravidityHistory.getHistoryOaf());
            gravidities.setHistoryHelpPregnant(hyGravidityHistory.getHistoryHelpPregnant());
            gravidities.setHasImpotence(hyGravidityHistory.getHasImpotence());
            gravidities.setHasProspermia(hyGravidityHistory.getHasProspermia());
            gravidities.setHasNotEjaculation(hyGravidityHistory.getHasNotEjaculation());
            gravidities.setHasBackEjaculation(hyGravidityHistory.getHasBackEjaculation());
        }else{
            gravidities = hyGravidityHistory;
        }

        // Contraception dates are set only when both are non-empty, in yyyy-MM-dd. A malformed
        // date throws ParseException out of the handler.
        if (start_date != null && !start_date.equals("") && end_date != null && !end_date.equals("")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            gravidities.setContraceptionStart(start_date == null ? null : format.parse(start_date));
            gravidities.setContraceptionEnd(end_date == null ? null : format.parse(end_date));
        }

        // Saves the merged or new history through the patient service.
        hyPatientService.savePregnantHistory(gravidities);

        return ResponseMapBuilder.newBuilder().putSuccess().put("result", "ok").getResult();
    }

    //保存疾病史
    @ResponseBody
    @RequestMapping("/savePatientCaseFour")
    public Map<String, Object> savePatientCaseFour(HttpServletRequest request, HttpServletResponse response, HyMedicalHistory hyMedicalHistory) throws Exception {

        AssertEx.assertNotNullByError(new ParamNotNullError("HyMedicalHistory"), hyMedicalHistory);

        // A missing patientId skips the role check, and the lookup then runs with null.
        String patientId = request.getParameter("patientId");
        if (patientId != null) {
            assertRoleInPatient(patientId);
        }
        HyMedicalHistory hmh = hyMedicalHistoryService.findMedicalHistory(patientId);

        // An existing medical history is updated in place, with every listed field copied from the
        // request, including null values. Otherwise the bound object is saved as new.
        if (null != hmh) {
            hmh.setSmokeNumber(hyMedicalHistory.getSmokeNumber());
            hmh.setDrinkFrequency(hyMedicalHistory.getDrinkFrequency());
            hmh.setIndustry(hyMedicalHistory.getIndustry());
            hmh.setMedicalHistory(hyMedicalHistory.getMedicalHistory());
            hmh.setOperatedHistory(hyMedicalHistory.getOperatedHistory());
            hmh.setAllergyHistory(hyMedicalHistory.getAllergyHistory());
            hmh.setAllergyHistoryDescribe(hyMedicalHistory.getAllergyHistoryDescribe());

            hmh.setHasAi(hyMedicalHistory.getHasAi());
            hmh.setHasIvf(hyMedicalHistory.getHasIvf());
            hmh.setHasCnDoctor(hyMedicalHistory.getHasCnDoctor());
            hmh.setHasOtherTreat(hyMedicalHistory.getHasOtherTreat());

            hmh.setFamilyHeredityStd(hyMedicalHistory.getFamilyHeredityStd());
            hmh.setFamilyTherioma(hyMedicalHistory.getFamilyTherioma());
            hmh.setFamilyOtherIll(hyMedicalHistory.getFamilyOtherIll());
        } else {
            hmh = hyMedicalHistory;
        }

        hyPatientService.saveSickHistoryInfo(hmh);

        return ResponseMapBuilder.newBuilder().putSuccess()
                .put("result", "ok")
                .getResult();
    }



}
