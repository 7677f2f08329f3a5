/*
 * Stores and reads a user's assay inspection records, each tied to an inspection code, together
 * with their images kept by the image service. Batch saving parses a JSON array, turns each
 * element into a bean, and either updates a record the user already owns or inserts a new one,
 * then passes the bean's images to the image service under that record's id. The single-record
 * save and update take field values directly, and update ignores ids not owned by the caller. The
 * paged query loads records by user and code, then attaches each record's image list, and deletion
 * removes a record's images before the record itself.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.HyAssayInspectBean;
import com.telroza.xiaoerke.modules.haoyun.beans.HyAssayInspectCondition;
import com.telroza.xiaoerke.modules.haoyun.dao.HyAssayInspectDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyAssayInspect;
import com.telroza.xiaoerke.modules.haoyun.entity.HyAssayInspectImage;
import com.telroza.xiaoerke.modules.haoyun.example.HyAssayInspectExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyAssayInspectImageService;
import com.telroza.xiaoerke.modules.haoyun.service.HyAssayInspectService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyAssayInspectServiceImpl implements HyAssayInspectService {
    @Autowired
    HyAssayInspectDao hyAssayInspectDao;
    @Autowired
    HyAssayInspectImageService hyAssayInspectImageService;
    /**
     * Counts the records matching both the user and the code; a null or blank code or user returns
     * 0 without touching the database.
     */
    @Override
    public Integer queryUserHaveInspect(String code, String userId) {
        if(code == null|| code.trim().equals("")){
            return 0;
        }
        if(userId == null || userId.trim().equals("")){
            return 0;
        }

        HyAssayInspectExample example = new HyAssayInspectExample();
        example.createCriteria().andUserIdEqualTo(userId).andHyInspectCodeEqualTo(code);
        List<HyAssayInspect> list = hyAssayInspectDao.selectByExample(example);
        if(list == null || list.size() == 0){
            return 0;
        }
        return list.size();
    }

    /**
     * The JSON must be an array: fastjson parses it into a list of map-like objects, so each
     * element goes through net.sf.json to become a real HyAssayInspectBean. Null or blank JSON
     * does nothing. Every bean's code is overwritten with the code argument.
     */
    public void allSave(String json, String code, String userId) {
         if(json == null || json.trim().equals("")){
             return;
         }
         List<HyAssayInspectBean> list = (List)JSONObject.parse(json);
         for (int i = 0; i < list.size(); i++) {
             HyAssayInspect inspect = new HyAssayInspect();
             net.sf.json.JSONObject jsonObject = new net.sf.json.JSONObject();
             net.sf.json.JSONObject obj = net.sf.json.JSONObject.fromObject(list.get(i));
             HyAssayInspectBean bean = (HyAssayInspectBean)net.sf.json.JSONObject.toBean(obj,HyAssayInspectBean.class);
             bean.setHyInspectCode(code);
             // A null result means the bean named a record that is missing or owned by someone
             // else; that element is skipped and its images are not saved.
             inspect = save(bean,inspect,userId);
             if(inspect == null){
                 continue;
             }
             hyAssayInspectImageService.save(bean.getImages(),inspect.getId(), userId);
         }
    }

    /**
     * A non-blank bean id selects the update path, which replaces the passed-in object with the
     * stored record and requires the caller to own it. Otherwise a new record is inserted with a
     * fresh IdGen.vestaId id and delFlag "0". Dates use the yyyy-MM-dd pattern.
     */
    private HyAssayInspect save(HyAssayInspectBean bean, HyAssayInspect inspect, String userId) {
        if(bean == null || inspect == null){
           return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if(bean.getId() != null && !bean.getId().trim().equals("")){
            inspect = queryById(bean.getId());
            if(!isOwnedBy(inspect, userId)){
                return null;
            }
            inspect.setUserId(userId);
            inspect.setSpare1(bean.getSpare1());
            inspect.setSpare2(bean.getSpare2());
            inspect.setSpare3(bean.getSpare3());
            inspect.setUpdateBy(new User(userId));
            inspect.setUpdateDate(new Date());
            try {
                // Only null skips parsing here, so a blank or malformed time throws, is printed,
                // and the loaded record keeps its stored inspect time.
                inspect.setInspectTime(bean.getTime()==null?null:sdf.parse(bean.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            inspect.setInspectRecord(bean.getInspectRecord());
            inspect.setHyInspectCode(bean.getHyInspectCode());
            hyAssayInspectDao.updateByPrimaryKeySelective(inspect);
        }else {
            inspect.setUserId(userId);
            inspect.setSpare1(bean.getSpare1());
            inspect.setSpare2(bean.getSpare2());
            inspect.setSpare3(bean.getSpare3());
            inspect.setDelFlag("0");
            inspect.setCreateBy(new User(userId));
            inspect.setCreateDate(new Date());
            inspect.setId(IdGen.vestaId());
            try {
                // Unlike the update path, a blank time becomes null, while a malformed one throws
                // IllegalArgumentException, which leaves allSave and stops the remaining elements.
                inspect.setInspectTime(bean.getTime()==null||bean.getTime().trim().equals("")?null:sdf.parse(bean.getTime()));
            } catch (ParseException e) {
                throw new IllegalArgumentException(e);
            }
            inspect.setInspectRecord(bean.getInspectRecord());
            inspect.setHyInspectCode(bean.getHyInspectCode());
            hyAssayInspectDao.insertSelective(inspect);
        }
        return inspect;
    }

    private HyAssayInspect queryById(String id) {
        return hyAssayInspectDao.selectByPrimaryKey(id);
    }

    /**
     * False when the record is null, the user is null, or the stored user id differs.
     */
    private boolean isOwnedBy(HyAssayInspect inspect, String userId) {
        return inspect != null && userId != null && userId.equals(inspect.getUserId());
    }

    /**
     * Images are removed by the record id first, then the record row.
     */
    public void deletePage(String id) {
        hyAssayInspectImageService.deleteByHyAssayInspectId(id);
        hyAssayInspectDao.deleteByPrimaryKey(id);
    }

    /**
     * Inserts one record from raw values, then saves the image URL under the new id, which is why
     * the id is assigned before the insert.
     */
    public void save(String hyInspectCode , String inspectRecord , String inspectTime
    ,String spare1 , String spare2 , String spare3
    ,String imageUrl , String userId){
        HyAssayInspect hyAssayInspect = new HyAssayInspect();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        hyAssayInspect.setId(IdGen.vestaId());
        hyAssayInspect.setHyInspectCode(hyInspectCode);
        hyAssayInspect.setInspectRecord(inspectRecord);
        try {
            // A malformed time is printed and left unset; the insert still goes ahead.
            hyAssayInspect.setInspectTime(inspectTime==null?null:sdf.parse(inspectTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        hyAssayInspect.setSpare1(spare1);
        hyAssayInspect.setSpare2(spare2);
        hyAssayInspect.setSpare3(spare3);
        hyAssayInspect.setUserId(userId);
        hyAssayInspect.setCreateBy(new User(userId));
        hyAssayInspect.setCreateDate(new Date());
        hyAssayInspect.setDelFlag("0");
        hyAssayInspectDao.insertSelective(hyAssayInspect);
        hyAssayInspectImageService.save(hyAssayInspect.getId(), imageUrl, userId);
    }

    /**
     * Does nothing unless the stored record exists and belongs to userId. The update object is
     * built fresh, holding only the id, the given fields and the update stamp, rather than the
     * loaded record.
     */
    public void update(String id , String hyInspectCode , String inspectRecord , String inspectTime
            ,String spare1 , String spare2 , String spare3
            ,String imageUrl , String userId){
        if(!isOwnedBy(queryById(id), userId)){
            return;
        }
        HyAssayInspect hyAssayInspect = new HyAssayInspect();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        hyAssayInspect.setId(id);
        hyAssayInspect.setHyInspectCode(hyInspectCode);
        hyAssayInspect.setInspectRecord(inspectRecord);
        try {
            hyAssayInspect.setInspectTime(inspectTime==null?null:sdf.parse(inspectTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        hyAssayInspect.setSpare1(spare1);
        hyAssayInspect.setSpare2(spare2);
        hyAssayInspect.setSpare3(spare3);
        hyAssayInspect.setUserId(userId);
        hyAssayInspect.setUpdateBy(new User(userId));
        hyAssayInspect.setUpdateDate(new Date());
        hyAssayInspectDao.updateByPrimaryKeySelective(hyAssayInspect);
        hyAssayInspectImageService.update(hyAssayInspect.getId(), imageUrl, userId);
    }

    /**
     * Returns null, not an empty page, when the query yields no page or no rows, so callers must
     * handle null. Images are loaded with one query per record on the page.
     */
    public Page<HyAssayInspectBean> queryByUserIdAndCode(Page<HyAssayInspectBean> page, String userId, String code) {
        HyAssayInspectCondition condition = new HyAssayInspectCondition();
        condition.setUserId(userId);
        condition.setHyInspectCode(code);
        Page<HyAssayInspectBean> beanPage = hyAssayInspectDao.queryList(page, condition);
        if(beanPage == null
                || beanPage.getList() == null
                || beanPage.getList().size() == 0){
            return null;
        }
            List<HyAssayInspectBean> list = beanPage.getList();
            if(list == null || list.size() == 0){
                return null;
            }
            for(HyAssayInspectBean bean : list){
                List<HyAssayInspectImage> imageList = hyAssayInspectImageService.queryByHyAssayInspectId(bean.getId());
                bean.setImages(imageList);
            }
        beanPage.setList(list);
        return beanPage;
    }
}
