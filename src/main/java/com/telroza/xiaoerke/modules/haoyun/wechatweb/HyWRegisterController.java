/*
 * Handles the registration pages of the mobile web module and their JSON endpoints. Public list
 * endpoints page expert slots through RegisterService, and general-doctor slots for the current
 * half-day. appointmentForm loads the chosen slot and prefills the session user's name and phone.
 * saveAppointment checks that the slot is still bookable, saves an order through
 * PatientRegisterService and returns the reloaded detail. The remaining handlers list the session
 * user's registration and operation orders, show one owned order, and open and confirm
 * cancellation, with paging parsed the same way in every list.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.account.service.PayRecordService;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.order.entity.OrderPropertyVo;
import com.telroza.xiaoerke.modules.order.entity.PatientRegisterServiceVo;
import com.telroza.xiaoerke.modules.order.entity.RegisterServiceVo;
import com.telroza.xiaoerke.modules.order.entity.RegisterStoreVo;
import com.telroza.xiaoerke.modules.order.enums.RegisterTypeEnum;
import com.telroza.xiaoerke.modules.order.service.PatientRegisterService;
import com.telroza.xiaoerke.modules.order.service.RegisterService;
import com.telroza.xiaoerke.modules.order.service.RegisterStoreService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 已挂号视图
 */
@Controller
@RequestMapping(value = "${haoyun.mweb_path}/register")
public class HyWRegisterController {

    /**
     * Supplies expert slot pages, general-doctor slot pages and single expert slots looked up by
     * id.
     */
    @Autowired
    private RegisterService registerService;
    /**
     * Saves, lists, loads and cancels the patient's registration orders.
     */
    @Autowired
    private PatientRegisterService patientRegisterService;
    /**
     * Loads general-doctor slots by primary key and reports whether one can still be booked.
     */
    @Autowired
    private RegisterStoreService registerStoreService;
    @Autowired
    private PayRecordService payRecordService;


    /**
     * doctor专家列表
     */
    @RequestMapping(value = "/more_list", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    @NeedNotLogin
    public Map<String,Object> more_list(RegisterServiceVo registerServiceVo, HttpServletRequest request, HttpServletResponse response){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        // Same paging rule as the other lists: page 1 of 10 by default, an empty parameter
        // ignored, and a non-numeric one making Integer.parseInt throw.
        String pageNoStr = request.getParameter("pageNo");
        String pageSizeStr = request.getParameter("pageSize");
        int pageNo = 1;
        int pageSize = 10;
        if(pageNoStr != null && !pageNoStr.equals("")){
            pageNo = Integer.parseInt(pageNoStr);
        }
        if(pageSizeStr != null  && !pageSizeStr.equals("")){
            pageSize = Integer.parseInt(pageSizeStr);
        }
        Page<RegisterServiceVo> pageCondition = new Page<RegisterServiceVo>(pageNo, pageSize);
        // The filter vo is bound straight from request parameters, and the service decides which
        // slots count as effective; the response echoes the page the service returns.
        Page<RegisterServiceVo> page = registerService.findEffectiveRegisterList(pageCondition,registerServiceVo);
        Map<String,Object> result = resultBuilder.putSuccess().put("pageNo",page.getPageNo())
                .put("pageSize",page.getPageSize())
                .put("count",page.getCount())
                .put("data",page.getList())
                .getResult();
        return result;
    }

    /**
     * 普通doctor列表
     */
    @RequestMapping(value = "/putong_more_list", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    @NeedNotLogin
    public Map<String,Object> putong_more_list(HttpServletRequest request, HttpServletResponse response){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // doctorId is passed through as given; when it is absent, the doctor filter on the vo
        // stays null.
        String doctorId = request.getParameter("doctorId");
        String pageNoStr = request.getParameter("pageNo");
        String pageSizeStr = request.getParameter("pageSize");
        int pageNo = 1;
        int pageSize = 10;
        if(pageNoStr != null && !pageNoStr.equals("")){
            pageNo = Integer.parseInt(pageNoStr);
        }
        if(pageSizeStr != null  && !pageSizeStr.equals("")){
            pageSize = Integer.parseInt(pageSizeStr);
        }
        RegisterStoreVo vo = new RegisterStoreVo();
        vo.setSysDoctorId(doctorId);
        // Only slots flagged bookable (canAppointment 1) are requested.
        vo.setCanAppointment(1);
        // The half-day comes from the server clock's hour in its default time zone: hours 00 to 11
        // give amOrPm 1 and 12 to 23 give 2, so a request at 09 asks for morning slots and one at
        // 14 for afternoon slots.
        SimpleDateFormat s=new SimpleDateFormat("HH");
        String hh=s.format(new Date());
        if(Integer.valueOf(hh)<12 ){
            vo.setAmOrPm(1);
        }else{
            vo.setAmOrPm(2);
        }
        Page<RegisterStoreVo> pageCondition = new Page<RegisterStoreVo>(pageNo, pageSize);
        Page<RegisterStoreVo> page = registerService.findCanAppointmentPage(pageCondition,vo);
        Map<String,Object> result = resultBuilder.putSuccess().put("pageNo",page.getPageNo())
                .put("pageSize",page.getPageSize())
                .put("count",page.getCount())
                .put("data",page.getList())
                .getResult();
        return result;
    }

    @RequestMapping(value = "appointmentForm", method = {RequestMethod.POST, RequestMethod.GET})
    public String appointmentForm(HttpServletRequest request,HttpServletResponse response){
        String registerId = request.getParameter("id");
        String registerType = request.getParameter("registerType");
        // Without registerType the form assumes type 1; a non-numeric value makes Integer.valueOf
        // throw NumberFormatException.
        if(registerType==null){
            registerType="1";
        }
        // Expert slots come from RegisterService and general-doctor slots from
        // RegisterStoreService, both under the attribute rs; a type matching neither leaves rs
        // unset while the other attributes are still filled.
        if(Integer.valueOf(registerType)==RegisterTypeEnum.EXPERTSOURCE.getValue()){
            RegisterServiceVo rs =registerService.getRegisterByInfo(registerId);
            request.setAttribute("rs",rs);
        }else if(Integer.valueOf(registerType)==RegisterTypeEnum.GENERALSOURCE.getValue()){
            RegisterStoreVo rs =registerStoreService.findByPrimaryKey(registerId);
            request.setAttribute("rs",rs);
        }
        // registerType and registerId are echoed to the form even when no slot was loaded, with
        // registerType already defaulted to 1.
        request.setAttribute("registerType",registerType);
        request.setAttribute("registerId",registerId);
        // Phone and name are prefilled from the session user held by MUserInfo.
        request.setAttribute("phone",MUserInfo.getUserInfoValue().getMobile());
        request.setAttribute("name",MUserInfo.getUserInfoValue().getName());
        return "register/appointmentForm";
    }

    /**
     * 保存预约信息
     */
    @RequestMapping(value = "saveAppointment", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String,Object> saveAppointment(HttpServletRequest request,PatientRegisterServiceVo patientRegisterServiceVo,HttpServletResponse response){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // i is the availability flag: 1 lets the save go ahead and 0 stops it. A register type
        // matching neither branch keeps the default 1 and is saved without a check. registerType
        // must be bound, since equals is called on it.
        int i=1;
        if(patientRegisterServiceVo.getRegisterType().equals(RegisterTypeEnum.EXPERTSOURCE.getValue())){    //专家source
            RegisterServiceVo rs = registerService.getRegisterByInfo(patientRegisterServiceVo.getSysRegisterServiceId());
            // An expert slot is bookable when it exists, has availableNum above zero and its start
            // has not passed. The start is the date text plus a space plus beginTime, or 23:59
            // when beginTime is null. It is compared as a string with now formatted as yyyy-MM-dd
            // HH:mm, which orders by time only when getDate() uses that same padded pattern. On
            // the same day, a beginTime of 08:30 checked at 09:15 compares lower and gives 0,
            // while a slot with no beginTime stays bookable until 23:59.
            i = rs != null && rs.getAvailableNum() > 0 && (rs.getDate() + " " + (rs.getBeginTime() == null ? "23:59" : rs.getBeginTime()))
                    .compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) >= 0 ? 1 : 0;

        }else if(patientRegisterServiceVo.getRegisterType().equals(RegisterTypeEnum.GENERALSOURCE.getValue())){   //普通doctorsource
            // For general-doctor slots the store service returns the flag directly, and a 0 blocks
            // the booking.
            i=registerStoreService.userRegisterInfo(patientRegisterServiceVo.getSysRegisterServiceId());
        }

        if(i==0){
            // The response is still marked success, so callers must read resultCode to tell a
            // refused booking from a saved one.
            return  resultBuilder.putSuccess().put("resultCode",-1).getResult();   //-1为不能预约
        }
        Map<String,Object> result=null;
        // The order is saved with an empty OrderPropertyVo as its property argument.
        patientRegisterService.savePatientRegisterService(patientRegisterServiceVo,new OrderPropertyVo());

        PatientRegisterServiceVo vo_new = new PatientRegisterServiceVo();
        // The id read here is the one the vo carries after the save. The detail lookup gets a
        // fresh vo holding only that id, so none of the other bound fields are passed to it.
        vo_new.setId(patientRegisterServiceVo.getId());
        PatientRegisterServiceVo detail = null;
        detail = patientRegisterService.findPatientRegisterDetail(vo_new);
        // resultCode 0 marks a stored booking and is returned together with the reloaded detail.
        result=resultBuilder.putSuccess().put("resultCode",0).put("detail",detail).getResult();
        return result;
    }

    /**
     * 保存手术信息
     */
    @RequestMapping(value = "saveOperation", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String,Object> saveOperation(HttpServletRequest request,PatientRegisterServiceVo patientRegisterServiceVo,HttpServletResponse response){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        Map<String,Object> result=null;
        // Unlike saveAppointment, no availability check runs before the save; the reload and the
        // response follow the same steps and report resultCode 0 once the save returns.
        patientRegisterService.savePatientRegisterService(patientRegisterServiceVo,new OrderPropertyVo());

        PatientRegisterServiceVo vo_new = new PatientRegisterServiceVo();
        vo_new.setId(patientRegisterServiceVo.getId());
        PatientRegisterServiceVo detail = null;
        detail = patientRegisterService.findPatientRegisterDetail(vo_new);
        result=resultBuilder.putSuccess().put("resultCode",0).put("detail",detail).getResult();
        return result;
    }



    /**
     * 已完成列表
     */
    @RequestMapping(value = "/all_register_list", method = {RequestMethod.POST, RequestMethod.GET})
    public  String all_register_list(HttpServletRequest request,HttpServletResponse response){
        // Only names the template; no model data is added to the request.
        return "register/all_register_list";
    }

    /**
     * 待缴费列表
     */
    @RequestMapping(value = "/nopay_register_list", method = {RequestMethod.POST, RequestMethod.GET})
    public String nopay_register_list(HttpServletRequest request,HttpServletResponse response){

        return "register/nopay_register_list";
    }

    /**
     * 待就诊列表
     */
    @RequestMapping(value = "/wait_visit_list", method = {RequestMethod.POST, RequestMethod.GET})
    public String wait_visit_list(HttpServletRequest request,HttpServletResponse response){

        return "register/wait_visit_list";
    }

    /**
     * 用户挂号订单列表
     */
    @RequestMapping(value = "/more_user_register_list", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String,Object> more_register_list(PatientRegisterServiceVo patientRegisterServiceVo, HttpServletRequest request, HttpServletResponse response){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        // Same paging defaults as the other lists: page 1 of 10, with an empty parameter ignored.
        String pageNoStr = request.getParameter("pageNo");
        String pageSizeStr = request.getParameter("pageSize");
        int pageNo = 1;
        int pageSize = 10;
        if(pageNoStr != null && !pageNoStr.equals("")){
            pageNo = Integer.parseInt(pageNoStr);
        }
        if(pageSizeStr != null  && !pageSizeStr.equals("")){
            pageSize = Integer.parseInt(pageSizeStr);
        }
        Page<PatientRegisterServiceVo> pageCondition= new Page<PatientRegisterServiceVo>(pageNo, pageSize);
        // The client-bound sys_user_id is replaced by the session user's id, or by the id of a
        // User built from the literal GUEST when no user id is in session.
        if(MUserInfo.getUserInfoValue()!=null&&MUserInfo.getUserInfoValue().getId()!=null){
            patientRegisterServiceVo.setSys_user_id(new User(MUserInfo.getUserInfoValue().getId()).getId());
        }else{
            patientRegisterServiceVo.setSys_user_id(new User("GUEST").getId());
        }

        // Registration orders come from findPatientRegisterList; more_operation_list below differs
        // only in calling findOperationRegisterList.
        Page<PatientRegisterServiceVo> page = patientRegisterService.findPatientRegisterList(pageCondition,patientRegisterServiceVo);
        Map<String,Object> result = resultBuilder.putSuccess()
                .put("pageNo",page.getPageNo())
                .put("pageSize",page.getPageSize())
                .put("count",page.getCount())
                .put("data",page.getList())
                .getResult();
        return result;
    }

    /**
     * 用户手术订单列表
     */
    @RequestMapping(value = "/more_operation_list", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String,Object> more_operation_list(PatientRegisterServiceVo patientRegisterServiceVo, HttpServletRequest request, HttpServletResponse response){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        String pageNoStr = request.getParameter("pageNo");
        String pageSizeStr = request.getParameter("pageSize");
        int pageNo = 1;
        int pageSize = 10;
        if(pageNoStr != null && !pageNoStr.equals("")){
            pageNo = Integer.parseInt(pageNoStr);
        }
        if(pageSizeStr != null  && !pageSizeStr.equals("")){
            pageSize = Integer.parseInt(pageSizeStr);
        }
        Page<PatientRegisterServiceVo> pageCondition= new Page<PatientRegisterServiceVo>(pageNo, pageSize);
        if(MUserInfo.getUserInfoValue()!=null&&MUserInfo.getUserInfoValue().getId()!=null){
            patientRegisterServiceVo.setSys_user_id(new User(MUserInfo.getUserInfoValue().getId()).getId());
        }else{
            patientRegisterServiceVo.setSys_user_id(new User("GUEST").getId());
        }

        // This is the same query as the operation controller's more_user_register_list, reached
        // here under the register path.
        Page<PatientRegisterServiceVo> page = patientRegisterService.findOperationRegisterList(pageCondition,patientRegisterServiceVo);
        Map<String,Object> result = resultBuilder.putSuccess()
                .put("pageNo",page.getPageNo())
                .put("pageSize",page.getPageSize())
                .put("count",page.getCount())
                .put("data",page.getList())
                .getResult();
        return result;
    }

    @RequestMapping(value = "/visit_detail", method = {RequestMethod.POST, RequestMethod.GET})
    public String visit_detail(PatientRegisterServiceVo patientRegisterServiceVo,HttpServletRequest request, HttpServletResponse response){
        // Same ownership gate as the operation detail page: a missing id, an unknown order, no
        // session user or an order owned by another user all raise ORDER_ROOM_ERROR; only the
        // template differs.
        if(patientRegisterServiceVo!=null && patientRegisterServiceVo.getId() !=null && !patientRegisterServiceVo.getId().equals("")){
            PatientRegisterServiceVo vo= patientRegisterService.findPatientRegisterDetail(patientRegisterServiceVo);
            if(vo==null || MUserInfo.getUserInfoValue()==null || MUserInfo.getUserInfoValue().getId()==null
                    || !MUserInfo.getUserInfoValue().getId().equals(vo.getSys_user_id())){
                throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR) ;
            }
            request.setAttribute("detail", vo);
            return "register/visit_detail";
        }else{
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR) ;
        }
    }

    /**
     * 取消订单页
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/order_cancel", method = {RequestMethod.POST, RequestMethod.GET})
    public String order_cancel(HttpServletRequest request,HttpServletResponse response){
        String orderId = request.getParameter("order_id");
        // A missing or empty order_id is reported as ParamNotNullError, unlike the detail page,
        // which uses ORDER_ROOM_ERROR.
        if(orderId!=null && !orderId.equals("")){
            PatientRegisterServiceVo patientRegisterServiceVo = new PatientRegisterServiceVo();
            patientRegisterServiceVo.setId(orderId);
            patientRegisterServiceVo = patientRegisterService.findPatientRegisterDetail(patientRegisterServiceVo);
            // An unknown id still renders the page: order is set only when the lookup finds
            // something, while orderId is always set.
            if(patientRegisterServiceVo!=null){
                request.setAttribute("order",patientRegisterServiceVo);
            }
            request.setAttribute("orderId",orderId);
            return "register/order_cancel";
        }else{
            throw new BusinessException(new ParamNotNullError("order_id")) ;
        }
    }

    /**
     * 取消订单操作
     * @param patientRegisterServiceVo
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/sure_cancel", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> sure_cancel(PatientRegisterServiceVo patientRegisterServiceVo, HttpServletRequest request, HttpServletResponse response){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        // Only a non-empty id is checked here; the bound vo goes to applyCancleRegister as is, and
        // success is returned once that call completes.
        if(patientRegisterServiceVo!=null && patientRegisterServiceVo.getId() !=null && !patientRegisterServiceVo.getId().equals("")){
                patientRegisterService.applyCancleRegister(patientRegisterServiceVo);
                return resultBuilder.putSuccess().getResult();
        }else{
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR) ;
        }
    }

}
