/*
 * Implements the feeds service by turning each call into string form parameters, posting them
 * through the injected ApiInvoker to a remote endpoint, and reading the reply. setApiInvoker must
 * run before any other method, because every method uses the invoker without a null check. The
 * read methods pass the parsed JSON to validateResult and throw the exception it returns. The
 * write methods instead return a status: an empty string or a failure text, or a map with errCode.
 * Both paging methods share queryPage and differ only in whether a type filter is sent.
 */
package com.telroza.xiaoerke.modules.feeds.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.HttpRequestUtilBean;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.ApiInvokerException;
import com.telroza.xiaoerke.common.web.ApiInvoker;
import com.telroza.xiaoerke.modules.feeds.entity.FeedsMessageCondition;
import com.telroza.xiaoerke.modules.feeds.entity.FeedsMessageVo;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * feeds流操作实现
 */

public class FeedsInterfaceServiceImpl implements FeedsInterfaceService {

    /**
     * Set only through setApiInvoker; it is never created here, so it stays null until injected.
     */
    private ApiInvoker apiInvoker;

    public ApiInvoker getApiInvoker() {
        return apiInvoker;
    }

    public void setApiInvoker(ApiInvoker apiInvoker) {
        this.apiInvoker = apiInvoker;
    }

    /**
     * The four required arguments are checked in order, and the first blank or null one returns
     * errCode 500 naming that field; isNeedAdd is never checked and may be sent as null. It posts
     * to the same /publishMsg.do endpoint as publishMsg, with senderId sent as fromAccount, and it
     * reports errCode 0 without reading the post's reply.
     */
    @Override
    public Map<String, String> updateMessageCount(String type, String senderId, String userId, Long msgCount, String isNeedAdd) {
        Map<String,String> param = new HashMap<String, String>();
        Map<String,String> map = new HashMap<String,String>();
        if(type == null || type.trim().equals("")){
            map.put("errCode","500");
            map.put("errMsg","type 不能为空");
            return map;
        } else if(senderId == null || senderId.trim().equals("")){
            map.put("errCode","500");
            map.put("errMsg","senderId 不能为空");
            return map;
        } else if(userId == null || userId.trim().equals("")){
            map.put("errCode","500");
            map.put("errMsg","userId 不能为空");
            return map;
        } else if(msgCount == null){
            map.put("errCode","500");
            map.put("errMsg","msgCount 不能为空");
            return map;
        }
        param.put("type",type);
        param.put("fromAccount",senderId);
        param.put("userId",userId);
        // Sent as decimal text, so 5L becomes "5".
        param.put("msgCount",msgCount+"");
        param.put("isNeedAdd",isNeedAdd);
        apiInvoker.post("/publishMsg.do",param);
        map.put("errCode","0");
        map.put("errMsg","");
        return map;
    }


    @Override
    public String queryUnreadNum(String userId, String type) {
        Map<String, String> param = new HashMap<String, String>();
        if(userId!=null&&userId.trim().length()!=0) {
            param.put("userId",userId);
        }

        if(type!=null&&type.trim().length()!=0) {
            param.put("type",type);
        }

        // validateResult returns an exception rather than throwing it, so the next two lines
        // decide whether to throw. The count comes back as the reply's "result" field, still as a
        // string.
        HttpRequestUtilBean result = apiInvoker.post("/queryUnreadNum.do?",param);
        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if(e != null) throw e;
        String num = jsonObject.getString("result");

        return  num;
    }

    @Override
    public String publishMsg(FeedsMessageVo feedsMessageVo) {
        Map<String,String> param = new HashMap<String, String>();
        param.put("type",feedsMessageVo.getType());
        // A null event time stays null and is put into the map as a null value. A new formatter is
        // built on each call, so no formatter is shared between threads.
        String eventTimeStr=null;
        if(feedsMessageVo.getEventTime()!=null){
            eventTimeStr=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(feedsMessageVo.getEventTime());
        }
        param.put("eventTime",eventTimeStr);
        param.put("templateId",feedsMessageVo.getTemplateId());
        param.put("contentJson",feedsMessageVo.getContentJson());
        param.put("titleJson",feedsMessageVo.getTitleJson());
        param.put("userId",feedsMessageVo.getUserId());
        param.put("icon",feedsMessageVo.getIcon());
        param.put("fromAccount",feedsMessageVo.getFromAccount());
        // String concatenation means a null count from the getter is sent as the text "null".
        param.put("msgCount",feedsMessageVo.getMsgCount()+"");
        param.put("msgUrl",feedsMessageVo.getMsgUrl());
        HttpRequestUtilBean bean = apiInvoker.post("/publishMsg.do",param);
        // A reply code of 0 counts as success and gives an empty string; any other code gives a
        // fixed failure message.
        if(bean.getCode()==0){
            return "";
        }else{
            return "插入失败";
        }

    }

    /**
     * Builds the same fields as publishMsg except msgUrl, and posts them to the update endpoint.
     */
    @Override
    public String updateMsg(FeedsMessageVo feedsMessageVo) {
        Map<String,String> param = new HashMap<String, String>();
        param.put("type",feedsMessageVo.getType());
        String eventTimeStr=null;
        if(feedsMessageVo.getEventTime()!=null){
            eventTimeStr=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(feedsMessageVo.getEventTime());
        }
        param.put("eventTime",eventTimeStr);
        param.put("templateId",feedsMessageVo.getTemplateId());
        param.put("contentJson",feedsMessageVo.getContentJson());
        param.put("titleJson",feedsMessageVo.getTitleJson());
        param.put("userId",feedsMessageVo.getUserId());
        param.put("icon",feedsMessageVo.getIcon());
        param.put("fromAccount",feedsMessageVo.getFromAccount());
        param.put("msgCount",feedsMessageVo.getMsgCount()+"");
        HttpRequestUtilBean bean = apiInvoker.post("/updateMsg.do?",param);
        if(bean.getCode()==0){
            return "";
        }else{
            return "修改失败";
        }
    }

    /**
     * Each filter is added only under its own condition. userId is added only when it is not
     * blank, and the paging numbers only when page is non-null. type is added whenever it is
     * non-null, even when blank. The page metadata is built from "data" by the invoker, and then
     * its list is replaced with the parsed rows.
     */
    private Page<FeedsMessageCondition> queryPage(Page<FeedsMessageVo> page,String userId,String type) {
        Map<String, String> param = new HashMap<String, String>();
        if(userId!=null&&userId.trim().length()!=0) {
            param.put("userId",userId);
        }
        if(page!=null){
            param.put("pageNo",page.getPageNo()+"");
            param.put("pageSize",page.getPageSize()+"");
        }
        if(type!=null){
            param.put("type",type);
        }
        HttpRequestUtilBean result = apiInvoker.post("/getMsgPage.do",param);
        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if(e != null) throw e;
        JSONObject data = jsonObject.getJSONObject("data");
        Page pageRes = apiInvoker.buildPageByJsonObj(data);
        JSONArray list = data.getJSONArray("list");
        List<FeedsMessageCondition> feedsMessageConditions=null;
        // A missing or empty "list" leaves the page's list null rather than an empty list.
        if(list!=null && list.size()>0){
            feedsMessageConditions = JSONObject.parseArray(list.toJSONString(), FeedsMessageCondition.class);
        }
        pageRes.setList(feedsMessageConditions);

        return pageRes;

    }

    /**
     * 根据类型分页查询
     * @param page
     * @param userId
     * @param type
     * @return
     */
    public Page<FeedsMessageCondition> getMsgListByTypePage(Page<FeedsMessageVo> page, String userId, String type){
        // The type is passed through unchanged, so a null type queries all types, as
        // getMsgListByPage does.
        return queryPage(page,userId,type);
    }

    public Page<FeedsMessageCondition> getMsgListByPage(Page<FeedsMessageVo> page, String userId){
        return queryPage(page,userId,null);
    }



    @Override
    public List<FeedsMessageCondition> getMsgListByCondtion(String userId) {
        Map<String, String> param = new HashMap<String, String>();
        if(userId!=null&&userId.trim().length()!=0) {
            param.put("userId",userId);
        }
        // A blank userId sends no filter, so the endpoint receives an empty parameter map.
        HttpRequestUtilBean result = apiInvoker.post("/getMsgList.do?",param);
        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if(e != null) throw e;
        JSONArray data = jsonObject.getJSONArray("data");

        // Each element of the "data" array is mapped to a FeedsMessageCondition by field name.
        return JSONObject.parseArray(data.toJSONString(), FeedsMessageCondition.class);

    }

    @Override
    public FeedsMessageCondition deleteMsg(String id) {
        // A blank id returns null without contacting the endpoint.
        if(id==null||id.trim().length()==0) {
            return null;
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("id",id);
        HttpRequestUtilBean bean = apiInvoker.post("/deleteMsg.do?",param);
        // Success here is code 200, unlike the code 0 checked by publishMsg and updateMsg. A null
        // or empty "result" gives null; otherwise its text is parsed as one FeedsMessageCondition.
        if(bean.getCode()==200) {
            JSONObject jo=bean.toJSONObject();
            if (jo.get("result")==null||jo.get("result").equals("")){
                return null;
            }
            FeedsMessageCondition feedsMessageCondition = JSONObject.parseObject(jo.get("result").toString(), FeedsMessageCondition.class);
            return feedsMessageCondition;
        }
        return null;
    }
}
