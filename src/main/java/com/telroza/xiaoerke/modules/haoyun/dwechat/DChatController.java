/*
 * Handles the doctor side of graphic consultations on top of ChatBase. It opens the chat list view
 * and starts a chat page with freshly loaded user cookie JSON. It also returns chat logs, finishes
 * an order only for the doctor who owns it, and pages through the doctor's consultations.
 * hyGraphicOrderService, startChat and the three-argument viewChatlog are inherited from ChatBase.
 * Each endpoint passes the doctor from DMUserInfo.getDoctorInfo() into those shared routines.
 */
package com.telroza.xiaoerke.modules.haoyun.dwechat;

import com.alibaba.fastjson.JSONArray;
import com.telroza.xiaoerke.common.filter.DMUserInfo;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.WCurrentUserUtil;
import com.telroza.xiaoerke.modules.consult.service.impl.GraphicChatServiceImpl;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorInfoCookie;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountDetailService;
import com.telroza.xiaoerke.modules.haoyun.wechatweb.ChatBase;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 咨询Controller
 */
@Controller
@RequestMapping(value = "${haoyun.dmweb_path}/hychat")
public class DChatController extends ChatBase {


    @Autowired
    SysUserAccountDetailService sysUserAccountDetailService;
    @Autowired
    private  GraphicChatServiceImpl graphicChatServiceImpl;

    @Autowired UserInfoService userInfoService;



    @RequestMapping(value = "/open_chatlist", method = {RequestMethod.POST, RequestMethod.GET})
    public String openChatList() {

        return "doctor/chat_list";
    }

    /*
	 * 开始聊天
	 */
    @RequestMapping(value = "/dstartChat", method = {RequestMethod.POST, RequestMethod.GET})
    public String dstartChat(HttpServletRequest request, HttpServletResponse response) {
        User user = (User)DMUserInfo.getDoctorInfo();
        // The user is reloaded from the database so the cookie JSON reflects stored data;
        // startChat is still called with the session value when there is no user or id.
        if (user != null && user.getId() != null) {
            user = userInfoService.getUserById(user.getId());
            JSONObject jsonObject = WCurrentUserUtil.packagingUserCookie(user);
            request.setAttribute("userinfo", jsonObject);
        }
        startChat(request,response,user);
        return "doctor/Chat";
    }

    //医生查看咨询记录
    @RequestMapping(value = "/dviewchatlog", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> viewChatlog(HttpServletRequest request, HttpServletResponse response) {
        User user = (User)DMUserInfo.getDoctorInfo();
        // Delegates to the inherited overload with the session doctor as the viewer.
        return viewChatlog(request,response,user);
    }

    /*
	 * 结束订单
	 */
    @RequestMapping(value = "/stoporder", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public  Map<String, Object>  stoporder(HttpServletRequest request) {
        String orderId = request.getParameter("orderId");
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        User doctor = (User)DMUserInfo.getDoctorInfo();
        // Only the doctor assigned to the order may finish it: the order's doctor sysUserId must
        // equal the session user's id. A missing order, doctor or id also gets the errorInfo
        // result, which has no success marker.
        if (hyGraphicOrder == null || hyGraphicOrder.getDoctor() == null || doctor == null || doctor.getId() == null
                || !doctor.getId().equals(hyGraphicOrder.getDoctor().getSysUserId())) {
            return ResponseMapBuilder.newBuilder().put("errorInfo","无权操作此订单！").getResult();
        }
        hyGraphicOrderService.finishOrder(orderId);
        Map<String, Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
        return result;
    }

    /*
	 * 获取医生的咨询列表
	 * 接受参数：pageNo pageSize
	 */
    @RequestMapping(value = "/chatlist", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object>  chatList(HttpServletRequest request, @RequestParam(value = "pageNo",required=false)Integer pageNo,
                                         @RequestParam(value = "pageSize",required=false)Integer pageSize) {
        // Paging here starts at 0 by default, unlike order_manger in the doctor center, which
        // starts at 1.
        if(pageNo == null){
            pageNo = 0;
        }
        if(pageSize == null){
            pageSize = 10;
        }
        DoctorInfoCookie doctor = (DoctorInfoCookie)DMUserInfo.getDoctorInfo();
        // The consultation list is read by the session doctor's id.
        JSONArray jsonArray = graphicChatServiceImpl.queryList(doctor.getId(),pageNo,pageSize);
        int nextPageNo = pageNo;

        // nextPageNo advances only when the current page returned items. For example, pageNo 2
        // with results gives 3, while an empty page keeps 2, so the client can detect the end.
        if(jsonArray.size() >0){
            nextPageNo = nextPageNo+1;
        }
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        Map<String, Object> result = resultBuilder.putSuccess().put("list",jsonArray).put("nextPageNo",nextPageNo).getResult();
        return result;
    }


}
