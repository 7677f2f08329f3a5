/*
 * Serves the doctor-side web API for graphic consultation orders: listing and claiming
 * fast-consultation orders, viewing order and patient details, changing order status, and paging
 * through a doctor's answered and new messages. A claim in quick_jiedan assigns the doctor, moves
 * the order to PAYED, rebuilds the chat log and schedules a delayed HTTP call to checkQuickOrder
 * fifteen minutes later. That callback either leaves an answered order alone or cancels, refunds
 * or reopens it, with notices sent as PushWxMsgEvent events on the Spring context. Most endpoints
 * find the logged-in doctor through SpDoctorInfo. userInfoService, spStrat and the three-argument
 * viewChatlog are inherited through ChatBase.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.consult.entity.ChatListVo;
import com.telroza.xiaoerke.modules.consult.entity.PushWxMsg;
import com.telroza.xiaoerke.modules.consult.event.PushWxMsgEvent;
import com.telroza.xiaoerke.modules.consult.service.GraphicChatService;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserYunStatusVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyYunTopStatusVo;
import com.telroza.xiaoerke.modules.haoyun.beans.SpMessageQuery;
import com.telroza.xiaoerke.modules.haoyun.beans.UserDetailVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrderDoctor;
import com.telroza.xiaoerke.modules.haoyun.entity.HyYunSubStatus;
import com.telroza.xiaoerke.modules.haoyun.entity.QuickGraphic;
import com.telroza.xiaoerke.modules.haoyun.entity.QuickGraphicCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.SpMessage;
import com.telroza.xiaoerke.modules.haoyun.enums.GraphicOrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.example.HyYunTopStatusExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderDoctorService;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserYunStatusService;
import com.telroza.xiaoerke.modules.haoyun.service.HyYunTopStatusService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountDetailService;
import com.telroza.xiaoerke.modules.haoyun.web.SpDoctorInfo;
import com.telroza.xiaoerke.modules.haoyun.wechatweb.ChatBase;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.zthzinfo.delaytask.service.DelayTaskService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Every route below sits under the path held in the haoyun.doctorsp_path property followed by
 * /chat.
 */
@Controller
@RequestMapping(value = "${haoyun.doctorsp_path}/chat")
public class DSChatController extends ChatBase {

    @Autowired
    SysUserAccountDetailService sysUserAccountDetailService;

    @Autowired
    DoctorInfoService doctorInfoService;

    @Autowired
    public HyGraphicOrderService hyGraphicOrderService;

    @Autowired
    public HyYunTopStatusService hyYunTopStatusService;

    @Autowired
    private GraphicChatService graphicChatService;

    @Autowired
    HyUserYunStatusService hyUserYunStatusService;

    /**
     * Reads and updates the per-order candidate doctor rows, whose delFlag and receipt time drive
     * the claim and timeout logic.
     */
    @Autowired
    HyGraphicOrderDoctorService hyGraphicOrderDoctorService;

    /**
     * Schedules the timed HTTP callback that quick_jiedan registers against checkQuickOrder.
     */
    @Autowired
    DelayTaskService delayTaskService;


    /**
     * Target of the delayed callback created in quick_jiedan. It decides the order's fate when the
     * claiming doctor has not replied, and it returns success whichever branch runs.
     */
    @ResponseBody
    @RequestMapping(value = "/checkQuickOrder", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> checkQuickOrder(@RequestParam(required = false, value = "orderId") String orderId) {
        System.out.println("接单后，订单回调检测orderId = "+orderId);
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        // Nothing changes and nothing is saved once a first doctor reply id is recorded; only a
        // null or blank id continues.
        if(hyGraphicOrder.getDocterfirstreplyid()==null
                ||hyGraphicOrder.getDocterfirstreplyid().trim().length()<=0){
            // Whole minutes since payment, truncated by integer division: paid 20 minutes 50
            // seconds ago gives 20.
            int offset = (int)((new Date().getTime() - hyGraphicOrder.getPayTime().getTime())/1000/60);
            // Past the order's minute limit the order leaves the grab cycle. With a limit of 30,
            // an offset of 31 enters this branch and an offset of 30 falls to the reassignment
            // branch below.
            if(offset>hyGraphicOrder.getMinuteMax()){
                // An unreceipt value of 0 means cancel and refund; any other value reopens the
                // order to every candidate doctor.
                if(hyGraphicOrder.getUnreceipt().intValue()==0){
                    // Status changes are made only on the in-memory order here and are persisted
                    // by the single saveOrUpdate at the end of the outer if.
                    hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.CANCELED.getValue());
                    hyGraphicOrderService.refundOrder(orderId);
                    tongzUser(hyGraphicOrder);
                    tongzDoctor(hyGraphicOrder, hyGraphicOrder.getDoctor().getId(), "您接单的快速问诊由于15分钟内未接单已经退回！");
                }else{
                    hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.ORDER.getValue());
                    // The same true argument is used in the other branch; the claim-side lookups
                    // in quick_jiedan pass false.
                    List<HyGraphicOrderDoctor> list = hyGraphicOrderDoctorService.selectByOrderId(hyGraphicOrder.getId(),true);

                    // All candidate rows are reset together, including any already flagged "1", so
                    // the full list can claim again.
                    hyGraphicOrderDoctorService.updateStatus(list,"0");//设置字段为没有接诊
                    tongz(list,hyGraphicOrder);
                }
            }else{
                //查询已经接单和没有接单情况：
                Integer kejiedan = 0;
                // Counts the candidates still open (delFlag "0"), notifies the doctor who let the
                // order lapse, and collects the other open candidates for renotification.
                List<HyGraphicOrderDoctor> list = hyGraphicOrderDoctorService.selectByOrderId(hyGraphicOrder.getId(),true);
                HyGraphicOrderDoctor currentDoctor = null;
                List<HyGraphicOrderDoctor> shengyu = new ArrayList<HyGraphicOrderDoctor>();
                if(list!=null&&list.size()>=0){
                    for(int i=0;i<list.size();i++){
                        HyGraphicOrderDoctor hyGraphicOrderDoctor = list.get(i);
                        // The current doctor's own row is counted here too if its delFlag is still
                        // "0".
                        if("0".equals(hyGraphicOrderDoctor.getDelFlag())){
                            kejiedan++;//统计可接单的数量
                        }
                        // The row for the doctor now on the order is matched by sysDoctorId; that
                        // doctor is told the order was withdrawn.
                        if(hyGraphicOrderDoctor.getSysDoctorId().equals(hyGraphicOrder.getDoctor().getId())){
                            currentDoctor = hyGraphicOrderDoctor;
                            tongzDoctor(hyGraphicOrder,currentDoctor.getSysDoctorId(),"您接单的快速问诊由于15分钟内未接单已经退回！");
                        }else{
                            // Only open rows of other doctors go into shengyu; closed rows are
                            // neither counted nor notified.
                            if("0".equals(hyGraphicOrderDoctor.getDelFlag())){
                                shengyu.add(hyGraphicOrderDoctor);
                            }
                        }
                    }
                }
                // Worked case: three rows where only the current doctor has delFlag "0" give
                // kejiedan 1, so the order is cancelled or reopened to all. With two open rows
                // kejiedan is 2, so only the current doctor is closed out and the other one is
                // notified.
                if(kejiedan<=1){
                    // 0的条数小；1；就该订单状态；否则重新抢单
                    if(hyGraphicOrder.getUnreceipt().intValue()==0){
                        hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.CANCELED.getValue());
                        hyGraphicOrderService.refundOrder(orderId);
                        tongzUser(hyGraphicOrder);
                    }else{
                        hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.ORDER.getValue());
                        hyGraphicOrderDoctorService.updateStatus(list,"0");//设置字段为没有接诊
                        tongz(list,hyGraphicOrder);
                    }
                }else{
                    //>1设置当前Doctor为不接单，继续抢单
                    hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.ORDER.getValue());
                    // This branch requires that the order's doctor has a row in the list, because
                    // currentDoctor is only set by the loop above.
                    currentDoctor.setDelFlag("1");//设置字段为没有接诊
                    // Flagging the lapsed doctor with "1" keeps them out of later kejiedan counts
                    // and shengyu lists for this order.
                    hyGraphicOrderDoctorService.updataById(currentDoctor);
                    tongz(shengyu,hyGraphicOrder);
                }
            }
            // The one save that persists whichever status the branches above set.
            hyGraphicOrderService.saveOrUpdate(hyGraphicOrder,null);
        }
        return resultBuilder.putSuccess().getResult();
    }

    //通知用户订单已退回
    private void tongzUser(HyGraphicOrder hyGraphicOrder) {
        // Notifies the order's user that the fast consultation was returned. The message uses type
        // 0 and points at the mini program question list page.
        PushWxMsg pushWxMsg = new PushWxMsg();
        pushWxMsg.setUserId(hyGraphicOrder.getUser().getId());
        pushWxMsg.setType(0);
        pushWxMsg.setOpenurl("http://"+ Global.getConfig("baseUrl"));//跳转小程序首页
        pushWxMsg.setMiniprogram_path("/pages/myInterlocution/myInterlocution");
        pushWxMsg.setFirst_text("快速问诊提醒");
        pushWxMsg.setKeyword1_text(hyGraphicOrder.getUser().getName());
        pushWxMsg.setKeyword3_text("快速问诊退单");
        pushWxMsg.setRemark_text("您有一单快速问诊订单因为规定时间内没有医生未回复，已自动退回。");
        // Delivery is left to whatever listener handles PushWxMsgEvent.
        SpringContextHolder.getApplicationContext().publishEvent(new PushWxMsgEvent(pushWxMsg));
    }
    //通知列表中的医生可以重新抢单
    private void tongz(List<HyGraphicOrderDoctor> list,HyGraphicOrder hyGraphicOrder) {
        // A null or empty list sends nothing. Each row sends one notice, so a doctor listed twice
        // gets two.
        if(list!=null&&list.size()>0){
            for(int i=0;i<list.size();i++){
                HyGraphicOrderDoctor temp = list.get(i);
                tongzDoctor(hyGraphicOrder, temp.getSysDoctorId(),
                        "有一单快速问诊可以重新开始抢单了请点击查看及时处理");
            }
        }
    }

    //通知一个医生快速问诊信息
    private void tongzDoctor(HyGraphicOrder hyGraphicOrder,String doctorId,String msg) {
        // PushWxMsg is addressed by system user id, so the doctor id is first resolved to its
        // sysUserId.
        DoctorVo dvo = doctorInfoService.findDoctorDetailById(doctorId);
        PushWxMsg pushWxMsg = new PushWxMsg();
        pushWxMsg.setUserId(dvo.getSysUserId());
        pushWxMsg.setType(10);
        pushWxMsg.setOpenurl("http://"+ Global.getConfig("baseUrl"));//跳转小程序首页
        // The mini program path carries the order id so the notice opens that order's claim page.
        pushWxMsg.setMiniprogram_path("/pages/jiedan/jiedan?orderId="+hyGraphicOrder.getId());
        pushWxMsg.setFirst_text("快速问诊提醒");
        pushWxMsg.setKeyword1_text(hyGraphicOrder.getUser().getName());
        pushWxMsg.setKeyword3_text("快速问诊抢单");
        pushWxMsg.setRemark_text(msg);
        SpringContextHolder.getApplicationContext().publishEvent(new PushWxMsgEvent(pushWxMsg));
    }


    @ResponseBody
    @RequestMapping(value = "/quick_jiedan", method = {RequestMethod.POST, RequestMethod.GET})
    public synchronized Map<String, Object> quick_jiedan(@RequestParam(required = false, value = "orderId") String orderId) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        DoctorVo doctorVo = doctorInfoService.findDoctorDetailByUserId(SpDoctorInfo.getUser().getId());
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        if(hyGraphicOrder==null){
            // A missing order returns only errorInfo, without the success marker.
            return resultBuilder.put("errorInfo","未查询到订单信息！").getResult();
        }
        // Only an order in ORDER status can be claimed. The other statuses map to a message, and a
        // status not listed returns an empty errorInfo.
        if(hyGraphicOrder.getOrderStatus() != GraphicOrderStatusEnum.ORDER.getValue()){
            String msg = "";
            if(hyGraphicOrder.getOrderStatus() == GraphicOrderStatusEnum.PAYED.getValue()){
                msg = "此订单已由其他医生回答";
            }else if(hyGraphicOrder.getOrderStatus() == GraphicOrderStatusEnum.CANCELED.getValue()){
                msg = "此订单已取消";
            }else if(hyGraphicOrder.getOrderStatus() == GraphicOrderStatusEnum.END.getValue()){
                msg = "此订单已结束";
            }
            return resultBuilder
                    .put("errorInfo",msg)
                    .getResult();
        }
        boolean currentDoctorIsJd = false;
        // The claiming doctor must appear among the order's candidate rows; a doctor removed by
        // checkQuickOrder is refused here.
        List<HyGraphicOrderDoctor> doctors = hyGraphicOrderDoctorService.selectByOrderId(orderId,false);
        if(doctors!=null&&doctors.size()>0){
            for(int i=0;i<doctors.size();i++){
                if(doctorVo.getId().equals(doctors.get(i).getSysDoctorId())){
                    currentDoctorIsJd = true;
                    break;
                }
            }
        }
        if(!currentDoctorIsJd){
            // This refusal still carries the success marker, so the client has to inspect
            // errorInfo as well.
            return resultBuilder.putSuccess()
                    .put("errorInfo","您由于超过15分钟未回复订单已退回！")
                    .getResult();
        }
        // The first save commits the doctor and PAYED status before the chat log is rebuilt, so
        // other claims now fail the ORDER check.
        hyGraphicOrder.setDoctor(doctorVo);
        hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.PAYED.getValue());
        hyGraphicOrder.setUpdateDate(new Date());
        hyGraphicOrderService.saveOrUpdate(hyGraphicOrder, SpDoctorInfo.getUser());

        //抢单成功，记录当前医生的接单时间
        List<HyGraphicOrderDoctor> list = hyGraphicOrderDoctorService.selectByOrderId(hyGraphicOrder.getId(),false);
        // Stamps the claim time on every candidate row belonging to this doctor.
        for(int i=0;i<list.size();i++){
            HyGraphicOrderDoctor temp = list.get(i);
            if(doctorVo.getId().equals(temp.getSysDoctorId())){
                temp.setReceiptTime(new Date());
                hyGraphicOrderDoctorService.updataById(temp);
            }
        }

        //清除该订单原有的mongodb记录
        hyGraphicOrderService.removeMongoLog(hyGraphicOrder.getId());
        //生成用户首次提问的mongodb记录
        String userfirstlogid = hyGraphicOrderService.genListLog(hyGraphicOrder);
        //将hyGraphicOrder订单记录用户首次提问MongDB记录id
        hyGraphicOrder.setUserfirstask(userfirstlogid);
        hyGraphicOrderService.saveOrUpdate(hyGraphicOrder, SpDoctorInfo.getUser());

       // 轮询开启
        int min = 15;
        // The check fires 15 minutes after the claim: a claim made at minute 0 is checked at
        // minute 15.
        Calendar nowTime = Calendar.getInstance();
        nowTime.add(Calendar.MINUTE, min);

        JSONObject json = new JSONObject();
        json.put("orderId",hyGraphicOrder.getId());
        // The callback path is written out literally rather than built from haoyun.doctorsp_path,
        // so it must be kept in step with this controller's mapping.
        String baseUrl = "http://"+Global.getConfig("baseUrl")+"/hy/doctorspweb/chat/checkQuickOrder";
        // The task body is a JSON object holding only orderId.
        delayTaskService.genQuartzTask("taskowner",baseUrl,json.toJSONString(),nowTime.getTime());

        return resultBuilder.putSuccess().getResult();
    }
  @ResponseBody
    @RequestMapping(value = "/getQuickGraphicByOrderId", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> getQuickGraphicByOrderId(@RequestParam(required = false, value = "orderId") String orderId) {
        // Answers whether the current doctor may open this fast order. resultCode 999 means the
        // doctor already holds it, 1000 taken by another doctor, 1001 cancelled, 1002 ended, 1100
        // no orderId, 1200 no open fast order found, 1300 not a candidate. Only the last success
        // path returns the order data.
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        if(orderId!=null&&orderId.trim().length()>0){
            HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
            // A PAYED order is checked against the current doctor to tell their own claim (999)
            // from someone else's (1000).
            if(GraphicOrderStatusEnum.PAYED.getValue().equals(hyGraphicOrder.getOrderStatus())){
                DoctorVo doctorVo = doctorInfoService.findDoctorDetailByUserId(SpDoctorInfo.getUserId());
                if(doctorVo.getId().equals(hyGraphicOrder.getDoctor().getId())){
                    return resultBuilder
                            .put("resultCode","999")
                            .put("errorInfo","您已经接单！点击确定直接回复患者")
                            .getResult();
                }
                return resultBuilder
                        .put("resultCode","1000")
                        .put("errorInfo","订单已经被接单进行中！")
                        .getResult();
            }else{
                if(GraphicOrderStatusEnum.CANCELED.getValue().equals(hyGraphicOrder.getOrderStatus())){
                    return resultBuilder
                            .put("resultCode","1001")
                            .put("errorInfo","订单已经被取消！")
                            .getResult();
                }
                if(GraphicOrderStatusEnum.END.getValue().equals(hyGraphicOrder.getOrderStatus())){
                    return resultBuilder
                            .put("resultCode","1002")
                            .put("errorInfo","订单已经结束！")
                            .getResult();
                }
            }
            // Limits the query to fast orders still in ORDER status with this id; only the first
            // match is returned.
            QuickGraphicCondition query = new QuickGraphicCondition();
            query.setIsFastGraphic(1);//只有快速问诊订单
            query.setOrderStatus(GraphicOrderStatusEnum.ORDER.getValue());
            query.setOrderId(orderId);
            List<QuickGraphic> list = hyGraphicOrderService.getQuickGraphic(query);
            if(list!=null&&list.size()>0){
                boolean currentDoctorIsJd = false;
                String duserId = SpDoctorInfo.getUser().getId();
                DoctorVo doctorVo = doctorInfoService.findDoctorDetailByUserId(duserId);
                // This is the same candidate check quick_jiedan makes, so the page is refused
                // before a claim that would also be refused.
                List<HyGraphicOrderDoctor> doctors = hyGraphicOrderDoctorService.selectByOrderId(orderId,false);
                if(doctors!=null&&doctors.size()>0){
                    for(int i=0;i<doctors.size();i++){
                        if(doctorVo.getId().equals(doctors.get(i).getSysDoctorId())){
                            currentDoctorIsJd = true;
                            break;
                        }
                    }
                }
                if(!currentDoctorIsJd){
                    return resultBuilder.putSuccess()
                            .put("resultCode","1300")
                            .put("errorInfo","您由于超过15分钟未回复订单已退回！")
                            .getResult();
                }

                // The price shown is the doctor's configured graphic price, not a value read from
                // the order.
                Double price = doctorVo.getGraphicPrice();
                QuickGraphic quickGraphic = list.get(0);
                return resultBuilder.putSuccess().put("quickGraphic",quickGraphic).put("price",price).getResult();
            }else{
                return resultBuilder
                        .putSuccess()
                        .put("resultCode","1200")
                        .put("errorInfo","订单已经被其他医生接单！")
                        .getResult();
            }
        }else {
            return resultBuilder
                    .put("resultCode","1100").
                            put("errorInfo", "订单信息不存在！").getResult();
        }
    }
    @ResponseBody
    @RequestMapping(value = "/getQuickGraphic", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> getQuickGraphic() {
        // Lists open fast orders in ORDER status, with the filter keyed on the logged-in doctor's
        // id.
        DoctorVo  doctorVo = doctorInfoService.findDoctorDetailByUserId(SpDoctorInfo.getUser().getId());
        QuickGraphicCondition query = new QuickGraphicCondition();
        query.setIsFastGraphic(1);//只有快速问诊订单
        query.setOrderStatus(GraphicOrderStatusEnum.ORDER.getValue());
        query.setDoctorId(doctorVo.getId());
        List<QuickGraphic> list = hyGraphicOrderService.getQuickGraphic(query);
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        return resultBuilder.putSuccess().put("list",list).getResult();
    }

    @ResponseBody
    @RequestMapping(value = "/getOrderDoctorInfo", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> getOrderDoctorInfo(@RequestParam(required = false, value = "orderId") String orderId) {
        // Returns the order together with its assigned doctor and that doctor's user record.
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        DoctorVo doctorVo = doctorInfoService.findDoctorDetailById(hyGraphicOrder.getDoctor().getId());

        User user = userInfoService.getUserById(doctorVo.getSysUserId());
        // Missing photo and buckter values are replaced with the literal text "null", so the
        // client always receives a string.
        if(user.getPhoto()==null){
            user.setPhoto("null");
        }
        if(user.getBuckter()==null){
            user.setBuckter("null");
        }
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        return resultBuilder.putSuccess().put("hyGraphicOrder",hyGraphicOrder).put("doctorVo",doctorVo).put("user",user).getResult();
    }

    @ResponseBody
    @RequestMapping(value = "/jiedan", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> jiedan(@RequestParam(required = false, value = "orderId") String orderId) {
        // Only the doctor assigned to the order may move it on. Refusals carry errorInfo without
        // the success marker.
        if(!isOrderDoctor(hyGraphicOrderService.findByPrimaryKey(orderId))){
            return ResponseMapBuilder.newBuilder().put("errorInfo","无权操作此订单！").getResult();
        }
        // The object passed to saveOrUpdate carries only the id and the RECEIPT status, and the
        // refreshed current user is the editor.
        HyGraphicOrder hyGraphicOrder = new HyGraphicOrder();
        hyGraphicOrder.setId(orderId);
        hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.RECEIPT.getValue());
        hyGraphicOrderService.saveOrUpdate(hyGraphicOrder,getCurrentUser());
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        return resultBuilder.putSuccess().getResult();
    }


    @ResponseBody
    @RequestMapping(value = "/zhuankefu", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> zhuankefu(@RequestParam(required = false, value = "orderId") String orderId) {
        // Same ownership guard and pattern as jiedan, but it sets the KEFU status.
        if(!isOrderDoctor(hyGraphicOrderService.findByPrimaryKey(orderId))){
            return ResponseMapBuilder.newBuilder().put("errorInfo","无权操作此订单！").getResult();
        }
        HyGraphicOrder hyGraphicOrder = new HyGraphicOrder();
        hyGraphicOrder.setId(orderId);
        hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.KEFU.getValue());
        hyGraphicOrderService.saveOrUpdate(hyGraphicOrder,getCurrentUser());
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        return resultBuilder.putSuccess().getResult();
    }

    @ResponseBody
    @RequestMapping(value = "/queryOrder", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> queryOrder(@RequestParam(required = false, value = "orderId") String orderId) {
        // Gives the assigned doctor the patient's profile for this order.
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        if(!isOrderDoctor(hyGraphicOrder)){
            return ResponseMapBuilder.newBuilder().put("errorInfo","无权查看此订单！").getResult();
        }
        User user = userInfoService.getUserById(hyGraphicOrder.getUser().getId());
        HyUserYunStatusVo vo = hyUserYunStatusService.queryHyUserYunStatusVo(user.getId());
        String status = "";
        // status reads "top name,sub name" and stays empty when the user has no sub status.
        if (vo != null && vo.getHyYunSubStatusVo() != null) {
            status = vo.getHyYunSubStatusVo().getHyYunTopStatus().getName() + "," + vo.getHyYunSubStatusVo().getName();
        }
        // Null fields get placeholders: photo and buckter become "null", sex becomes 1, and region
        // gets the fixed placeholder text.
        if(user.getPhoto()==null){
            user.setPhoto("null");
        }
        if(user.getBuckter()==null){
            user.setBuckter("null");
        }
        if(user.getSex()==null){
            user.setSex(1);
        }
        if(user.getRegion()==null){
            user.setRegion("无");
        }
        Integer age = user.getAge();
        String sage = "";
        // Age is sent as text only when it is positive; 0 or null gives an empty string.
        if(age!=null&&age.intValue()>0){
            sage = age.toString();
        }
        // The BMI is worked out by UserDetailVo from height and weight and is returned under the
        // key "mbi".
        UserDetailVo udv = new UserDetailVo();
        udv.setHeight(user.getHeight());
        udv.setWeight(user.getWeight());
        String bmi = udv.getBMI();

        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        return resultBuilder.putSuccess()
                .put("hyGraphicOrder",hyGraphicOrder)
                .put("user",user)
                .put("sage",sage)
                .put("status",status)
                .put("mbi",bmi).getResult();
    }

    @ResponseBody
    @RequestMapping(value = "/getTopSubStatus", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> getTopSubStatus(@RequestParam(required = false, value = "orderId") String orderId) {
        // Builds the grouped status picker. A top status with exactly one sub status is merged
        // into a shared root group, a top status with several gets its own titled group, and one
        // with no sub list is skipped.
        List<HyYunTopStatusVo> list = hyYunTopStatusService.findVoByExample(new HyYunTopStatusExample());

        JSONArray jsonArray = new JSONArray();
        if(list!=null&&list.size()>0){
            JSONObject root = new JSONObject();
            // The root group is added first, so it always leads the array even when its data ends
            // up empty.
            root.put("title","状态");
            root.put("data",new JSONArray());
            jsonArray.add(root);
            for(int i=0;i<list.size();i++){
                HyYunTopStatusVo tmp = list.get(i);
                if(tmp.getHyYunSubStatusList()!=null&&tmp.getHyYunSubStatusList().size()==1){
                    HyYunSubStatus subtmp = tmp.getHyYunSubStatusList().get(0);
                    JSONObject subObj = new JSONObject();
                    subObj.put("name",subtmp.getName());
                    subObj.put("code",subtmp.getCode());
                    root.getJSONArray("data").add(subObj);
                }else if(tmp.getHyYunSubStatusList()!=null&&tmp.getHyYunSubStatusList().size()>1){
                    JSONObject obj = new JSONObject();
                    obj.put("title","状态("+tmp.getName()+")");
                    obj.put("data",new JSONArray());
                    for(int j=0;j<tmp.getHyYunSubStatusList().size();j++){
                        HyYunSubStatus subtmp = tmp.getHyYunSubStatusList().get(j);
                        JSONObject subObj = new JSONObject();
                        subObj.put("name",subtmp.getName());
                        subObj.put("code",subtmp.getCode());
                        obj.getJSONArray("data").add(subObj);
                    }
                    jsonArray.add(obj);
                }
            }
        }

        // With no top statuses the array is empty, chuliStatus returns null, and the response
        // carries status as null.
        jsonArray = chuliStatus(jsonArray);

        return ResponseMapBuilder.newBuilder().putSuccess().put("status",jsonArray).getResult();
    }

    //将每组状态按每行3个分组
    private JSONArray chuliStatus(JSONArray jsonArray) {
        // Keeps each group's title and splits its data into rows of three; for example seven items
        // become rows of 3, 3 and 1.
        if(jsonArray==null||jsonArray.size()==0){
            return null;
        }else{
            JSONArray newjsonArray = new JSONArray();
            for(int i=0;i<jsonArray.size();i++){
                JSONObject newObj = new JSONObject();
                JSONObject tmp = jsonArray.getJSONObject(i);
                JSONArray newdataArray = new JSONArray();
                JSONArray dataArray = tmp.getJSONArray("data");
                newObj.put("title",tmp.getString("title"));
                newObj.put("data",newdataArray);
                JSONArray row = null;
                for(int j=0;j<dataArray.size();j++){
                    // A new row starts at indices 0, 3, 6 and so on; because index 0 always starts
                    // one, row is set before the first add.
                    if((j%3)==0){
                        row = new JSONArray();
                        newdataArray.add(row);
                    }
                    row.add(dataArray.getJSONObject(j));
                }
                newjsonArray.add(newObj);
            }
            return newjsonArray;
        }
    }

    @ResponseBody
    @RequestMapping(value = "/start", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> start(@RequestParam(required = false, value = "orderId") String orderId) {
        // Delegates to ChatBase.spStrat with the current user reloaded from storage.
        return spStrat(orderId,getCurrentUser());
    }

    @RequestMapping(value = "/doctorspChatlog", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> viewChatlog(HttpServletRequest request,HttpServletResponse response) {
        //获取当前用户信息
        User user = getCurrentUser();
        // Hands off to the inherited three-argument viewChatlog with the reloaded user.
        return viewChatlog(request,response,user);
    }
    @RequestMapping(value = "/stoporder", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> stoporder(@RequestParam(required = false, value = "orderId") String orderId) {
        // Only the assigned doctor can finish the order; the status change itself is done in
        // finishOrder.
        if(!isOrderDoctor(hyGraphicOrderService.findByPrimaryKey(orderId))){
            return ResponseMapBuilder.newBuilder().put("errorInfo","无权操作此订单！").getResult();
        }
        hyGraphicOrderService.finishOrder(orderId);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    //判断订单是否属于当前医生
    private boolean isOrderDoctor(HyGraphicOrder hyGraphicOrder) {
        // Returns false when the order, its doctor, the session user or that user's id is missing.
        // Otherwise it compares the session doctor's id with the order's doctor id.
        User user = SpDoctorInfo.getUser();
        if(hyGraphicOrder==null||hyGraphicOrder.getDoctor()==null||user==null||user.getId()==null){
            return false;
        }
        DoctorVo doctorVo = doctorInfoService.findDoctorDetailByUserId(user.getId());
        return doctorVo!=null&&doctorVo.getId()!=null&&doctorVo.getId().equals(hyGraphicOrder.getDoctor().getId());
    }

    private User getCurrentUser() {
        // When the session user has an id, the full record is reloaded through userInfoService;
        // otherwise the session object, possibly null, is returned as is.
        User user = SpDoctorInfo.getUser();
        if(user!=null&&user.getId()!=null){
            user = userInfoService.getUserById(user.getId());
        }
        return user;
    }


    @RequestMapping(value = "/myAnswer", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> myAnswer(HttpServletRequest request,@RequestParam(value = "pageNo",required=false)Integer pageNo,@RequestParam(value = "pageSize",required=false)Integer pageSize,
                                        @RequestParam(value = "orderStatus",required=false) String orderStatus, @RequestParam(value = "status",required=false) String status,
                                        @RequestParam(value = "startDate",required=false) String startDate,@RequestParam(value = "endDate",required=false) String endDate){
        // Paging defaults to page 1 with 10 rows.
        if(pageNo==null){
            pageNo = 1;
        }
        if(pageSize == null){
            pageSize = 10;
        }

        //获取当前用户
        String userId = SpDoctorInfo.getUser().getId();
        //获取医生信息
        DoctorVo doctorVo = doctorInfoService.findDoctorDetailByUserId(userId);
        // Re-reads the dates from the raw request under the same names the bound parameters use.
        startDate = request.getParameter("startDate");
        endDate = request.getParameter("endDate");

        // Dates must be given to the second. A value that fails to parse prints a stack trace and
        // that bound is left unset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SpMessageQuery spMessageQuery = new SpMessageQuery();
        spMessageQuery.setDoctorId(doctorVo.getId());
        spMessageQuery.setUserId(userId);
        // Comma-separated filters become arrays: "1,3" becomes ["1","3"].
        if (orderStatus!=null&&orderStatus.trim().length()>0){
            spMessageQuery.setOrderStatus(orderStatus.split(","));
        }
        if(status!=null&&status.trim().length()>0){
            spMessageQuery.setStatus(status.split(","));
        }
        try {
            spMessageQuery.setStartDate(startDate != null && !startDate.trim().equals("") ? sdf.parse(startDate) : null);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            spMessageQuery.setEndDate(endDate != null && !endDate.trim().equals("") ? sdf.parse(endDate) : null);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Page<SpMessage> spMessages = hyGraphicOrderService.selectmyAnswer(pageNo, pageSize,spMessageQuery);
        if (spMessages.getList()!=null&&spMessages.getList().size()>0) {
            for (int i = 0; i < spMessages.getList().size(); i++) {
                SpMessage spMessage = spMessages.getList().get(i);
                // Gets the chat summary held in MongoDB for this order and doctor user; any fields
                // it has override the list row.
                ChatListVo mongo = graphicChatService.queryChatByMongo(spMessage.getOrderId(), userId);
                // Rated means at least one score is present. allStart is the sum of the three, for
                // example 5 + 4 + 5 = 14.
                if (spMessage.getEvaluateFuwu() == null && spMessage.getEvaluateHuifu() == null && spMessage.getEvaluateZhuanye() == null){
                    spMessage.setIsPingjia(0);
                }else{
                    spMessage.setIsPingjia(1);
                    spMessage.setAllStart(spMessage.getEvaluateFuwu() + spMessage.getEvaluateHuifu() + spMessage.getEvaluateZhuanye());

                }
                if (mongo != null) {
                    if (mongo.getContent() != null) {
                        spMessage.setMessageDesc(mongo.getContent());
                    }
                    if (mongo.getLastTime() != null) {
                        // lastTime is sent as epoch milliseconds.
                        spMessage.setLastTime(mongo.getLastTime().getTime());
                    }
                    if (mongo.getCount()!=null){
                        spMessage.setUnread(mongo.getCount());
                    }

                }
                //消息类型控制
                spMessage.setMessageDesc(msgTransfer(spMessage.getMessageDesc()));
            }
        }
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // nextPage comes from the Page object so the client can request the following page.
        Map<String, Object> result = resultBuilder.putSuccess().put("spMessages", spMessages.getList()).put("nextPage",spMessages.getNext()).getResult();
        return result;
    }

    /**
     * Checks the markers in a fixed order and the first match wins: text containing both "repic["
     * and "spvoice[" gets the image label. Text with no marker is returned unchanged.
     */
    private String msgTransfer(String messageDesc) {
        if(messageDesc.indexOf("shenqingguanli[")!=-1){
            return "用户发起了申请管理！";
        }else if(messageDesc.indexOf("yishengyaoqing[")!=-1){
            return "您发起邀请管理！";
        }else if (messageDesc.indexOf("[juejuechakanyinshi]")!=-1){
            return "用户已拒绝您的查看隐私申请！";
        }else if (messageDesc.indexOf("[tongyichakanyinshi]")!=-1) {
            return "用户已同意您的查看隐私申请！";
        }else if (messageDesc.indexOf("[fasongyinshi]")!=-1) {
            return "患者已对您开放隐私查看权限！";
        }else if (messageDesc.indexOf("[tixingjiesu]")!=-1) {
            return "[您结束了订单]";
        }else if (messageDesc.indexOf("repic[")!=-1){
            return "[图片]";
        }else if (messageDesc.indexOf("huodeyonghuyinshi[")!=-1){
            return "您已发出了获得用户隐私申请。";
        }else if (messageDesc.indexOf("[stoporder]")!=-1){
            return "[订单关闭]";
        }else if (messageDesc.indexOf("spvoice[")!=-1){
            return "[语音]";
        }else{
            return messageDesc;
        }
    }


    @RequestMapping(value = "/newMsglist", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> chatList(HttpServletRequest request, @RequestParam(value = "pageNo",required=false)Integer pageNo, @RequestParam(value = "pageSize",required=false)Integer pageSize, @RequestParam(value = "status",required=false) String status) {
        // Same paging defaults as myAnswer. The query is fixed to orderSource 2 for this doctor,
        // with an optional comma-separated status filter.
        if(pageNo==null){
            pageNo = 1;
        }
        if(pageSize == null){
            pageSize = 10;
        }

        //获取当前用户
        String userId = SpDoctorInfo.getUser().getId();
        //获取医生信息
        DoctorVo doctorVo = doctorInfoService.findDoctorDetailByUserId(userId);
        SpMessageQuery spMessageQuery = new SpMessageQuery();
        spMessageQuery.setDoctorId(doctorVo.getId());
        spMessageQuery.setOrderSource(2);
        if(status!=null&&status.trim().length()>0){
            spMessageQuery.setStatus(status.split(","));
        }
        // Unlike myAnswer, these rows are returned without MongoDB enrichment or marker
        // translation.
        Page<SpMessage> spMessages = hyGraphicOrderService.selectNewMessage(pageNo, pageSize,spMessageQuery);

        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        Map<String, Object> result = resultBuilder.putSuccess().put("spMessages", spMessages.getList()).put("nextPage",spMessages.getNext()).getResult();
        return result;
    }



}
