/*
 * Serves the patient-facing pages and JSON endpoints for paid picture-and-text consultations with
 * a doctor, from choosing the doctor through creating, paying for, filling in, ending and rating
 * an order. Handlers read the logged-in user from MUserInfo, look up doctors through
 * DoctorInfoService and orders through HyGraphicOrderService, and then either set request
 * attributes and return a view name or return a map built by ResponseMapBuilder. An unpaid order
 * saved by make_graphic_order gets a 15-minute entry on a Redis delay queue, and
 * pay_graphic_order_success cancels that entry. After payment, the step handlers each save the
 * order with the next input step (SELECT_PATIENT, ADD_DESCRIPTION, ADD_CASE, CHAT_ING, INPUT_END),
 * so inputStep records how far the patient has got. Some handlers call others directly with a null
 * request, so those targets guard every use of the request.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.alibaba.fastjson.JSONArray;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.LoadProjectPath;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.queue.RedisDelayQueue;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.consult.service.GraphicChatService;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyGraphicOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.HyGraphicOrderVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPatient;
import com.telroza.xiaoerke.modules.haoyun.enums.DoctorGraphicOrderEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.GraphicOrderInputStepEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.GraphicOrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.queue.GraphicOrderDelayQueueEntity;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyPatientService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountDetailService;
import com.telroza.xiaoerke.modules.sys.beans.DoctorVoBeans;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.CouponService;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * The class-level prefix comes from the haoyun.mweb_path setting, the same setting askDoctor uses
 * when it builds redirect URLs back into this controller, so the two must stay in step.
 */
@Controller
@RequestMapping(value = "${haoyun.mweb_path}/graphic")
public class HyGraphicOrderController {

    @Autowired
    private HyGraphicOrderService hyGraphicOrderService;
    @Autowired
    private DoctorInfoService doctorInfoService;
    @Autowired
    private HyPatientService hyPatientService;

    /**
     * Holds pending-payment entries keyed by order id. make_graphic_order adds an entry with a
     * 900-second delay, and pay_graphic_order_success cancels the entry for the same id.
     */
    @Autowired
    RedisDelayQueue delayQueue;


    @Autowired
    UserInfoService userInfoServiceImpl;
    @Autowired
    CouponService couponService;
    @Autowired
    MongoDictionaryService mongoDictionaryService;
    @Autowired
    SysUserAccountDetailService sysUserAccountDetailService;

    @Autowired
    GraphicChatService graphicChatService;

    /**
     * Decides where a patient lands for one doctor. A page-1, size-1 query over the doctors this
     * user has asked yields at most one row, and checkDoctorStatus classifies that row. Only
     * EXIST_ORDER redirects into the chat for the row's order. Every other status, including no
     * row at all, goes to the order form. The request parameter is spelled docterId, as in the
     * other handlers here.
     */
    @RequestMapping(value = "/askDoctor", method = {RequestMethod.POST, RequestMethod.GET})
    public String askDoctor(HttpServletRequest request, @RequestParam(required = false, value = "docterId") String doctorId){
        User user=MUserInfo.getUserInfoValue();
        DoctorVo query=new DoctorVo();
        query.setSysUserId(user.getId());
        query.setId(doctorId);
        // Page(1,1) asks for page 1 with one row per page, so only the first matching row is
        // examined.
        Page<DoctorVoBeans> page=new Page(1,1);
        Page<DoctorVoBeans> dataList= doctorInfoService.findAskDoctorList(page,query);

        // Used when the query returns nothing, so a doctor with no row falls through to the
        // order-form redirect.
        DoctorGraphicOrderEnum doctorGraphicOrderEnum=DoctorGraphicOrderEnum.NULLCOUPON_OR_UNUSE;
        DoctorVoBeans doctorVoBeans =null;
        String orderId="";
        String couponId="";
        if(dataList!=null && dataList.getList()!=null && dataList.getList().size()>0){
            doctorVoBeans=dataList.getList().get(0);
            doctorGraphicOrderEnum= hyGraphicOrderService.checkDoctorStatus(doctorVoBeans);
            orderId=doctorVoBeans.getOrderId();
            couponId=doctorVoBeans.getCouponId();
        }
        String jumpurl="";
        if(DoctorGraphicOrderEnum.EXIST_ORDER.equals(doctorGraphicOrderEnum)) {
            // The target is an absolute URL built from the baseUrl and haoyun.mweb_path settings
            // and points at the chat module's startChat page with this row's orderId.
            jumpurl=LoadProjectPath.getUrlByScheme(request, Global.getConfig("baseUrl")+Global.getConfig("haoyun.mweb_path")+"/hychat/startChat.do?orderId=" + orderId);
        }else {
            // Passes the incoming doctorId on unchanged, so an empty or missing value reaches
            // graphic_order, which rejects it with DOCTORID_NOT_NULL.
            jumpurl=LoadProjectPath.getUrlByScheme(request, Global.getConfig("baseUrl")+Global.getConfig("haoyun.mweb_path")+"/graphic/graphic_order.do?doctorId=" + doctorId);
        }
        return "redirect:"+jumpurl;
    }

    /**
     * Returns the user's existing paid order with this doctor if there is one, marked with ispay
     * "1". Otherwise it asks the service to create a new order from the question text and image
     * URLs, and ispay is left out. When several paid orders match, only the first in the list is
     * returned.
     */
    @RequestMapping(value = "/create_order",method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> create_order(@RequestParam(required = false, value = "docterId") String docterId, @RequestParam(required = false, value = "fask") String fask, @RequestParam(required = false, value = "imgsUrl") String imgsUrl){
        DoctorVo doctorVo = doctorInfoService.findDoctorDetailById(docterId);
        HyGraphicOrderCondition query=new HyGraphicOrderCondition();
        // The lookup condition combines PAYED status, the loaded doctor, the current user and
        // orderSource 1.
        query.setOrderStatus(GraphicOrderStatusEnum.PAYED.getValue());
        query.setDoctor(doctorVo);
        query.setUser(MUserInfo.getUserInfoValue());
        query.setOrderSource(1);

        List<HyGraphicOrder> list=hyGraphicOrderService.findListUserinfoByCondition(query);
        ResponseMapBuilder res =ResponseMapBuilder.newBuilder().putSuccess();
        if(list!=null && list.size()>0){
            res.put("graphicOrder",list.get(0));
            res.put("ispay","1");
        }else{
            HyGraphicOrder graphicOrder=hyGraphicOrderService.createOrder(doctorVo, MUserInfo.getUserInfoValue(),fask,imgsUrl);
            res.put("graphicOrder",graphicOrder);
        }
        return  res.getResult();
    }



    /**
     * Renders the order form. It prefers the "ask doctor" detail query, and only when that query
     * finds the doctor does it count the coupons usable for this user, hospital and doctor. When
     * that query returns null it falls back to the plain detail lookup and no couponNum attribute
     * is set.
     */
    @RequestMapping(value= "/graphic_order", method = {RequestMethod.POST,RequestMethod.GET})
    public String GraphicOrder(HttpServletRequest request){
        String doctorId = request.getParameter("doctorId");
        if(doctorId!=null&&!doctorId.equals("")){
            DoctorVo doctorVo = doctorInfoService.findAskDoctorDetailById(doctorId);
            System.out.println("doctorId="+doctorId+"查询到的医院信息doctorVo="+doctorVo);
            if(doctorVo!=null) {
                // The final argument of queryPriceNum is passed as null, the same as in
                // selectCoupon's queryPriceCoupon call.
                Integer couponNum = couponService.queryPriceNum(MUserInfo.getUserInfoValue().getId(), doctorVo.getSysHospitalId(), doctorId, null);
                request.setAttribute("couponNum", couponNum);
            }else{
                doctorVo= doctorInfoService.findDoctorDetailById(doctorId);
            }
                request.setAttribute("doctorVo", doctorVo);
            User user=MUserInfo.getUserInfoValue();
            if(user!=null) {
                // Replaces the session user with a fresh load by id, and that loaded user is what
                // the view receives.
                user = userInfoServiceImpl.getUserById(user.getId());
            }
            request.setAttribute("user", user);

            return "graphic/add_graphic_order" ;
        }else{
            // A missing or empty doctorId ends the request with DOCTORID_NOT_NULL instead of
            // showing the form.
            throw new BusinessException(HaoyunErrors.DOCTORID_NOT_NULL);
        }
    }

    /**
     * Creates an order paid entirely by coupon. If the user already has an open order with this
     * doctor (EXIST_ORDER), that order's id is returned and nothing is created. Otherwise a new
     * order is saved, moved to the success step, marked paid with amount 0, and the coupon is
     * recorded against it. The response always carries the resulting order id as orderid.
     */
    @RequestMapping(value= "/usecoupon", method = {RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> Coupon(HttpServletRequest request, @RequestParam(required = false, value = "docterId") String docterId, @RequestParam(required = false, value = "couponId") String couponId, @RequestParam(required = false, value = "fask") String fask, @RequestParam(required = false, value = "imgsUrl") String imgsUrl){
        // Any exception from the existing-order check is printed and then passed over, so the
        // handler goes on to create a new order.
        try {
            User user = MUserInfo.getUserInfoValue();
            DoctorVoBeans doctorVoBeans = hyGraphicOrderService.checkDoctorStatusById(docterId, user.getId());
            if (DoctorGraphicOrderEnum.EXIST_ORDER.getValue().equals(doctorVoBeans.getDoctorGraphicOrderEnum())) {
                return ResponseMapBuilder.newBuilder().put("orderid", doctorVoBeans.getOrderId()).putSuccess().getResult();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The price defaults to 30 when the doctor or its graphic price is missing. A stored price
        // of 45.0 becomes an order amount of 45.0f.
        float orderAmount=30;
        DoctorVo doctorVo = doctorInfoService.findDoctorDetailById(docterId);
        if(doctorVo!=null && doctorVo.getGraphicPrice()!=null){
            orderAmount=doctorVo.getGraphicPrice().floatValue();
        }
        HyGraphicOrder hyGraphicOrder =new HyGraphicOrder();
        hyGraphicOrder.setOrderAmount(orderAmount);
        // The order carries a DoctorVo stub holding only the id, not the doctorVo loaded above.
        DoctorVo doctor=new DoctorVo();
        doctor.setId(docterId);
        hyGraphicOrder.setDoctor(doctor);
        hyGraphicOrder.setOrderSource(1);
        hyGraphicOrder.setQuestionDesc(fask);
        hyGraphicOrder.setCaseInfo(imgsUrl);
        // Both request and response are passed as null, which make_graphic_order does not read.
        // This call must come first because it produces the order id the next three calls use, and
        // it also queues the 900-second payment entry that the next call cancels.
        hyGraphicOrder=(HyGraphicOrder) make_graphic_order(hyGraphicOrder,null,null).get("order");
        // With a null request, pay_graphic_order_success skips all of its request handling and
        // only sets SELECT_PATIENT, saves the order and cancels the queue entry.
        pay_graphic_order_success(null,hyGraphicOrder.getId());
        // A payAmount of 0 makes the discount the full order amount, for example 30 − 0 = 30. No
        // couponId is passed here, so the coupon is recorded on the next line instead, this time
        // with the doctor id.
        graphic_ordering_redirect(hyGraphicOrder.getId(),0.00f);
        // String.valueOf on the float amount gives text such as "30.0".
        couponService.usecoupon(couponId,docterId,hyGraphicOrder.getId(),String.valueOf(hyGraphicOrder.getOrderAmount()));
        return ResponseMapBuilder.newBuilder().put("orderid",hyGraphicOrder.getId()).putSuccess().getResult();
    }

    /**
     * Reports how many paid orders the user has with this doctor and the first order's id, or an
     * empty string when there are none. Unknown doctors are rejected with DOCTOR_NOT_EXISTS, and
     * doctors whose isConsultGraphic is null or 1 are rejected with DOCTOR_SERVICE_NOT_OPEN.
     */
    @RequestMapping(value = "/haveOrder",method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> haveOrder(@RequestParam(required = false, value = "docterId") String docterId){
        HyGraphicOrderCondition query=new HyGraphicOrderCondition();
        DoctorVo doctorVo=new DoctorVo();
        DoctorVo doctorInfo=doctorInfoService.findDoctorDetailById(docterId);
        if(doctorInfo==null){
            throw new BusinessException(HaoyunErrors.DOCTOR_NOT_EXISTS);
        }else if(doctorInfo.getIsConsultGraphic()==null || doctorInfo.getIsConsultGraphic()==1){
            throw new BusinessException(HaoyunErrors.DOCTOR_SERVICE_NOT_OPEN);
        }

        // The query uses a fresh DoctorVo carrying only the id rather than the loaded doctorInfo.
        doctorVo.setId(docterId);
        query.setDoctor(doctorVo);
        query.setUser(MUserInfo.getUserInfoValue());
        query.setOrderStatus(GraphicOrderStatusEnum.PAYED.getValue());
        List<HyGraphicOrder> list =hyGraphicOrderService.findListByCondtion(query);
        // size stays 0 when the service returns null, and in that case orderId stays the empty
        // string.
        Integer size=0;
        if(list!=null){
            size=list.size();
        }
        String orderId="";
        if(size>0){
            orderId=list.get(0).getId();
        }
        return ResponseMapBuilder.newBuilder().put("size",size).put("orderId",orderId).putSuccess().getResult();
    }

    /**
     * Reopens an order's pages for editing unless the order has END status. The optional goto
     * parameter picks a view under graphic/ by name, so goto=add_case renders graphic/add_case.
     * Only that one value also receives the case image URLs.
     */
    @RequestMapping(value = "/editorder", method = {RequestMethod.POST, RequestMethod.GET})
    public String editOrder(HttpServletRequest request){
        String orderId=request.getParameter("orderId");
        if(orderId==null ||orderId.equals("") ){
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);
        }
        HyGraphicOrder hyGraphicOrder=hyGraphicOrderService.findByPrimaryKey(orderId);
        // Objects.equals tolerates a null status, so an order with no status is treated as not
        // ended.
        if(Objects.equals(GraphicOrderStatusEnum.END.getValue(),
                hyGraphicOrder.getOrderStatus())){
            throw new BusinessException(HaoyunErrors.ORDER_ALREADY_END);
        }
        request.setAttribute("order",hyGraphicOrder);
        request.setAttribute("tips","info");
        String return_url="graphic/add_graphic_order" ;
        String gotostr=request.getParameter("goto");
        if(gotostr!=null && gotostr.length()>0){
            return_url="graphic/"+gotostr ;
            if("add_case".equals(gotostr)){//病历
                request.setAttribute("imgurl",hyGraphicOrderService.getCaseImgJsonurls(hyGraphicOrder));
            }
        }
        return return_url;
    }


    /**
     * Lists the user's usable coupons for the doctor whose id arrives in the condition1 parameter,
     * together with that doctor's graphic price.
     */
    @RequestMapping(value = "/selectCoupon", method = {RequestMethod.POST, RequestMethod.GET})
    public String selectCoupon(HttpServletRequest request){
        User currentLoginUse=null;
        if(MUserInfo.getUserInfoValue()==null||MUserInfo.getUserInfoValue().getId()==null){
            throw new BusinessException(HaoyunErrors.USER_NOT_LOGIN);
        }
        currentLoginUse=MUserInfo.getUserInfoValue();
        String hospitalId="";
        // The defaults of 20.0 and an empty hospitalId remain only when the doctor lookup throws.
        // When the lookup succeeds, the doctor's price replaces the default even if that price is
        // null.
        Double graphicPrice=20.0;
        String docterId="";
        try {
            // docterId is read before the lookup, so the coupon query still receives it when the
            // lookup fails.
            docterId = request.getParameter("condition1");
            DoctorVo doctorVo = doctorInfoService.findAskDoctorDetailById(docterId);
            graphicPrice = doctorVo.getGraphicPrice();
            hospitalId = doctorVo.getSysHospitalId();
        }catch (Exception e){
            e.printStackTrace();
        }
        JSONArray payCoupons = couponService.queryPriceCoupon(currentLoginUse.getId(), hospitalId, docterId, null);
        request.setAttribute("bpath",Global.getConfig("baseUrl"));
        request.setAttribute("payCoupons",payCoupons);
        request.setAttribute("graphicPrice",graphicPrice);
        return "graphic/coupon_list";
    }

    /**
     * An alternate form entry. It requires an existing doctor whose isConsultGraphic is 0 and a
     * logged-in user. If an order matches the PAYED status condition, it shows the success page
     * with that order and its case images; otherwise it shows the empty form with the doctor.
     */
    @RequestMapping(value = "/graphic_order_bak", method = {RequestMethod.POST, RequestMethod.GET})
    public String GraphicOrder_bak(HttpServletRequest request){
        String doctorId = request.getParameter("doctorId");
        if(doctorId==null||doctorId.equals("")){
            throw new BusinessException(HaoyunErrors.DOCTORID_NOT_NULL);
        }
        DoctorVo doctorCondtion = new DoctorVo();
        doctorCondtion.setId(doctorId);
        List<DoctorVo> doctorVoList = doctorInfoService.findDoctorDetailInfo(doctorCondtion);
        if(doctorVoList==null||doctorVoList.size()==0){
            throw new BusinessException(HaoyunErrors.DOCTOR_NOT_EXISTS);
        }
        DoctorVo doctorVo = doctorVoList.get(0);
        if(doctorVo.getIsConsultGraphic().intValue()!=0){
            throw new BusinessException(HaoyunErrors.DOCTOR_SERVICE_NOT_OPEN);
        }
        User currentLoginUse=null;
        if(MUserInfo.getUserInfoValue()==null||MUserInfo.getUserInfoValue().getId()==null){
            throw new BusinessException(HaoyunErrors.USER_NOT_LOGIN);
        }
        currentLoginUse=MUserInfo.getUserInfoValue();

        // The condition carries a User holding only the id, not the session object.
        User user = new User();
        user.setId(currentLoginUse.getId());

        HyGraphicOrderCondition hgoc = new HyGraphicOrderCondition();
        hgoc.setDoctor(doctorVo);
        hgoc.setUser(user);
        // This handler fills orderStatus1 and uses findListByStatusCondition, whereas haveOrder
        // fills orderStatus and uses findListByCondtion.
        hgoc.setOrderStatus1(GraphicOrderStatusEnum.PAYED.getValue());
        List<HyGraphicOrder> list = hyGraphicOrderService.findListByStatusCondition(hgoc);
        String return_url="graphic/add_graphic_order" ;
        if(list!=null && list.size()>0){
            HyGraphicOrder order=list.get(0);
            request.setAttribute("order",order);
            request.setAttribute("tips","info");
            request.setAttribute("imgurl",hyGraphicOrderService.getCaseImgJsonurls(order));
            return_url="graphic/pay_graphic_order_success" ;
        }else{
            request.setAttribute("doctor",doctorVo);
            return_url="graphic/add_graphic_order" ;
        }
        return return_url;
    }

    /**
     * Shows the order form after checking that the doctor exists and has isConsultGraphic equal to
     * 0. Unlike the _bak variant, it performs no login check.
     */
    @RequestMapping(value = "/add_graphic_order", method = {RequestMethod.POST, RequestMethod.GET})
    public String addGraphicOrder(HttpServletRequest request){
        String doctorId = request.getParameter("doctorId");
        if(doctorId==null||doctorId.equals("")){
            throw new BusinessException(HaoyunErrors.DOCTORID_NOT_NULL);
        }
        DoctorVo doctorCondtion = new DoctorVo();
        doctorCondtion.setId(doctorId);
        List<DoctorVo> doctorVoList = doctorInfoService.findDoctorDetailInfo(doctorCondtion);
        if(doctorVoList==null||doctorVoList.size()==0){
            throw new BusinessException(HaoyunErrors.DOCTOR_NOT_EXISTS);
        }
        DoctorVo doctorVo = doctorVoList.get(0);
        if(doctorVo.getIsConsultGraphic().intValue()!=0){
            throw new BusinessException(HaoyunErrors.DOCTOR_SERVICE_NOT_OPEN);
        }
        request.setAttribute("doctor",doctorVo);
        return "graphic/add_graphic_order" ;
    }

    /**
     * Spring binds request parameters onto the HyGraphicOrder argument. The handler stamps the
     * current user on it and saves it. The coupon path calls this method directly with its own
     * order object and a null request and response.
     */
    @RequestMapping(value = "/make_graphic_order", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> make_graphic_order(HyGraphicOrder hyGraphicOrder, HttpServletRequest request, HttpServletResponse response){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        User user=MUserInfo.getUserInfoValue();
        if(user==null){
            throw new BusinessException(HaoyunErrors.USER_NOT_LOGIN);
        }
        if(hyGraphicOrder==null){
            throw new BusinessException(HaoyunErrors.ORDER_INFO_NOT_NULL);
        }
        hyGraphicOrder.setUser(user);
        // The result is reassigned because the id used for the queue entry and the response is
        // read from the object the service returns. The queued delay is 15*60 = 900 seconds.
        hyGraphicOrder = hyGraphicOrderService.saveOrUpdate(hyGraphicOrder,MUserInfo.getUserInfoValue());

        //添加延时支付队列
        delayQueue.addByAfterSecond(new GraphicOrderDelayQueueEntity(hyGraphicOrder.getId()),15*60L);
        return resultBuilder.putSuccess().put("order",hyGraphicOrder).getResult();
    }

    /**
     * Shows the payment page with the order and the user's openid. The openid is read from a fresh
     * load of the user by id.
     */
    @RequestMapping(value = "/pay_graphic_order", method = {RequestMethod.POST, RequestMethod.GET})
    public String pay_graphic_order(HttpServletRequest request){
        String orderId = request.getParameter("orderId");
        if(orderId==null||orderId.equals("")){
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);
        }
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);

        request.setAttribute("order",hyGraphicOrder);
        User currentLoginUse=null;
        if(MUserInfo.getUserInfoValue()==null||MUserInfo.getUserInfoValue().getId()==null){
            throw new BusinessException(HaoyunErrors.USER_NOT_LOGIN);
        }
        currentLoginUse=MUserInfo.getUserInfoValue();
        User user_allinfo = userInfoServiceImpl.getUserById(currentLoginUse.getId());
        request.setAttribute("openid", user_allinfo.getOpenid());
        return "graphic/pay_graphic_order" ;
    }

    /**
     * Only loads the order for the failure page and changes nothing.
     */
    @RequestMapping(value = "/pay_graphic_order_error", method = {RequestMethod.POST, RequestMethod.GET})
    public String pay_graphic_order_error(HttpServletRequest request){
        String orderId = request.getParameter("orderId");
        if(orderId==null||orderId.equals("")){
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);
        }
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        request.setAttribute("order",hyGraphicOrder);
        return "graphic/pay_graphic_order_error" ;
    }

    /**
     * Sets the order's input step to SELECT_PATIENT, saves the order and cancels its
     * pending-payment queue entry. Every use of the request is guarded because the coupon path
     * calls this method with a null request.
     */
    @RequestMapping(value = "/pay_graphic_order_success", method = {RequestMethod.POST, RequestMethod.GET})
    public String pay_graphic_order_success(HttpServletRequest request, @RequestParam(required = false,value="orderId") String orderId){
        if(orderId==null||orderId.equals("")){
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);
        }
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        hyGraphicOrder.setInputStep(GraphicOrderInputStepEnum.SELECT_PATIENT.getValue());
        if(request!=null){
            String debug=request.getParameter("debug");
            if(debug!=null && "1".equals(debug)){
                hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.PAYED.getValue());
            }
        }
        hyGraphicOrderService.saveOrUpdate(hyGraphicOrder,MUserInfo.getUserInfoValue());

        //移除延时支付队列
        delayQueue.cancel(new GraphicOrderDelayQueueEntity(orderId));
        if(request!=null){
            request.setAttribute("order",hyGraphicOrder);
        }
        return "graphic/pay_graphic_order_success" ;
    }

    /**
     * Attaches a patient to the order through a HyPatient stub holding only the id, then advances
     * the order to ADD_DESCRIPTION. A missing patientId leaves the stub with a null id.
     */
    @RequestMapping(value= "/select_patient", method = {RequestMethod.POST,RequestMethod.GET})
    public String select_patient(HttpServletRequest request){
        String orderId = request.getParameter("orderId");
        if(orderId==null||orderId.equals("")){
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);
        }
        String patientId = request.getParameter("patientId");
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);

        HyPatient hyPatient = new HyPatient();
        hyPatient.setId(patientId);
        hyGraphicOrder.setPatient(hyPatient);
        hyGraphicOrder.setInputStep(GraphicOrderInputStepEnum.ADD_DESCRIPTION.getValue());
        hyGraphicOrderService.saveOrUpdate(hyGraphicOrder,MUserInfo.getUserInfoValue());

        request.setAttribute("order",hyGraphicOrder);
        return "graphic/add_problem_description" ;
    }


    /**
     * Overwrites all four text fields with whatever was sent, so a field left out of the request
     * becomes null. The order then advances to ADD_CASE, and the case page receives the images
     * already stored.
     */
    @RequestMapping(value="/add_description", method = {RequestMethod.POST,RequestMethod.GET})
    public String add_description(@RequestParam(value = "questionTitle",required = false) String questionTitle,
                                  @RequestParam(value = "relatedDiseases",required = false) String relatedDiseases,
                                  @RequestParam(value = "questionDesc",required = false) String questionDesc,
                                  @RequestParam(value = "hopeDesc",required = false) String hopeDesc,HttpServletRequest request){
        String orderId = request.getParameter("orderId");
        if(orderId==null||orderId.equals("")){
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);
        }
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        hyGraphicOrder.setQuestionTitle(questionTitle);
        hyGraphicOrder.setRelatedDiseases(relatedDiseases);
        hyGraphicOrder.setQuestionDesc(questionDesc);
        hyGraphicOrder.setHopeDesc(hopeDesc);

        hyGraphicOrder.setInputStep(GraphicOrderInputStepEnum.ADD_CASE.getValue());
        hyGraphicOrderService.saveOrUpdate(hyGraphicOrder,MUserInfo.getUserInfoValue());

        request.setAttribute("order",hyGraphicOrder);
        request.setAttribute("imgurl",hyGraphicOrderService.getCaseImgJsonurls(hyGraphicOrder));
        return "graphic/add_case" ;
    }


    /**
     * Uploads one case image to the OSS case bucket and appends its key to the order's caseInfo.
     * It returns code "0" with the image URL on success, or code "1" with an empty URL on any
     * failure. A request without a file returns success with neither value. The map is always
     * marked success, so callers must check the code.
     */
    @RequestMapping(value ="/graphicImage", method = {RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> upLoadCaseImage(@RequestParam(required = false,value="fileUpload") MultipartFile fileUpload, HttpServletRequest request) throws IOException {
        String orderId = request.getParameter("orderId");
        if(orderId==null||orderId.equals("")){
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);
        }
        if(fileUpload==null){
            return ResponseMapBuilder.newBuilder().putSuccess().getResult();
        }
        String code="1";
        String url="";
        int orientation=0;
        // The EXIF metadata is read from its own stream, and the pixels are decoded from a second
        // getInputStream call. When the file has no IFD0 directory or no orientation tag, the
        // exception is passed over and orientation stays 0, which is treated as unrotated.
        try (BufferedInputStream metaIn = new BufferedInputStream(fileUpload.getInputStream())) {
            Metadata metadata = ImageMetadataReader.readMetadata(metaIn, false);
            Directory directory = metadata.getDirectory(ExifIFD0Directory.class);
            orientation = directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);
        }catch (Exception e){}
        try (InputStream imageIn = fileUpload.getInputStream()) {
            // ImageIO.read returns null for formats it cannot decode. The size read that follows
            // then throws, so such a file ends with code "1" and is never uploaded.
            BufferedImage bi = ImageIO.read(imageIn);
            // The key has the form uuid_W_H followed by the extension. For example, a 4000x3000
            // stored image with orientation 6 becomes uuid_3000_4000 plus the extension.
            String key= IdGen.uuid();
            // EXIF orientations 5-8 are rotated by 90 degrees, so width and height are swapped
            if(orientation==5||orientation==6||orientation==7||orientation==8){
                key+="_"+bi.getHeight(null)+"_"+bi.getWidth(null);
            }else{
                key+="_"+bi.getWidth(null)+"_"+bi.getHeight(null);
            }
            String ext = OSSObjectTool.getExtname(fileUpload);
            key+=ext;
            // The file is uploaded before the order is loaded and saved. A failure after this
            // point still leaves code "1".
            OSSObjectTool.uploadFileByMultipartFile(key,fileUpload,OSSObjectTool.BUCKET_CASE_PIC);
            HyGraphicOrder hyGraphicOrder=hyGraphicOrderService.findByPrimaryKey(orderId);
            String oldcase="";
            if(hyGraphicOrder.getCaseInfo()!=null && hyGraphicOrder.getCaseInfo().length()>0){
                oldcase=hyGraphicOrder.getCaseInfo();
            }
            // caseInfo is a list in which each key is followed by a semicolon, for example "a;"
            // plus key b gives "a;b;".
            hyGraphicOrder.setCaseInfo(oldcase+key+";");
            hyGraphicOrder.setInputStep(GraphicOrderInputStepEnum.CHAT_ING.getValue());
            hyGraphicOrderService.saveOrUpdate(hyGraphicOrder,MUserInfo.getUserInfoValue());
            url=OSSObjectTool.getUrl(key,OSSObjectTool.BUCKET_CASE_PIC);
            code="0";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ResponseMapBuilder.newBuilder().putSuccess().put("code",code).put("url",url).getResult();
    }


    /**
     * Doctor-side list. The logged-in user's id is matched as a doctor's sysUserId, the doctor
     * must have isConsultGraphic equal to 0, and every order for that doctor is turned into JSON
     * rows for the view.
     */
    @RequestMapping(value ="/consultGraphic", method = {RequestMethod.POST,RequestMethod.GET})
    public String consultGraphic(HttpServletRequest request, HttpServletResponse response){
        User currentLoginUse=null;
        if(MUserInfo.getUserInfoValue()==null||MUserInfo.getUserInfoValue().getId()==null){
            throw new BusinessException(HaoyunErrors.USER_NOT_LOGIN);
        }
        currentLoginUse=MUserInfo.getUserInfoValue();
        String doctorId = currentLoginUse.getId();
        if(doctorId==null||doctorId.equals("")){
            throw new BusinessException(HaoyunErrors.DOCTORID_NOT_NULL);
        }
        DoctorVo doctorCondtion = new DoctorVo();
        doctorCondtion.setSysUserId(doctorId);
        List<DoctorVo> doctorVoList = doctorInfoService.findDoctorDetailInfo(doctorCondtion);
        if(doctorVoList==null||doctorVoList.size()==0){
            throw new BusinessException(HaoyunErrors.DOCTOR_NOT_EXISTS);
        }
        DoctorVo doctorVo = doctorVoList.get(0);
        if(doctorVo.getIsConsultGraphic().intValue()!=0){
            throw new BusinessException(HaoyunErrors.DOCTOR_SERVICE_NOT_OPEN);
        }

        HyGraphicOrderCondition hgoc = new HyGraphicOrderCondition();
        hgoc.setDoctor(doctorVo);
        // The condition sets only the doctor, with no user or status.
        List<HyGraphicOrder> list = hyGraphicOrderService.findListByCondtion(hgoc);
        JSONArray ja=new JSONArray();
        // Each row costs one extra getUserById call to fetch the patient's name.
        for(int i=0;i<list.size();i++){
            JSONObject job1 = new JSONObject();
            job1.put("docid", list.get(i).getDoctor().getId());
            job1.put("docname", list.get(i).getDoctor().getName());
            job1.put("userid", list.get(i).getUser().getId());
            User user_allinfo = userInfoServiceImpl.getUserById(list.get(i).getUser().getId());
            job1.put("username", user_allinfo.getName());
            job1.put("orderid", list.get(i).getId());
            ja.add(job1);
        }
        JSONObject userinfo=new JSONObject();
        // currentid is the doctor record's id, not the logged-in user's id that was used to find
        // that record.
        userinfo.put("currentid",doctorVo.getId());
        userinfo.put("currenttype",currentLoginUse.getUserType());
        userinfo.put("data",ja);
        String json =userinfo.toString();
        request.setAttribute("list",json);

        return "doctor/consultGraphic";
    }


    /**
     * 图文咨询支付成功后的回调处理
     *
     * @param orderId
     * @return
     */
    @RequestMapping(value = "/graphic_ordering_redirect", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    @NeedNotLogin
    public synchronized Map<String, Object> graphic_ordering_redirect(@RequestParam(required = false, value = "orderId") String orderId, @RequestParam(required = false, value = "payAmount") Float payAmount,@RequestParam(required = false, value = "couponId") String couponId, HttpServletRequest request) {

        // Marks an order as paid. synchronized makes calls on this controller instance run one at
        // a time. The payTime check lets only the first call for an order set the status, the
        // time, the amounts and the first-question log. A couponId is recorded on every call that
        // carries one, including repeats. Because of NeedNotLogin, the user passed to saveOrUpdate
        // may be null.
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        System.out.println("图文咨询--支付回调，id="+orderId);
        if(orderId==null||orderId.equals("")){
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);
        }


        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        if (hyGraphicOrder.getPayTime()==null){
            hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.PAYED.getValue());
            hyGraphicOrder.setPayTime(new Date());
            // A null or negative payAmount leaves the pay and discount amounts as they were. With
            // orderAmount 30 and payAmount 25, the discount is 30 − 25 = 5.
            if (payAmount!=null && payAmount>=0) {
                hyGraphicOrder.setPayAmount(payAmount);
                Float discount = hyGraphicOrder.getOrderAmount() - payAmount;
                hyGraphicOrder.setDiscountAmount(discount);
            }

            // The log id from genListLog is stored as userfirstask before the save, so both
            // changes are written in the same save.
            String fid=hyGraphicOrderService.genListLog(hyGraphicOrder);
            hyGraphicOrder.setUserfirstask(fid);
            hyGraphicOrderService.saveOrUpdate(hyGraphicOrder,MUserInfo.getUserInfoValue());
            // A failure while sending the offline message is printed, and the paid status already
            // saved is kept.
            try {
                graphicChatService.sendOrderOfflineMsg(hyGraphicOrder.getId(),hyGraphicOrder.getUser().getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(couponId!=null && couponId.trim().length()>0) {
            // Here the doctor id is passed as an empty string, unlike the coupon path, which
            // passes the doctor id.
            couponService.usecoupon(couponId, "", hyGraphicOrder.getId(), String.valueOf(hyGraphicOrder.getOrderAmount()));
        }

        // Both branches return the same success map.
        if (request==null){
            return resultBuilder.putSuccess().getResult();
        }else {
            return resultBuilder.putSuccess().getResult();
        }

    }
    /**
     * This overload has no request mapping and exists for direct calls. It passes a null couponId
     * and a null request, so no coupon is recorded.
     */
    public Map<String, Object> graphic_ordering_redirect(String orderId, Float payAmount) {
        return graphic_ordering_redirect(orderId, payAmount,null,null);
    }

    /**
     * 打开订单管理的页面
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/open_order_manger", method = {RequestMethod.POST, RequestMethod.GET})
    public String OrderManger(HttpServletRequest request) {
        // A missing or empty orderType defaults to "0" before the manager page receives it.
        String type=request.getParameter("orderType");
        if(type==null || type.length()<=0){
            type="0";
        }
        request.setAttribute("orderType",type);
        return "graphic/graphic_order_manger";
    }

    /**
     * 查询登录用户的图文订单
     *
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/order_manger", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> order_manger(HttpServletRequest request, HttpServletResponse response) {
        // Returns one page of the user's orders. Page number, page size and status default to 1,
        // 10 and 0. Values that are present are parsed with Integer.parseInt, so non-numeric text
        // throws NumberFormatException.
        String pageNoStr = request.getParameter("pageNo");
        String pageSizeStr = request.getParameter("pageSize");

        String orderStatus = request.getParameter("orderType");
        int pageNo=1;
        int pageSize=10;
        if (pageNoStr!=null&&!pageNoStr.equals("")){
            pageNo = Integer.parseInt(pageNoStr);
        }
        if (pageSizeStr!=null&&!pageSizeStr.equals("")){
            pageSize = Integer.parseInt(pageSizeStr);
        }
        int orderstatus=0;
        if (orderStatus!=null&&orderStatus.length()>0){
            orderstatus = Integer.parseInt(orderStatus);
        }
        User user=MUserInfo.getUserInfoValue();

        Page<HyGraphicOrderVo> pagevo = hyGraphicOrderService.findCurrentUserorder(pageNo,pageSize,orderstatus,MUserInfo.getUserInfoValue());
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // userType is included next to the page data so the view can tell which kind of user is
        // reading the list.
        Map<String, Object> result = resultBuilder.putSuccess()
                .put("pageNo",pagevo.getPageNo())
                .put("pageSize",pagevo.getPageSize())
                .put("count",pagevo.getCount())
                .put("userType",user.getUserType())
                .put("data",pagevo.getList())
                .getResult();
        return result;
    }
    /**
     * 结束咨询并返回订单管理页面
     * @param request
     * @return
     */
    @RequestMapping(value = "/stop_order", method = {RequestMethod.POST, RequestMethod.GET})
    public String stop_order(HttpServletRequest request) {
        // Finishes the order through stoporder, then re-renders the manager page with the same
        // orderType default of "0". The JSON map returned by stoporder is discarded.
        String type=request.getParameter("orderType");
        if(type==null || type.length()<=0){
            type="0";
        }
        request.setAttribute("orderType",type);
        String orderId = request.getParameter("orderId");
        stoporder(orderId);
        return "graphic/graphic_order_manger";
    }

    @RequestMapping(value="/stoporder", method = {RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> stoporder(@RequestParam(required = false,value="orderId") String orderId){

        // Only a null id is rejected here. An empty string is passed on to finishOrder.
        if(orderId==null){
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);
        }
        hyGraphicOrderService.finishOrder(orderId);
        Map<String, Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
        return result;
    }
    /**
     * 查看评价
     * @param request
     * @return
     */

    @RequestMapping(value = "/view_evaluate", method = {RequestMethod.POST, RequestMethod.GET})
    public String view_evaluate(HttpServletRequest request) {
        // The type parameter is copied to the view before the orderId check, unchanged and
        // possibly null.
        request.setAttribute("type",request.getParameter("type"));

        String orderId = request.getParameter("orderId");
        if(orderId==null||orderId.equals("")){
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);

        }
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        // The doctor's picture URL is built from the image key and bucket stored on the order's
        // doctor.
        request.setAttribute("docpic",OSSObjectTool.getUrl(hyGraphicOrder.getDoctor().getImgKey(), hyGraphicOrder.getDoctor().getImgBucket()));
        request.setAttribute("order",hyGraphicOrder);
        return "graphic/add_evaluate" ;

    }

    /**
     * 添加一个评价
     * @param request
     * @return
     */

    @RequestMapping(value = "/add_evaluate", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> add_evaluate(HttpServletRequest request, HttpServletResponse response) {
        // Records the rating and ends the input sequence at INPUT_END. A missing satisfaction
        // value is stored as 0, and non-numeric text throws NumberFormatException.
        String orderId = request.getParameter("orderId");
        if(orderId==null||orderId.equals("")){
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);
        }
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        hyGraphicOrder.setInputStep(GraphicOrderInputStepEnum.INPUT_END.getValue());
        String remark = request.getParameter("remark");
        String satisfactionstr = request.getParameter("satisfaction");
        String evaluateText=request.getParameter("evaluateText");
        hyGraphicOrder.setEvaluateRemark(remark);
        int satisfaction = 0;
        if(satisfactionstr!=null&&satisfactionstr.length()>0){
            satisfaction = Integer.parseInt(satisfactionstr);
        }
        hyGraphicOrder.setSatisfaction(satisfaction);
        hyGraphicOrder.setEvaluateText(evaluateText);
        hyGraphicOrderService.saveOrUpdate(hyGraphicOrder,MUserInfo.getUserInfoValue());
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        Map<String, Object> result = resultBuilder.putSuccess()
                .getResult();
        return result;
    }

    /**
     * 在咨询打开前弹出窗口进行查阅
     * @param request
     * @return
     */
    @RequestMapping(value = "/gotoconfirmTmp", method = {RequestMethod.POST, RequestMethod.GET})
    public String gotoconfirmTmp(HttpServletRequest request) {
        // Builds the pop-up review before a consultation opens. The patient record and case images
        // are added only when the order has a patient. The order and the doctor picture are always
        // set.
        String orderId = request.getParameter("orderId");
        if(orderId==null||orderId.equals("")){
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);

        }
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        if(hyGraphicOrder!=null && hyGraphicOrder.getPatient()!=null){
            HyPatient hyPatient =hyPatientService.selectByPrimaryKey(hyGraphicOrder.getPatient().getId());
            request.setAttribute("imgurl",hyGraphicOrderService.getCaseImgJsonurls(hyGraphicOrder));
            request.setAttribute("hyPatient",hyPatient);
        }

        request.setAttribute("order",hyGraphicOrder);
        request.setAttribute("docpic",OSSObjectTool.getUrl(hyGraphicOrder.getDoctor().getImgKey(), hyGraphicOrder.getDoctor().getImgBucket()));
        return "graphic/confirmtmp";
    }

    /**
     * 确认咨询前的查阅
     * @param request
     * @return
     */
    @RequestMapping(value = "/confirmTmp", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> confirmTmp(HttpServletRequest request) {
        // Only checks that orderId is present and leaves the confirmation itself to
        // HyGraphicOrderService.confirmTmp.
        String orderId = request.getParameter("orderId");
        if(orderId==null||orderId.equals("")){
            throw new BusinessException(HaoyunErrors.ORDER_ROOM_ERROR);
        }
        hyGraphicOrderService.confirmTmp(orderId);
        Map<String, Object> result = ResponseMapBuilder.newBuilder().putSuccess()
                .getResult();
        return result;
    }
}
