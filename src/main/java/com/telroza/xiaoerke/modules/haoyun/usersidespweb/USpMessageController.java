/*
 * Serves the calling user's messages over Spring MVC endpoints under a configured path: a paged
 * list, the single latest message, creating a message for another user, and deleting one of the
 * caller's own messages. The list, newest and delete endpoints build a HyMessageExample that is
 * restricted to the user id from SpUserInfo. List and newest also keep only rows whose del flag is
 * "0", newest event_time first. The add endpoint puts together three JSON strings (title, content
 * and message URL) on a HyMessage before saving it. Bad input or a failed write ends the request
 * with an exception. Otherwise the reply is a ResponseMapBuilder map carrying the success marker.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import com.telroza.xiaoerke.common.bean.BaseErrors;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HyMessageVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserYunStatusVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyMessage;
import com.telroza.xiaoerke.modules.haoyun.example.HyMessageExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyMessageService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserYunStatusService;
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.processors.JsDateJsonValueProcessor;

import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${haoyun.userside_path}/message")
public class USpMessageController {

    /**
     * Used for paged reads, example lookups, saves and deletes of messages.
     */
    @Autowired
    private HyMessageService hyMessageService;

    /**
     * Used only by add, to read the caller's current sub-status name.
     */
    @Autowired
    HyUserYunStatusService hyUserYunStatusService;

    @ResponseBody
    @RequestMapping(value = "/list", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> list(HttpServletRequest request, HttpServletResponse response,
                                       @RequestParam(value = "pageNo", required = false)Integer pageNo,
                                       @RequestParam(value = "pageSize", required = false)Integer pageSize) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // A missing or non-positive paging value falls back to a default, so pageNo=0 and
        // pageSize=-5 become page 1 with 10 rows.
        if(pageNo==null || pageNo <= 0) {
            pageNo=1;
        }
        if(pageSize==null || pageSize <= 0) {
            pageSize=10;
        }

        HyMessageExample example = new HyMessageExample();
        // This is a raw SQL fragment that relies on the query aliasing the table as "message". It
        // sorts newest first.
        example.setOrderByClause(" message.event_time desc ");
        HyMessageExample.Criteria exampleCriteria = example.createCriteria();
        exampleCriteria.andDelFlagEqualTo("0");
        exampleCriteria.andUserIdEqualTo(SpUserInfo.getUserId());

        // The filled Page object is returned whole under the "result" key.
        Page page=hyMessageService.findByPage(new Page(pageNo,pageSize), example);
        Map<String, Object> result = resultBuilder.put("result", page).putSuccess().getResult();
        return result;
    }

    @ResponseBody
    @RequestMapping(value = "/newest", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> newest(HttpServletRequest request, HttpServletResponse response){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        HyMessageExample example = new HyMessageExample();
        example.setOrderByClause(" message.event_time desc ");
        HyMessageExample.Criteria exampleCriteria = example.createCriteria();
        exampleCriteria.andDelFlagEqualTo("0");
        exampleCriteria.andUserIdEqualTo(SpUserInfo.getUserId());
        // Loads every matching message in newest-first order and keeps the first one. With no
        // messages, "result" is null and the reply still reports success.
        List<HyMessageVo> messageVoList = hyMessageService.findVoByExample(example);
        HyMessageVo hyMessageVo = null;
        if(messageVoList!=null&&messageVoList.size()>0){
            hyMessageVo = messageVoList.get(0);
        }

        Map<String, Object> result = resultBuilder.put("result", hyMessageVo).putSuccess().getResult();
        return result;
    }

    @ResponseBody
    @RequestMapping(value = "/add", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> add(HttpServletRequest request, HttpServletResponse response,
                                   @RequestParam(value = "title", required = false)String title,
                                   @RequestParam(value = "plan", required = false)String plan,
                                   @RequestParam(value = "template", required = false)String template,
                                   @RequestParam(value = "orderid", required = false)String order_id,
                                   @RequestParam(value = "doctoruserid", required = false)String doctorUserId){

        // The parameters are checked in this order. The first null one ends the request with a
        // ParamNotNullError that carries its name.
        AssertEx.assertNotNullByError(new ParamNotNullError("title"), title);
        AssertEx.assertNotNullByError(new ParamNotNullError("plan"), plan);
        AssertEx.assertNotNullByError(new ParamNotNullError("template"), template);
        AssertEx.assertNotNullByError(new ParamNotNullError("orderid"), order_id);
        AssertEx.assertNotNullByError(new ParamNotNullError("doctoruserid"), doctorUserId);

        HyMessage hyMessage = new HyMessage();
        hyMessage.setUserId(doctorUserId);
        // The same template value is stored as both the type and the template code.
        hyMessage.setType(template);
        hyMessage.setTemplateCode(template);

        // The title is stored as a one-key JSON object of the form {"title": ...}.
        Map titlemap = new HashMap();
        titlemap.put("title",title);
        JSONObject titleobj = JSONObject.fromObject(titlemap);
        String titleJson = titleobj.toString();
        hyMessage.setTitleJson(titleJson);

        // Status stays an empty string when the caller has no status record or that record has no
        // sub-status.
        String status = "";
        HyUserYunStatusVo hyUserYunStatusVo = hyUserYunStatusService.queryHyUserYunStatusVo(SpUserInfo.getUserId());
        if (hyUserYunStatusVo != null && hyUserYunStatusVo.getHyYunSubStatusVo() != null) {
            status = hyUserYunStatusVo.getHyYunSubStatusVo().getName();
        }

        Map contentmap = new HashMap();
        // Builds the content JSON from the sender's display name, the status found above and the
        // plan. SpUserInfo.getUser() must return a user here, or the call throws.
        contentmap.put("fromName",SpUserInfo.getUser().getName());
        contentmap.put("status",status);
        contentmap.put("plan",plan);
        JSONObject contentobj = JSONObject.fromObject(contentmap);
        String contentJson = contentobj.toString();
        hyMessage.setContentJson(contentJson);

        // Builds the message URL JSON from the order id, the caller's id, the creation time and
        // the title.
        Map msgurltmap = new HashMap();
        msgurltmap.put("order_id",order_id);
        msgurltmap.put("user_id",SpUserInfo.getUserId());
        msgurltmap.put("create_date",new Date());
        msgurltmap.put("title",title);
        JsonConfig jsonConfig = new JsonConfig();//格式化时间
        // Registered for java.util.Date, so create_date is written as a "yyyy-MM-dd HH:mm:ss"
        // string. processArrayValue returns null, but this map holds no Date arrays.
        jsonConfig.registerJsonValueProcessor(java.util.Date.class, new JsDateJsonValueProcessor() {
            public Object processObjectValue(String key, Object value, JsonConfig jsonConfig) {
                return DateFormatUtils.format((Date) value, "yyyy-MM-dd HH:mm:ss");
            }
            public Object processArrayValue(Object value, JsonConfig jsonConfig) {
                return null;
            }
        });
        JSONObject msgurlobj = JSONObject.fromObject(msgurltmap, jsonConfig);
        String msgurlJson = msgurlobj.toString();
        hyMessage.setMsgUrlJson(msgurlJson);

        hyMessage.setFromAccount(SpUserInfo.getUserId());

        // A false result from save becomes the generic UNKNOW error. On success the reply carries
        // only the success marker and no data.
        boolean saveFlag=hyMessageService.save(hyMessage);
        if(!saveFlag){
            throw new BusinessException(BaseErrors.UNKNOW);
        }
        Map<String, Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
        return result;
    }

    @ResponseBody
    @RequestMapping(value = "/delete", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> delete(HttpServletRequest request, HttpServletResponse response,
                                      @RequestParam(value = "id", required = false)String id) {
        AssertEx.assertNotNullByError(new ParamNotNullError("id"), id);
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        HyMessageExample example = new HyMessageExample();
        HyMessageExample.Criteria exampleCriteria = example.createCriteria();
        // Matches on the id together with the caller's user id. If the message belongs to someone
        // else, nothing is found and the request fails before any delete. No del-flag filter is
        // applied here, so rows already flagged still match.
        exampleCriteria.andIdEqualTo(id);
        exampleCriteria.andUserIdEqualTo(SpUserInfo.getUserId());
        List<HyMessageVo> ownList = hyMessageService.findVoByExample(example);
        if(ownList == null || ownList.isEmpty()){
            throw new BusinessException(BaseErrors.UNKNOW);
        }

        // deleteById is keyed on id alone. The ownership lookup above is what limits it to the
        // caller's messages.
        boolean delFlag = hyMessageService.deleteById(id);
        if (!delFlag) {
            throw new BusinessException(BaseErrors.UNKNOW);
        }
        Map<String, Object> result = resultBuilder.putSuccess().getResult();
        return result;
    }
}
