/*
 * Serves the post-operation pages of the mobile web module. Three handlers only name list
 * templates under operation/. One handler returns a JSON page of the session user's operation
 * orders, and one renders a single order's detail. The JSON list and the detail view both take the
 * user identity from MUserInfo rather than from the request, and both read orders through
 * PatientRegisterService.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.account.service.PayRecordService;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.order.entity.PatientRegisterServiceVo;
import com.telroza.xiaoerke.modules.order.service.PatientRegisterService;
import com.telroza.xiaoerke.modules.order.service.RegisterService;
import com.telroza.xiaoerke.modules.order.service.RegisterStoreService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 *术后视图
 */
@Controller
@RequestMapping(value = "${haoyun.mweb_path}/operation")
public class HyWOperationController {

    @Autowired
    private RegisterService registerService;
    /**
     * Source of both the paged operation-order list and the single-order detail used below.
     */
    @Autowired
    private PatientRegisterService patientRegisterService;
    @Autowired
    private RegisterStoreService registerStoreService;
    @Autowired
    private PayRecordService payRecordService;
    //术后
    /**
     * 已完成列表
     */
    @RequestMapping(value = "/all_register_list", method = {RequestMethod.POST, RequestMethod.GET})
    public String all_register_list(HttpServletRequest request,HttpServletResponse response){
        // Only names the template; no model data is added to the request here.
        return "operation/all_register_list";

    }

    /**
     * 待缴费列表
     */
    @RequestMapping(value = "/nopay_register_list", method = {RequestMethod.POST, RequestMethod.GET})
    public String nopay_register_list(HttpServletRequest request,HttpServletResponse response){
        // Like the other list views, this adds nothing to the request and returns only the
        // template name.
        return "operation/nopay_register_list";
    }

    /**
     * 待就诊列表
     */
    @RequestMapping(value = "/wait_visit_list", method = {RequestMethod.POST, RequestMethod.GET})
    public String wait_visit_list(HttpServletRequest request,HttpServletResponse response){
        return "operation/wait_visit_list";
    }

    /**
     * 用户手术订单列表
     */
    @RequestMapping(value = "/more_user_register_list", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String,Object> more_register_list(PatientRegisterServiceVo patientRegisterServiceVo, HttpServletRequest request, HttpServletResponse response){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        // Paging defaults to page 1 with 10 rows. A parameter counts only when it is present and
        // non-empty, and a non-numeric value makes Integer.parseInt throw a NumberFormatException
        // that is not caught here. For example, pageNo=3 with no pageSize asks for page 3 of 10.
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
        // Whatever sys_user_id the client bound into the vo is overwritten: a logged-in user's own
        // id is used, otherwise the id of a User built from the literal GUEST.
        if(MUserInfo.getUserInfoValue()!=null&&MUserInfo.getUserInfoValue().getId()!=null){
            patientRegisterServiceVo.setSys_user_id(new User(MUserInfo.getUserInfoValue().getId()).getId());
        }else{
            patientRegisterServiceVo.setSys_user_id(new User("GUEST").getId());
        }

        // The page returned by the service, not the requested values, supplies pageNo, pageSize
        // and count in the response, alongside the rows under data.
        Page<PatientRegisterServiceVo> page = patientRegisterService.findOperationRegisterList(pageCondition,patientRegisterServiceVo);
        Map<String,Object> result = resultBuilder.putSuccess()
                .put("pageNo",page.getPageNo())
                .put("pageSize",page.getPageSize())
                .put("count",page.getCount())
                .put("data",page.getList())
                .getResult();
        return result;
    }

    /**
     * 已治疗详情
     */
    @RequestMapping(value = "/visit_detail", method = {RequestMethod.POST, RequestMethod.GET})
    public String visit_detail(PatientRegisterServiceVo patientRegisterServiceVo,HttpServletRequest request, HttpServletResponse response){
        // A missing or empty id is rejected with the same ORDER_ROOM_ERROR as a failed lookup, so
        // callers cannot tell the two apart.
        if(patientRegisterServiceVo!=null && patientRegisterServiceVo.getId() !=null && !patientRegisterServiceVo.getId().equals("")){
            PatientRegisterServiceVo vo= patientRegisterService.findPatientRegisterDetail(patientRegisterServiceVo);
            // The order is shown only when it exists, a session user with an id is present, and
            // that id equals the order's sys_user_id; every other case raises ORDER_ROOM_ERROR.
            if(vo==null || MUserInfo.getUserInfoValue()==null || MUserInfo.getUserInfoValue().getId()==null
                    || !MUserInfo.getUserInfoValue().getId().equals(vo.getSys_user_id())){
                throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR) ;
            }
            // The detail template reads the loaded order from the request attribute named detail.
            request.setAttribute("detail", vo);
            return "operation/visit_detail";
        }else{
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR) ;
        }

    }
}
