/*
 * Manages label sub-categories and their links to orders. updateUserLabel replaces an order's user
 * labels. It first clears the order's existing links through HyUserLabelService, then, for each
 * submitted label, inserts a sub-category row if the id marks it as new and links the label to the
 * order. save adds a single label, taking a missing parent label and sort value from the
 * SP_CUSTOM_LABEL dictionary entry. The remaining methods hand lookups and deletes to the DAO.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.dao.HyLabelSubCategoryDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelSubCategory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserLabel;
import com.telroza.xiaoerke.modules.haoyun.enums.HyLableOperatorTypeEnum;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelSubCategoryExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyLabelSubCategoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserLabelService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Date;
import java.util.List;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyLabelSubCategoryServiceImpl implements HyLabelSubCategoryService {
    @Autowired
    HyLabelSubCategoryDao hyLabelSubCategoryDao;
    @Autowired
    HyUserLabelService hyUserLabelService;
    @Autowired
    private MongoDictionaryService mongoDictionaryService;

    /**
     * Despite the method name, the argument is passed to the DAO as an order id.
     */
    @Override
    public List<HyLabelSubCategory> queryByUserId(String orderId) {
        return hyLabelSubCategoryDao.queryUserLabelByOrderId(orderId);
    }

    /**
     * 根据主键删除一条记录
     * @param id
     */
    @Override
    public void deleteById(String id) {
        hyLabelSubCategoryDao.deleteByPrimaryKey(id);
    }

    /**
     * 更新用户的临时的自定义标签
     * @param orderId
     * @param userId
     * @param labelSubCategoryList
     */
    @Override
    public void updateUserLabel(String orderId, String userId, List<HyLabelSubCategory> labelSubCategoryList) {
        // Nothing happens, not even the delete, unless the order id and user id are non-blank and
        // the list has at least one element.
        if(orderId!=null&&!orderId.trim().equals("")
                &&userId!=null&&!userId.trim().equals("")
                &&labelSubCategoryList!=null&&labelSubCategoryList.size()!=0){
            //删除该订单已有的用户标签
            hyUserLabelService.deleteByOrderId(orderId);

            // The order's old links were deleted just above, so after the loop the order is linked
            // to the submitted labels.
            for(int i=0;i<labelSubCategoryList.size();i++) {
                //从json转为实体类
                JSONObject obj = new JSONObject();
                // Each element is converted to JSON with json-lib and back into a fresh
                // HyLabelSubCategory.
                obj = JSONObject.fromObject(labelSubCategoryList.get(i));
                // In the split that follows, an id with text after the new_ marker, e.g.
                // "new_abc", splits into ["", "abc"] and is inserted as a new label. An id without
                // the marker, e.g. "abc", splits into one element, so that label is only linked.
                HyLabelSubCategory hyLabelSubCategory = (HyLabelSubCategory) JSONObject.toBean(obj, HyLabelSubCategory.class);

                //新标签前缀为new_
                String[] ids = hyLabelSubCategory.getId().split("new_");
                //如果是新标签就保存到表里，不是则不保存
                if(ids.length>1){
                    //更新标签所属用户id
                    hyLabelSubCategory.setId(IdGen.vestaId());
                    // A new label gets a generated id and code in place of the client id, and is
                    // owned by the operating user.
                    hyLabelSubCategory.setCode(IdGen.vestaId());
                    // Labels added through this path are recorded with the doctor-operated type
                    // code.
                    hyLabelSubCategory.setOperatorType(HyLableOperatorTypeEnum.DOCTOR_OPERATE.getCode());
                    hyLabelSubCategory.setBelongUserId(userId);
                    hyLabelSubCategory.setCreateBy(new User(userId));
                    hyLabelSubCategory.setCreateDate(new Date());
                    hyLabelSubCategory.setDelFlag("0");
                    hyLabelSubCategoryDao.insertSelective(hyLabelSubCategory);
                }
                //用户标签也需要保存
                HyUserLabel hyUserLabel = new HyUserLabel();
                // For an existing label this is the submitted id; for a new one it is the id
                // generated above, so the link points at the row just inserted.
                hyUserLabel.setLabelId(hyLabelSubCategory.getId());
                hyUserLabel.setOrderId(orderId);
                // The same user id fills operator and creator here, and the owner for new labels.
                hyUserLabel.setOperatorId(userId);
                hyUserLabel.setCreateBy(new User(userId));
                hyUserLabel.setCreateDate(new Date());
                hyUserLabel.setDelFlag("0");
                hyUserLabelService.save(hyUserLabel);
            }
        }
    }

    @Override
    public List<HyLabelSubCategory> findByExample(HyLabelSubCategoryExample example) {
        return hyLabelSubCategoryDao.selectByExample(example);
    }

    @Override
    public HyLabelSubCategory findById(String id) {
        return hyLabelSubCategoryDao.selectByPrimaryKey(id);
    }

    @Override
    public boolean save(HyLabelSubCategory record) {
        // Name and operator type must both be non-blank, or nothing is inserted and false is
        // returned.
        if(record==null||record.getName()==null||record.getName().trim().length()==0
                ||record.getOperatorType()==null||record.getOperatorType().trim().length()==0){
            return false;
        }
        //创建跟踪信息
        Date currentDate = new Date();
        //从字典获取自定义标签的配置
        MongoDictionary customLabelDic = mongoDictionaryService.queryDictionary("SP_CUSTOM_LABEL");
        //所属父标签
        if(record.getTopLabelId()==null||record.getTopLabelId().trim().length()==0){//未指定父标签时使用字典中配置的父标签
            // The dictionary's str1 becomes the parent label only when the record has none and
            // str1 is non-blank.
            if(customLabelDic!=null&&customLabelDic.getStr1()!=null&&customLabelDic.getStr1().trim().length() > 0){
                record.setTopLabelId(customLabelDic.getStr1());
            }
        }
        // If neither the record nor the dictionary supplies a parent label, the save is refused.
        if(record.getTopLabelId()==null||record.getTopLabelId().trim().length()==0){
            return false;
        }
        //排序
        if(record.getSort()==null||record.getSort().trim().length()==0){
            // A missing sort is taken from str2 if that is non-blank; unlike the parent label, a
            // sort still missing does not block the insert.
            if(customLabelDic!=null&&customLabelDic.getStr2()!=null&&customLabelDic.getStr2().trim().length() > 0){
                record.setSort(customLabelDic.getStr2());
            }
        }

        // Any id or code already on the record is overwritten with generated values.
        record.setId(IdGen.vestaId());
        record.setCode(IdGen.vestaId());
        record.setCreateDate(currentDate);
        int saveFlag = hyLabelSubCategoryDao.insertSelective(record);
        // Only an insert that reports exactly one row counts as success.
        if (saveFlag != 1){
            return false;
        }
        return true;
    }
}
