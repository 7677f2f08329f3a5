/*
 * Offers user-side chat endpoints on top of ChatBase, all acting for the user taken from
 * SpUserInfo. Two of them rewrite a message's text into a bracketed marker, one in the relational
 * chat log and one in the MongoDB consult records. Each rewrite happens only when the caller is
 * that message's sender or recipient. stopOrder finishes a graphic order only for its owning user,
 * while start and chatlog delegate to ChatBase. Refusals come back as a map with an errorInfo
 * entry rather than as an exception.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.consult.entity.ConsultRecordMongoVo;
import com.telroza.xiaoerke.modules.consult.service.impl.ConsultRecordMongoDBServiceImpl;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageChatlog;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorManageChatlogService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountDetailService;
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;
import com.telroza.xiaoerke.modules.haoyun.wechatweb.ChatBase;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = {"${haoyun.userside_path}/chat"})
public class USChatController extends ChatBase {
    @Autowired
    UserInfoService userInfoService;
    @Autowired
    SysUserAccountDetailService sysUserAccountDetailService;

    @Autowired
    private ConsultRecordMongoDBServiceImpl consultRecordMongoDBService;

    @Autowired
    HyDoctorManageChatlogService hyDoctorManageChatlogService;

    @ResponseBody
    @RequestMapping(value = "/updatesqjs", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> updatesqjs(@RequestParam(required = false, value = "id")String id,
                                          @RequestParam(required = false, value = "status")String status){

        // The message is updated only if it exists, a user is present, and that user is its sender
        // or recipient; otherwise the error map is returned with no write.
        HyDoctorManageChatlog chatlog = hyDoctorManageChatlogService.selectByPrimaryKey(id);
        String userId = SpUserInfo.getUserId();
        if (chatlog == null || userId == null
                || !(userId.equals(chatlog.getSenderUserId()) || userId.equals(chatlog.getAcceptUserId()))) {
            return ResponseMapBuilder.newBuilder().put("errorInfo","无权操作此消息！").getResult();
        }
        // A fresh object carrying only the id and the new message is passed to the selective
        // update, so the loaded chatlog is not written back.
        HyDoctorManageChatlog hyDoctorManageChatlog = new HyDoctorManageChatlog();

        hyDoctorManageChatlog.setId(id);

        // A status of "1" stores the message "tixingguanbi[1]"; a missing status gives
        // "tixingguanbi[null]".
        hyDoctorManageChatlog.setMessage("tixingguanbi["+status+"]");

        hyDoctorManageChatlogService.updateByPrimaryKeySelective(hyDoctorManageChatlog);

        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        return resultBuilder.putSuccess().getResult();
    }

    @ResponseBody
    @RequestMapping(value = "/updatyinshi", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> updatyinshi(@RequestParam(required = false, value = "logid")String logid,
                                           @RequestParam(required = false, value = "type")String type){

        // Records are matched on id; the permission check looks only at the first match, but
        // updateMulti rewrites every record the same query matches.
        Criteria criteria = Criteria.where("id").is(logid);
        Query read = new Query(criteria);
        List<ConsultRecordMongoVo> logs = consultRecordMongoDBService.queryList(read);
        String userId = SpUserInfo.getUserId();
        if (logs.isEmpty() || userId == null
                || !(userId.equals(logs.get(0).getSenderId()) || userId.equals(logs.get(0).getAcceptId()))) {
            return ResponseMapBuilder.newBuilder().put("errorInfo","无权操作此消息！").getResult();
        }

        // A type of "0" stores "huodeyonghuyinshi[0]" as the message.
        consultRecordMongoDBService.updateMulti(read, new Update().set("message", "huodeyonghuyinshi["+type+"]"));


        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        Map<String, Object> result = resultBuilder.putSuccess().getResult();
        return result;
    }

    @ResponseBody
    @RequestMapping(value = "/start", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> login(@RequestParam(required = false, value = "orderId") String orderId) {
        // spStrat from ChatBase starts the chat for the order on behalf of the current user.
        return spStrat(orderId, SpUserInfo.getUser());
    }

    @RequestMapping(value = "/chatlog", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> viewChatlog(HttpServletRequest request,
                                       HttpServletResponse response
    ) {
        // The user is reloaded through getCurrentUser before ChatBase builds the log.
        User user = getCurrentUser();
        return viewChatlog(request, response, user);
    }

    @ResponseBody
    @RequestMapping(value = "/stopOrder", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> stopOrder(@RequestParam(required = false, value = "orderId") String orderId) {
        // hyGraphicOrderService is inherited from ChatBase; the order is finished only when it has
        // a user whose id equals the current user's id.
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderId);
        User user = SpUserInfo.getUser();
        if (hyGraphicOrder == null || hyGraphicOrder.getUser() == null || user == null || user.getId() == null
                || !user.getId().equals(hyGraphicOrder.getUser().getId())) {
            return ResponseMapBuilder.newBuilder().put("errorInfo","无权操作此订单！").getResult();
        }
        hyGraphicOrderService.finishOrder(orderId);
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        return resultBuilder.putSuccess().getResult();
    }


    // When the current user has an id, it is replaced by a fresh load from userInfoService;
    // otherwise the SpUserInfo value, possibly null, is returned unchanged.
    private User getCurrentUser() {
        User user = SpUserInfo.getUser();
        if (user != null && user.getId() != null) {
            user = userInfoService.getUserById(user.getId());
        }
        return user;
    }


}
