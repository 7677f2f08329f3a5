/*
 * Serves the pay pages and the payment notifications of a consultation and registration flow. Page
 * endpoints re-decode query text, copy it into request attributes and return a view name, while
 * jsPay asks AccountService for prepay data for the current user. Notification endpoints read the
 * raw body and check its signature through PayUtils before recording the payment. A registration
 * payment gets a PayRecord and a pay-way update; a consultation order gets paid status, a pay time
 * and two placeholder patients. The notification handlers are synchronized on the controller, so
 * they run one at a time per instance, and paySign signs the five client pay-call fields.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.PayUtils;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.XMLUtil;
import com.telroza.xiaoerke.modules.account.entity.PayRecord;
import com.telroza.xiaoerke.modules.account.service.AccountService;
import com.telroza.xiaoerke.modules.account.service.PayRecordService;
import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPatient;
import com.telroza.xiaoerke.modules.haoyun.entity.HySubShiftSchedule;
import com.telroza.xiaoerke.modules.haoyun.enums.OrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.RoomStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.SexEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyPatientService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserService;
import com.telroza.xiaoerke.modules.order.entity.PatientRegisterServiceVo;
import com.telroza.xiaoerke.modules.order.service.PatientRegisterService;
import com.telroza.xiaoerke.modules.sys.entity.SysPropertyVoWithBLOBsVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.SysPropertyServiceImpl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.jdom.JDOMException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The route prefix is resolved from the haoyun.mweb_path property, so every mapping below sits
 * under that path plus /pay.
 */
@Controller
@RequestMapping(value = "${haoyun.mweb_path}/pay")
public class HyPayController {

    /**
     * Supplies the prepay data and the assembled pay parameter string for jsPay.
     */
    @Autowired
    private AccountService accountService;
    /**
     * Finds shift schedules for the planDate fallback, and loads and updates consultation orders
     * by order number.
     */
    @Autowired
    private HyOrderService hyOrderService;
    @Autowired
    private HyPatientService hyPatientService;
    /**
     * Source of the configured default order price used by appointmentPay.
     */
    @Autowired
    private SysPropertyServiceImpl sysPropertyService;
    /**
     * Writes PayRecord rows from savePayRecord and from the registration notification.
     */
    @Autowired
    private PayRecordService payRecordService;
    @Autowired
    private PatientRegisterService patientRegisterService;
    /**
     * Loads stored users, both to fill in a missing openid and to resolve the payer of a
     * registration.
     */
    @Autowired
    private HyUserService hyUserService;

    @RequestMapping(value = "/jsPay", method = {RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public String haoYunPay(HttpServletRequest request) throws Exception{
        // Takes the user bound to the current request by MUserInfo; when its openid is missing it
        // is read from the stored user and set on that same object before the prepay call.
        User user = MUserInfo.getUserInfoValue();
        if(user.getOpenid()==null){
            User userInDB = hyUserService.get(user.getId());
            user.setOpenid(userInDB.getOpenid());
        }
        // getHaoYunPayInfo builds prepay data from the request and the user, and
        // assemblyHYPayParameter turns that data into the string returned as the response body.
        Map prepayInfo = accountService.getHaoYunPayInfo(request,user);
        String payParameter = accountService.assemblyHYPayParameter(request,prepayInfo);
        return payParameter;
    }

    @RequestMapping(value = "/appointmentNumberPay", method = {RequestMethod.POST,RequestMethod.GET})
    public String appointmentNumberPay(HttpServletRequest request)throws Exception{
        // orderId, doctorId, registerType, orderPrice and orderNo pass through raw and stay null
        // when absent, while the text fields below default to an empty string.
        String orderId = request.getParameter("orderId");
        String doctorId = request.getParameter("doctorId");
        String doctorName ="";
        if(request.getParameter("doctorName")!=null){
             // Re-encoding the parameter to ISO-8859-1 bytes and decoding those bytes as UTF-8
             // recovers UTF-8 text that the container had decoded as ISO-8859-1; the other text
             // fields use the same step.
             doctorName = new String((request.getParameter("doctorName")).getBytes("iso8859-1"),"utf-8");
        }
        String appointmentTime ="";
        if(request.getParameter("appointmentTime")!=null){
          appointmentTime = new String((request.getParameter("appointmentTime")).getBytes("iso8859-1"),"utf-8");
        }
        String hospitalName ="";
        if(request.getParameter("hospitalName")!=null){
             hospitalName = new String((request.getParameter("hospitalName")).getBytes("iso8859-1"),"utf-8");
        }
        String operationName ="";
        if(request.getParameter("operationName")!=null){
            operationName = new String((request.getParameter("operationName")).getBytes("iso8859-1"),"utf-8");
        }

        String location ="";
        if(request.getParameter("location")!=null){
            location = new String((request.getParameter("location")).getBytes("iso8859-1"),"utf-8");
        }

        String body ="";
        if(request.getParameter("body")!=null){
            body = new String((request.getParameter("body")).getBytes("iso8859-1"),"utf-8");
        }
        String registerType = request.getParameter("registerType");
        String orderPrice = request.getParameter("orderPrice");
        String orderNo = request.getParameter("orderNo");
        // The appointmentPay view reads these attributes by the same names.
        request.setAttribute("orderId",orderId);
        request.setAttribute("doctorId",doctorId);
        request.setAttribute("doctorName",doctorName);
        request.setAttribute("appointmentTime",appointmentTime);
        request.setAttribute("hospitalName",hospitalName);
        request.setAttribute("orderPrice",orderPrice);
        request.setAttribute("orderNo",orderNo);
        request.setAttribute("body",body);
        request.setAttribute("operationName",operationName);
        request.setAttribute("location",location);
        request.setAttribute("registerType",registerType);
        return "appointmentPay";
    }

    @RequestMapping(value = "/savePayRecord", method = {RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public Map<String,Object> savePayRecord(HttpServletRequest request,HttpServletResponse response){
        // Stores a payment reported by the page itself: amount and doctorId come from request
        // parameters, and the payer comes from the logged-in user.
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        PayRecord pr = new PayRecord();
        pr.setId(IdGen.uuid());
        // amount is parsed as given, with no scaling; a missing value makes Float.valueOf throw
        // NullPointerException and a non-numeric one NumberFormatException, before anything is
        // stored.
        pr.setAmount(Float.valueOf(request.getParameter("amount")));
        pr.setDoctorId(request.getParameter("doctorId"));
        pr.setFeeType("微信支付");
        pr.setName(MUserInfo.getUserInfoValue().getName());

        // Same openid backfill as jsPay; it must run before setOpenId so that the record gets the
        // stored openid.
        if(MUserInfo.getUserInfoValue().getOpenid()==null){
            User userInDB = hyUserService.get(MUserInfo.getUserInfoValue().getId());
            MUserInfo.getUserInfoValue().setOpenid(userInDB.getOpenid());
        }
        pr.setOpenId(MUserInfo.getUserInfoValue().getOpenid());
        pr.setUserId(MUserInfo.getUserInfoValue().getId());
        pr.setPhone(MUserInfo.getUserInfoValue().getPhone());
        pr.setOrderId(request.getParameter("orderId"));
        // Status success and returnStatus 0 are fixed values here, not taken from the request.
        pr.setStatus("success");
        pr.setReturnStatus(0);
        pr.setPayDate(new Date());
        payRecordService.insertPayInfo(pr);
        Map<String,Object> result = resultBuilder.putSuccess().getResult();
        return result;
    }

    /**
     * Handles a registration payment notification posted as XML. Being synchronized, it shares one
     * monitor with the other synchronized handlers, so these notifications are processed one at a
     * time per controller instance.
     */
    @RequestMapping(value = "/appointmentNumberRedirect", method = {RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public synchronized String appointmentNumberRedirect(HttpServletRequest request,HttpServletResponse response,String requestBody){
        InputStream inStream = null;
        try {

            ServletInputStream inputStream = request.getInputStream();
            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // Reads the body in 1024-byte chunks until read returns -1, then decodes all bytes as
            // UTF-8 in one step, so a multi-byte character split across two chunks is still
            // decoded whole.
            while ((len = inputStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            outSteam.close();
            inputStream.close();

            String result  = new String(outSteam.toByteArray(),"utf-8");//获取微信调用我们notify_url的返回信息
            // doXMLParse turns the XML into a map of field names to values; a malformed body
            // throws JDOMException, and the handler then answers with an empty string.
            Map<String,Object> map = XMLUtil.doXMLParse(result);
            // Three checks must all hold. return_code must be SUCCESS, result_code may be anything
            // but FAIL (a missing one passes), and sign must equal the value
            // PayUtils.PayCallbackSign computes from the map. Otherwise nothing is written, but
            // SUCCESS is still answered.
            if("SUCCESS".equals(map.get("return_code")) && !"FAIL".equals(map.get("result_code")) && PayUtils.PayCallbackSign(map).equals(map.get("sign"))){
                String orderNo = (String)map.get("out_trade_no");
                PatientRegisterServiceVo vo = new PatientRegisterServiceVo();
                // out_trade_no is matched against the registration number, and the detail found
                // supplies the doctor, the user and the registration id for the record.
                vo.setRegisterNo(orderNo);
                PatientRegisterServiceVo patientRegisterServiceVo = patientRegisterService.findPatientRegisterDetail(vo);
                PayRecord pr = new PayRecord();
                pr.setId(IdGen.uuid());
                // total_fee counts hundredths, so "2550" becomes 2550f / 100 = 25.5; when it is
                // absent or empty the amount is left unset.
                if(map.get("total_fee")!=null && !map.get("total_fee").equals("")){
                    pr.setAmount(Float.valueOf((String)map.get("total_fee"))/100);
                }
                pr.setDoctorId(patientRegisterServiceVo.getDoctorId());
                pr.setFeeType("微信支付");
                // Payer fields come from the registration's sys_user_id; if no user is found, the
                // record is stored without name, openid, user id and phone.
                User user = hyUserService.get(patientRegisterServiceVo.getSys_user_id());
                if(user!=null){
                    pr.setName(user.getName());
                    pr.setOpenId(user.getOpenid());
                    pr.setUserId(user.getId());
                    pr.setPhone(user.getPhone());
                }
                pr.setOrderId(patientRegisterServiceVo.getId());
                pr.setPayDate(new Date());
                payRecordService.insertPayInfo(pr);

                // Passes the registration id and the fee-type label just set on the record to
                // patientRegisterService.update.
                HashMap<String,Object> orderMap = new HashMap<String,Object>();
                orderMap.put("patientRegisterServiceId", patientRegisterServiceVo.getId());
                orderMap.put("payWay", pr.getFeeType());
                patientRegisterService.update(orderMap);

            }
            // The acknowledgement is built by XMLUtil.setXML with code SUCCESS and an empty
            // message.
            String res = XMLUtil.setXML("SUCCESS", "");
            return res;
        } catch (JDOMException e) {
            e.printStackTrace();
            return "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    @RequestMapping(value = "/appointmentPay", method = {RequestMethod.POST,RequestMethod.GET})
    public String appointmentPay(HttpServletRequest request)throws Exception{
        String orderId = request.getParameter("orderId");
        String planDate = request.getParameter("planDate");
        // Without planDate, the value is derived from the shift schedule: the date as yyyy-MM-dd,
        // a space, the first two characters of shiftNo, a colon and the rest, so shiftNo 1430
        // gives the date followed by 14:30. shift_id must find a schedule and shiftNo needs at
        // least two characters, or this throws; shift_id reaches the view only in this branch.
        if(planDate==null || planDate.equals("")){
            String shift_id = request.getParameter("shift_id");
            HySubShiftSchedule shiftSchedule = hyOrderService.findHySubShiftSchedulById(shift_id);
            SimpleDateFormat format =   new SimpleDateFormat( "yyyy-MM-dd");
            planDate = format.format(shiftSchedule.getShiftDate())+" "+shiftSchedule.getShiftNo().substring(0,2)+
                    ":"+shiftSchedule.getShiftNo().substring(2,shiftSchedule.getShiftNo().length());
            request.setAttribute("shift_id",shift_id);
        }
        String doctorName ="";
        if(request.getParameter("doctorName")!=null){
            doctorName = new String((request.getParameter("doctorName")).getBytes("iso8859-1"),"utf-8");
        }
        String hospitalName ="";
        if(request.getParameter("hospitalName")!=null){
            hospitalName = new String((request.getParameter("hospitalName")).getBytes("iso8859-1"),"utf-8");
        }
        String body ="";
        if(request.getParameter("body")!=null){
            body = new String((request.getParameter("body")).getBytes("iso8859-1"),"utf-8");
        }
        // The system property is loaded even when prices is supplied, so its query runs on every
        // call.
        SysPropertyVoWithBLOBsVo sysPropertyVoWithBLOBsVo = sysPropertyService.querySysProperty();
        String prices = request.getParameter("prices");
        // A non-blank prices parameter is exposed as orderPrice as a String. Otherwise the
        // configured price, held in hundredths, is divided by 100.0, so 9900 gives 99.0 as a
        // Double; intValue drops any fraction before the division.
        if(prices!=null && !prices.trim().equals("")){
            request.setAttribute("orderPrice",prices);
        }else{
            Double orderPrice = sysPropertyVoWithBLOBsVo.getOrderPrice().intValue()/100.0;
            request.setAttribute("orderPrice",orderPrice);
        }

        String applyHospitalName = "";
        if(request.getParameter("applyHospitalName")!=null){
            applyHospitalName = new String((request.getParameter("applyHospitalName")).getBytes("iso8859-1"),"utf-8");
        }
        String orderNo = request.getParameter("orderNo");
        request.setAttribute("applyHospitalName",applyHospitalName);
        request.setAttribute("planDate",planDate);
        request.setAttribute("hospitalName",hospitalName);
        request.setAttribute("doctorName",doctorName);
        request.setAttribute("orderId",orderId);
        request.setAttribute("orderNo",orderNo);

        String serviceType ="";
        if(request.getParameter("serviceType")!=null){
            serviceType = new String((request.getParameter("serviceType")).getBytes("iso8859-1"),"utf-8");
        }
        String doctor ="";
        if(request.getParameter("doctor")!=null){
            doctor = new String((request.getParameter("doctor")).getBytes("iso8859-1"),"utf-8");
        }
        String price = request.getParameter("price");
        request.setAttribute("serviceType",serviceType);
        request.setAttribute("doctor",doctor);
        request.setAttribute("price",price);
        request.setAttribute("body",body);
        // registerType is passed through without re-decoding and may be null.
        request.setAttribute("registerType",request.getParameter("registerType"));
        return "pay";
    }

    @RequestMapping(value = "/jsPaySuccess", method = {RequestMethod.POST,RequestMethod.GET})
    public String haoYunPaySuccess(HttpServletRequest request)throws Exception{
        // These five parameters have no null check, so a missing one makes getBytes throw
        // NullPointerException and the request fails.
        String hospitalName = new String((request.getParameter("hospitalName")).getBytes("iso8859-1"),"utf-8");
        String doctorName = new String((request.getParameter("doctorName")).getBytes("iso8859-1"),"utf-8");
        String orderId = new String((request.getParameter("orderId")).getBytes("iso8859-1"),"utf-8");
        String serviceType = new String((request.getParameter("serviceType")).getBytes("iso8859-1"),"utf-8");
        String doctor = new String((request.getParameter("doctor")).getBytes("iso8859-1"),"utf-8");
        String price = request.getParameter("price");
        String planDate = request.getParameter("planDate");
        // Same planDate fallback as appointmentPay, with the same preconditions on shift_id and
        // shiftNo.
        if(planDate==null || planDate.equals("")){
            String shift_id = request.getParameter("shift_id");
            HySubShiftSchedule shiftSchedule = hyOrderService.findHySubShiftSchedulById(shift_id);
            SimpleDateFormat format =   new SimpleDateFormat( "yyyy-MM-dd");
            planDate = format.format(shiftSchedule.getShiftDate())+" "+shiftSchedule.getShiftNo().substring(0,2)+
                    ":"+shiftSchedule.getShiftNo().substring(2,shiftSchedule.getShiftNo().length());
            request.setAttribute("shift_id",shift_id);
        }
        request.setAttribute("serviceType",serviceType);
        request.setAttribute("doctor",doctor);
        request.setAttribute("price",price);
        request.setAttribute("planDate",planDate);
        request.setAttribute("hospitalName",hospitalName);
        request.setAttribute("doctorName",doctorName);
        request.setAttribute("orderId",orderId);
        return "pay_success";
    }

    @RequestMapping(value = "/jsPayError", method = {RequestMethod.POST,RequestMethod.GET})
    public String haoYunPayError(HttpServletRequest request)throws Exception{
        // hospitalName and doctorName, and serviceType and doctor below, must be present, as
        // getBytes is called on them directly.
        String hospitalName = new String((request.getParameter("hospitalName")).getBytes("iso8859-1"),"utf-8");
        String doctorName = new String((request.getParameter("doctorName")).getBytes("iso8859-1"),"utf-8");
        String planDate = request.getParameter("planDate");
        if(planDate==null || planDate.equals("")){
            String shift_id = request.getParameter("shift_id");
            HySubShiftSchedule shiftSchedule = hyOrderService.findHySubShiftSchedulById(shift_id);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            planDate = format.format(shiftSchedule.getShiftDate())+" "+shiftSchedule.getShiftNo().substring(0,2)+
                    ":"+shiftSchedule.getShiftNo().substring(2,shiftSchedule.getShiftNo().length());
            request.setAttribute("shift_id",shift_id);
        }
        String serviceType = new String((request.getParameter("serviceType")).getBytes("iso8859-1"),"utf-8");
        String doctor = new String((request.getParameter("doctor")).getBytes("iso8859-1"),"utf-8");
        String price = request.getParameter("price");
        // orderId, orderNo and doctorId are passed through raw and may be null.
        String orderId = request.getParameter("orderId");
        String orderNo = request.getParameter("orderNo");
        String doctorId = request.getParameter("doctorId");
        String applyHospitalName = "";
        // applyHospitalName stays empty when missing or blank after trimming; only a non-blank
        // value is re-decoded.
        if(request.getParameter("applyHospitalName")!=null && !request.getParameter("applyHospitalName").trim().equals("")){
            applyHospitalName = new String((request.getParameter("applyHospitalName")).getBytes("iso8859-1"),"utf-8");
        }
        request.setAttribute("orderId",orderId);
        request.setAttribute("orderNo",orderNo);
        request.setAttribute("doctorId",doctorId);
        request.setAttribute("applyHospitalName",applyHospitalName);
        request.setAttribute("serviceType",serviceType);
        request.setAttribute("doctor",doctor);
        request.setAttribute("price",price);
        request.setAttribute("planDate",planDate);
        request.setAttribute("hospitalName",hospitalName);
        request.setAttribute("doctorName",doctorName);
        return "pay_error";
    }

    /**
     * Handles a consultation-order payment notification in XML. It reads and parses the body as
     * the registration handler does and applies the same three checks before touching the order.
     */
    @NeedNotLogin
    @RequestMapping(value = "/ordering_redirect", method = {RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public synchronized String ordering_redirect(HttpServletRequest request,HttpServletResponse response){
        InputStream inStream = null;
        try {
            //获取微信调用我们notify_url的返回信息

            ServletInputStream inputStream = request.getInputStream();
            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            outSteam.close();
            inputStream.close();

            String result  = new String(outSteam.toByteArray(),"utf-8");//获取微信调用我们notify_url的返回信息
            Map<String,Object> map = XMLUtil.doXMLParse(result);
            if("SUCCESS".equals(map.get("return_code")) && !"FAIL".equals(map.get("result_code")) && PayUtils.PayCallbackSign(map).equals(map.get("sign"))){
                String orderNo = (String)map.get("out_trade_no");
                // The order must exist; a missing one ends in NullPointerException, which none of
                // the catch clauses below handles.
                HyConsultationOrder order = hyOrderService.selectByOrderNo(orderNo);
                // A set pay time marks an order already handled, so a repeated notification is
                // acknowledged at once without inserting patients or updating the order again.
                if(order.getPayTime()!=null){
                    return XMLUtil.setXML("SUCCESS", "");
                }
                // total_fee is divided by 100, so "2550" gives 25.5; without it, payAmount keeps
                // whatever the loaded order held.
                if(map.get("total_fee")!=null){
                    String price = map.get("total_fee").toString();
                    if(price!=null){
                        order.setPayAmount(Double.parseDouble(price)/100);
                    }
                }
                // The order moves to PAYED with room status WAIT_CREATE, and the pay time set here
                // is what the repeat check above looks for on later notifications.
                order.setOrderStatus(OrderStatusEnum.PAYED.getValue());
                order.setRoomStatus(RoomStatusEnum.WAIT_CREATE.getValue());
                order.setPayTime(new Date());
                // Two placeholder patients, one male and one female, are created with a
                // single-space name and ID number and linked to the order's user.
                HyPatient hyPatientmen = new HyPatient();
                hyPatientmen.setId(IdGen.uuid());
                hyPatientmen.setName(" ");
                hyPatientmen.setIdNo(" ");
                hyPatientmen.setUser(order.getUser());
                hyPatientmen.setSex(SexEnum.MALE.getValue());

                HyPatient hyPatientwomen = new HyPatient();
                hyPatientwomen.setId(IdGen.uuid());
                hyPatientwomen.setSex(SexEnum.FEMALE.getValue());
                hyPatientwomen.setName(" ");
                hyPatientwomen.setIdNo(" ");
                hyPatientwomen.setUser(order.getUser());
                // Both patients are inserted before the order update, so the order references
                // stored rows.
                hyPatientService.insert(hyPatientmen);
                hyPatientService.insert(hyPatientwomen);

                order.setMalePatient(hyPatientmen);
                order.setFemalePatient(hyPatientwomen);
                hyOrderService.update(order);
            }
            String res = XMLUtil.setXML("SUCCESS", "");
            return res;
        } catch (JDOMException e) {
            e.printStackTrace();
            return "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns a success map without reading the request or changing any order; because it is
     * synchronized, it still waits on the same monitor as the notification handlers.
     */
    @RequestMapping(value = "/graphic_ordering_redirect", method = {RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public synchronized Map<String,Object> graphic_ordering_redirect(HttpServletRequest request,HttpServletResponse response){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        return resultBuilder.putSuccess().getResult();
    }

    /**
     * @Description 视频咨询回调函数
     * @param request
     * @param response
     */
    @NeedNotLogin
    @RequestMapping(value = "/video_ordering_redirect", method = {RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public synchronized Map<String,Object> video_ordering_redirect(HttpServletRequest request, HttpServletResponse response){
        // Unlike ordering_redirect, the body here is JSON, not XML, and there is no return_code or
        // result_code check; only the signature decides whether the notification counts.
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        InputStream inStream = null;
        try {
            //获取微信调用我们notify_url的返回信息
            ServletInputStream inputStream = request.getInputStream();
            ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            outSteam.close();
            inputStream.close();
            String result  = new String(outSteam.toByteArray(),"utf-8");
            //获取微信调用我们notify_url的返回信息
            JSONObject jsonObject = JSONObject.fromObject(result);
            // net.sf.json's JSONObject implements Map, so it goes straight into PayCallbackSign
            // and the field lookups below.
            Map map = jsonObject;
            //队列转来的通知带 PayUtils.PayCallbackSign 的签名；没有或不符的不算支付
            if(!PayUtils.PayCallbackSign(map).equals(map.get("sign"))){
                // A mismatch is answered with resultCode 500 and a message rather than thrown, and
                // the order is not touched.
                return resultBuilder.put("resultCode","500").put("resultMsg","支付回调签名不符！").getResult();
            }
            String orderNo = (String)map.get("out_trade_no");
            HyConsultationOrder order = hyOrderService.selectByOrderNo(orderNo);
            // Same repeat guard as ordering_redirect: an order that already has a pay time is
            // answered with success and left unchanged.
            if(order.getPayTime()!=null){
                return resultBuilder.putSuccess().getResult();
            }
            // The amount, status, pay time and placeholder patients follow ordering_redirect step
            // for step, with the same order of inserts before the update.
            if(map.get("total_fee")!=null){
                String price = map.get("total_fee").toString();
                if(price!=null){
                    order.setPayAmount(Double.parseDouble(price)/100);
                }
            }
            order.setOrderStatus(OrderStatusEnum.PAYED.getValue());
            order.setRoomStatus(RoomStatusEnum.WAIT_CREATE.getValue());
            order.setPayTime(new Date());
            HyPatient hyPatientmen = new HyPatient();
            hyPatientmen.setId(IdGen.uuid());
            hyPatientmen.setName(" ");
            hyPatientmen.setIdNo(" ");
            hyPatientmen.setUser(order.getUser());
            hyPatientmen.setSex(SexEnum.MALE.getValue());

            HyPatient hyPatientwomen = new HyPatient();
            hyPatientwomen.setId(IdGen.uuid());
            hyPatientwomen.setSex(SexEnum.FEMALE.getValue());
            hyPatientwomen.setName(" ");
            hyPatientwomen.setIdNo(" ");
            hyPatientwomen.setUser(order.getUser());
            hyPatientService.insert(hyPatientmen);
            hyPatientService.insert(hyPatientwomen);

            order.setMalePatient(hyPatientmen);
            order.setFemalePatient(hyPatientwomen);
            hyOrderService.update(order);
        }catch (Exception e){
            return resultBuilder.put("resultCode","500").put("resultMsg","支付回调发生错误！").getResult();
        }
        return resultBuilder.putSuccess().getResult();
    }

    @NeedNotLogin
    @RequestMapping(value = "/paySign", method = {RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public Map<String,Object> paySign(HttpServletRequest request,HttpServletResponse response,String requestBody,@RequestParam Map<String,String> mapParam){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        //只签调起支付的参数，别的参数（如支付通知的）不签
        Map<String,String> payRequest = new HashMap<String,String>();
        // Only appId, timeStamp, nonceStr, package and signType are copied; an absent one goes in
        // as null, and every other request parameter is left out.
        for (String key : new String[]{"appId", "timeStamp", "nonceStr", "package", "signType"}) {
            payRequest.put(key, mapParam.get(key));
        }
        // The signature from PayUtils.PayRequestSign is returned under the key sign in a success
        // map.
        return resultBuilder.putSuccess().put("sign", PayUtils.PayRequestSign(payRequest)).getResult();
    }
}
