/*
 * HTTP JSON endpoints for the current API user's graphic consultation orders: a paged listing
 * filtered by status, lookup of one order, stopping an order, and deleting a feed message along
 * with clearing the linked order's unread state. Each handler parses its request parameters, hands
 * them to an injected service and wraps the outcome with ResponseMapBuilder. The caller's identity
 * comes from ApiUserInfo.getUser(), not from a request parameter.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.consult.service.GraphicChatService;
import com.telroza.xiaoerke.modules.feeds.entity.FeedsMessageCondition;
import com.telroza.xiaoerke.modules.feeds.service.impl.FeedsInterfaceService;
import com.telroza.xiaoerke.modules.haoyun.beans.HyGraphicOrderVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.haoyun.web.ApiUserInfo;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${haoyun.mapi_path}/consultation")
public class HyGraphicConsultationController {

    @Autowired
    private HyGraphicOrderService hyGraphicOrderService;

    @Autowired
    FeedsInterfaceService feedsInterfaceService;

    @Autowired
    private GraphicChatService graphicChatServiceImpl;

    @RequestMapping(value = "/order", method ={RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> getorder(@RequestParam(value = "pageNo",required = false) String pageNoStr,
                                        @RequestParam(value = "pageSize",required = false) String pageSizeStr,
                                        @RequestParam(value="orderStatus",required=false) String orderStatus){
        // Defaults apply when a parameter is absent or empty: page 1 with 10 rows. A non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        int pageNo = 1;
        int pageSize = 10;
        if(pageNoStr!=null && !pageNoStr.equals("")){
            pageNo = Integer.parseInt(pageNoStr);
        }
        if(pageSizeStr!=null && !pageSizeStr.equals("")){
            pageSize = Integer.parseInt(pageSizeStr);
        }
        // Status 0 is passed when no orderStatus is sent; what 0 selects is decided by
        // findCurrentUserorder.
        int orderstatus = 0;
        if(orderStatus!=null && orderStatus.length()>0){
            orderstatus = Integer.parseInt(orderStatus);
        }

        Page<HyGraphicOrderVo> pagevo = hyGraphicOrderService.findCurrentUserorder(pageNo,pageSize,orderstatus,ApiUserInfo.getUser());
        // Only the page's row list goes into "data", so the paging totals held by Page are not
        // returned.
        return ResponseMapBuilder.newBuilder().putSuccess().put("data",pagevo.getList()).getResult();
    }

    @RequestMapping(value = "/orderinfo", method ={RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> orderinfo(@RequestParam(value = "orderId",required = false) String orderId){
        // orderId is optional, so a missing id reaches the service as null; whatever the service
        // returns is put under "data" with a success flag.
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        return ResponseMapBuilder.newBuilder().putSuccess().put("data",hyGraphicOrder).getResult();
    }

    @RequestMapping(value = "/stoporder", method ={RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> stoporder(@RequestParam(value = "orderId",required = false) String orderid){
        Map<String, Object> result = null;
        // A missing or empty id returns a map holding only resultMsg and no success marker, so
        // clients must check for success rather than assume it.
        if(orderid==null || orderid.length()==0 ){
            result = ResponseMapBuilder.newBuilder().put("resultMsg", "orderId is null!").getResult();
            return result;
        }
        // The current user is passed along with the id; any ownership check happens inside
        // stopOrder.
        hyGraphicOrderService.stopOrder(orderid,ApiUserInfo.getUser());
        result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
        return result;
    }

    @RequestMapping(value = "/delfeedmsg", method ={RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> delfeedmsg(@RequestParam(value = "feedid",required = false) String feedid){
        // Only a non-empty feedid reaches the delete; otherwise the response carries errorinfo and
        // no success marker.
        if(feedid!=null && feedid.length()>0){
            FeedsMessageCondition feedsMessageCondition = null ;
            try{
                // deleteMsg returns the message condition, and its content JSON and userId drive
                // the unread cleanup below.
                feedsMessageCondition = feedsInterfaceService.deleteMsg(feedid);
            }catch (Exception e){

            }
            // The message content is parsed as JSON; unread cleanup runs only if it names an
            // orderid.
            JSONObject obj = JSONObject.parseObject(feedsMessageCondition.getContentJson());
            if(obj!=null && obj.getString("orderid")!=null){
                String orderid = obj.getString("orderid");
                // Unread entries are deleted for the message's own userId, then the unread count
                // is recalculated for the current API user, so the two calls may refer to
                // different users.
                graphicChatServiceImpl.deleteUnread(orderid,feedsMessageCondition.getUserId());
                graphicChatServiceImpl.updateUnreadNum(orderid,ApiUserInfo.getUser());
            }
            return ResponseMapBuilder.newBuilder().putSuccess().getResult();
        }
        return ResponseMapBuilder.newBuilder().put("errorinfo","feedid is null").getResult();
    }
}
