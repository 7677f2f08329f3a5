/*
 * Reads and writes messages whose title, content and link are stored as templates plus JSON
 * parameter strings. Both read methods render each message: fastjson parses its three JSON strings
 * into maps, and StringUtils.replaceTemplate fills the matching template with them. The results
 * are stored on the same value objects. The write methods fill in missing dates and an id, and
 * report success only when the DAO affects exactly one row.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.StringUtils;
import com.telroza.xiaoerke.modules.haoyun.beans.HyMessageVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyMessageDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyMessage;
import com.telroza.xiaoerke.modules.haoyun.example.HyMessageExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyMessageService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyMessageServiceImpl implements HyMessageService {
    @Autowired
    private HyMessageDao hyMessageDao;

    @Override
    public Page<HyMessageVo> findByPage(Page<HyMessageVo> page, HyMessageExample example) {
        // The page returned by the DAO is changed in place and returned as is; its list ends up
        // holding the rendered text.
        Page<HyMessageVo> result = hyMessageDao.findByPage(page,example);

        List<HyMessageVo> messageVoList = result.getList();
        if (messageVoList!=null&&messageVoList.size()>0){
            for (int i=0;i<messageVoList.size();i++){
                //参数key-value map
                Map contentMap = null;
                Map titleMap = null;
                Map msgUrlMap = null;
                // All three parses share one try block, so if the title JSON fails to parse, the
                // content and link maps stay null as well; the failure is only printed and the
                // loop goes on.
                try {
                    titleMap = (Map)JSONObject.parse(messageVoList.get(i).getTitleJson());
                    contentMap = (Map)JSONObject.parse(messageVoList.get(i).getContentJson());
                    msgUrlMap = (Map)JSONObject.parse(messageVoList.get(i).getMsgUrlJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The rendered strings overwrite content, title and msgUrl on each value object.
                String content = StringUtils.replaceTemplate(messageVoList.get(i).getTemplateContent(),contentMap);
                String title = StringUtils.replaceTemplate(messageVoList.get(i).getTemplateTitle(),titleMap);
                String msgUrl = StringUtils.replaceTemplate(messageVoList.get(i).getTemplateMsgUrl(),msgUrlMap);
                messageVoList.get(i).setContent(content);
                messageVoList.get(i).setTitle(title);
                messageVoList.get(i).setMsgUrl(msgUrl);
            }
        }
        return result;
    }

    @Override
    public List<HyMessageVo> findVoByExample(HyMessageExample example) {
        List<HyMessageVo> messageVoList = hyMessageDao.selectVoByExample(example);
        // A null or empty result is returned as is.
        if (messageVoList!=null&&messageVoList.size()>0){
            // Same rendering as findByPage, applied to a plain list instead of a page.
            for (int i=0;i<messageVoList.size();i++){
                //参数key-value map
                Map contentMap = null;
                Map titleMap = null;
                Map msgUrlMap = null;
                try {
                    titleMap = (Map)JSONObject.parse(messageVoList.get(i).getTitleJson());
                    contentMap = (Map)JSONObject.parse(messageVoList.get(i).getContentJson());
                    msgUrlMap = (Map)JSONObject.parse(messageVoList.get(i).getMsgUrlJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String content = StringUtils.replaceTemplate(messageVoList.get(i).getTemplateContent(),contentMap);
                String title = StringUtils.replaceTemplate(messageVoList.get(i).getTemplateTitle(),titleMap);
                String msgUrl = StringUtils.replaceTemplate(messageVoList.get(i).getTemplateMsgUrl(),msgUrlMap);
                messageVoList.get(i).setContent(content);
                messageVoList.get(i).setTitle(title);
                messageVoList.get(i).setMsgUrl(msgUrl);
            }
        }
        return messageVoList;
    }

    @Override
    public boolean deleteById(String id) {
        // A null or blank id is rejected without calling the DAO.
        if(id==null||id.trim().length()==0){
            return false;
        }
        // Only a delete that reports exactly one row counts as success.
        int deleteFlag = hyMessageDao.deleteByPrimaryKey(id);
        if (deleteFlag != 1){
            return false;
        }
        return true;
    }

    @Override
    public boolean save(HyMessage record) {
        if(record==null){
            return false;
        }
        //创建跟踪信息
        Date currentDate = new Date();
        // Dates supplied by the caller are kept; when both are missing they share one timestamp.
        if(record.getCreateDate()==null){
            record.setCreateDate(currentDate);
        }
        if(record.getEventTime()==null){
            record.setEventTime(currentDate);
        }
        //设置id
        record.setId(IdGen.vestaId());
        // The id set just above is always generated, replacing any id the record carried.
        int saveFlag = hyMessageDao.insertSelective(record);
        if (saveFlag != 1){
            return false;
        }
        return true;
    }

    @Override
    public boolean update(HyMessage record) {
        // An update needs a non-blank id to address the row.
        if(record==null||record.getId()==null||record.getId().trim().length()==0){
            return false;
        }
        //更新跟踪信息
        if(record.getUpdateDate()==null){
            record.setUpdateDate(new Date());
        }
        // A caller-set update date is kept; otherwise the current time was set above. The
        // selective update writes only the record's non-null fields.
        int updateFlag = hyMessageDao.updateByPrimaryKeySelective(record);
        if (updateFlag != 1){
            return false;
        }
        return true;
    }

}
