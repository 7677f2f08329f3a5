/*
 * Stores, reads and removes feed messages through the DAO. Read paths render each row by parsing
 * its JSON title and content into maps, then filling the row's title and content templates with
 * them. Queue writes go through mergeMessage. It folds a message of a configured type into the
 * existing row for the same user and from-account, and otherwise inserts it only when the message
 * is flagged for adding.
 */
package com.telroza.xiaoerke.modules.feeds.service.impl;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.PropertiesLoader;
import com.telroza.xiaoerke.common.utils.StringUtils;
import com.telroza.xiaoerke.modules.feeds.dao.FeedsMessageDao;
import com.telroza.xiaoerke.modules.feeds.entity.FeedsMessageCondition;
import com.telroza.xiaoerke.modules.feeds.entity.FeedsMessageVo;
import com.telroza.xiaoerke.modules.feeds.service.FeedsMessageService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FeedsMessageServiceImpl implements FeedsMessageService {
    @Autowired
    private FeedsMessageDao feedsMessageDao;
    /**
     * 插入消息(不做判断)
     * @param feedsMessageVo
     */
    public int insertMsg(FeedsMessageVo feedsMessageVo) {
            return feedsMessageDao.insert(feedsMessageVo);

    }
    public Page<FeedsMessageCondition> getMsgListByPage(Page<FeedsMessageCondition> page, FeedsMessageCondition feedsMessageCondition) {
        // Each row on the page is rendered in place, so the caller gets back the same page object
        // the DAO filled.
        Page<FeedsMessageCondition> list = feedsMessageDao.selectByPage(page,feedsMessageCondition);
        List<FeedsMessageCondition> templist = list.getList();
        for (int i=0;i<templist.size();i++){
            Map content  = null;
            Map title = null;
            try{
                // The title is parsed before the content, so a malformed title skips parsing the
                // content and both maps stay null. The exception is only printed, and rendering
                // still runs with the null map.
                title  = (Map)JSONObject.parse(templist.get(i).getTitleJson());
                content = (Map)JSONObject.parse(templist.get(i).getContentJson());
            }catch (JSONException e){
                e.printStackTrace();
            }
            String message = StringUtils.replaceTemplate(templist.get(i).getTemplateContent(),content);
            String fromName = StringUtils.replaceTemplate(templist.get(i).getTemplateTitle(), title);
            templist.get(i).setContent(message);
            templist.get(i).setTitle(fromName);
        }
        return list;
    }

    public List<FeedsMessageCondition> getListByCondition(FeedsMessageCondition feedsMessageCondition) {
        List<FeedsMessageCondition> templist = feedsMessageDao.selectListByCondition(feedsMessageCondition);
        for (int i=0;i<templist.size();i++){
            Map content  = null;
            Map title = null;
            try{
                title  = (Map)JSONObject.parse(templist.get(i).getTitleJson());
                content = (Map)JSONObject.parse(templist.get(i).getContentJson());
            }catch (JSONException e){
                e.printStackTrace();
            }
            String message = StringUtils.replaceTemplate(templist.get(i).getTemplateContent(),content);
            String fromName = StringUtils.replaceTemplate(templist.get(i).getTemplateTitle(), title);
            templist.get(i).setContent(message);
            templist.get(i).setTitle(fromName);
        }
        return templist;
    }

    public int deleteById(String id) {
        return feedsMessageDao.deleteByPrimaryKey(id);
    }

    public FeedsMessageCondition msgIsExist(FeedsMessageCondition feedsMessageCondition) {
        FeedsMessageCondition condition  = feedsMessageDao.selectByUid(feedsMessageCondition);
        return condition;
    }

    public int updateMsg(FeedsMessageCondition feedsMessageCondition) {
        return feedsMessageDao.updateByPrimaryKey(feedsMessageCondition);
    }
    public int updateFeedsMessage(FeedsMessageVo feedsMessageVo) {
        return feedsMessageDao.updateById(feedsMessageVo);
    }
    /**
     * Reloads feedsystem.properties on each call and checks the type against the comma-separated
     * feeds.merge_msg_types list. A blank or missing type or list yields false.
     */
    private boolean isNeedMerge(String type){
        if(type==null || type.trim().length()==0) return false;
        PropertiesLoader propertiesLoader  = new PropertiesLoader("feedsystem.properties");
        String mergeMsgTypes =propertiesLoader.getProperty("feeds.merge_msg_types");
        if(mergeMsgTypes==null || mergeMsgTypes.equals(""))
            return false;
        String[] mergeMsgTypeArray = mergeMsgTypes.split(",");
        for(String mergeMsgType : mergeMsgTypeArray){
            if(mergeMsgType==null || mergeMsgType.trim().length()==0) continue;
            // Entries are trimmed but the type is not: with a list of "a, b", type b matches while
            // " b" does not.
            if(mergeMsgType.trim().equals(type)) return true;
        }
        return false;
    }
    /**
     * Merging also needs a non-blank from-account and user id, since those two values key the
     * lookup of the existing row.
     */
    private boolean isNeedMerge(FeedsMessageVo feedsMessageVo){
        if(feedsMessageVo==null)
            return false;
        if(!isNeedMerge(feedsMessageVo.getType())) {
            return false;
        }else if(feedsMessageVo.getFromAccount()==null || feedsMessageVo.getFromAccount().trim().length()==0){
            return false;
        }else if(feedsMessageVo.getUserId()==null || feedsMessageVo.getUserId().trim().length()==0){
            return false;
        }else{
            return  true;
        }
    }
    @Override
    public int mergeMessage(FeedsMessageVo feedsMessageVo) {
        AssertEx.assertNotNullByError(new ParamNotNullError("FeedsMessageVo"),feedsMessageVo);
        if(isNeedMerge(feedsMessageVo)){
            FeedsMessageCondition feedsMessageCondition = new FeedsMessageCondition();
            feedsMessageCondition.setUserId(feedsMessageVo.getUserId());
            feedsMessageCondition.setFromAccount(feedsMessageVo.getFromAccount());
            // Finds the earlier message from the same from-account to the same user. With no
            // match, flow drops to the insert check below.
            FeedsMessageCondition temp = feedsMessageDao.selectByUid(feedsMessageCondition);
            if(temp!=null){
                // Copies the found id onto the caller's object so updateById rewrites that row
                // instead of creating another.
                feedsMessageVo.setId(temp.getId());
                return feedsMessageDao.updateById(feedsMessageVo);
            }
        }
        // Returns the affected row count. An unmerged message is stored only when isNeedAdd is
        // exactly the string 1; otherwise 0 is returned.
        if("1".equals(feedsMessageVo.getIsNeedAdd()))
            return feedsMessageDao.insert(feedsMessageVo);
        else
            return 0;
    }
    /**
     * Returns the first row the id query yields, or null when it yields none.
     */
    public FeedsMessageCondition queryFeedsMessageConditionById(String id){
        FeedsMessageCondition feedsMessageCondition = new FeedsMessageCondition();
        feedsMessageCondition.setId(id);
        List<FeedsMessageCondition> list = feedsMessageDao.selectById(feedsMessageCondition);
        if(list==null || list.size()==0)
            return null;
        else
            return list.get(0);
    }
    public FeedsMessageCondition deleteFeedsMessage(String id){
        // A null or blank id returns null without touching the database.
        if(id==null || id.trim().equals("")) return null;
        // Reads before deleting so the removed record can be returned. If no row is found, the
        // delete is still issued and null is returned.
        FeedsMessageCondition feedsMessageCondition = queryFeedsMessageConditionById(id);
        feedsMessageDao.deleteByPrimaryKey(id);
        return feedsMessageCondition;
    }
}
