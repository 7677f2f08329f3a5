/*
 * Exposes chat endpoints for a doctor's managed orders by delegating to methods inherited from
 * ChatBase. The chat log is fetched by order id, starting from an optional timestamp. The order's
 * user information is loaded together with the signed-in doctor taken from SpDoctorInfo.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import com.telroza.xiaoerke.modules.haoyun.web.SpDoctorInfo;
import com.telroza.xiaoerke.modules.haoyun.wechatweb.ChatBase;

import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/${haoyun.doctorsp_path}/managechat")
public class DSPHyDoctorManageChatController extends ChatBase {

    @RequestMapping(value = "/chatlog", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String,Object> viewChatlog(
            @RequestParam(required = false,value="orderId") String orderId,
            @RequestParam(required = false,value="lastTimestamp") Long lastTimestamp
    ) {
        // lastTimestamp may be null, and it is passed to managechatlog unchanged.
        return managechatlog(orderId, lastTimestamp);
    }

    @ResponseBody
    @RequestMapping(value = "queryOrderUserInfo",method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String,Object>  queryManageCondition(@RequestParam(value = "orderId",required = false) String orderId){
        // The current doctor is read from SpDoctorInfo for each request and passed in with the
        // order id.
        Map<String,Object> objectMap = manageChatStart(orderId, SpDoctorInfo.getUser());
        return objectMap;
    }
}
