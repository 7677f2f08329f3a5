/*
 * Manages labels attached to orders, stored as HyUserLabel rows keyed by order, label and
 * operator. Writes go straight to HyUserLabelDao. Reads that need category data pass three example
 * objects (user label, top category, sub category) together to one DAO query, which returns view
 * objects. save refuses to duplicate a live label, remove only flags a row as deleted, and
 * deleteByOrderId deletes rows outright.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.HyPatientLabelVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserLabelVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyUserLabelDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserLabel;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelSubCategoryExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelTopCategoryExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserLabelExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyLabelSubCategoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserLabelService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyUserLabelServiceImpl implements HyUserLabelService {

    @Autowired
    HyUserLabelDao hyUserLabelDao;

    @Autowired
    HyLabelSubCategoryService hyLabelSubCategoryService;

    @Override
    public void deleteByOrderId(String orderId) {
        // Selects every row for the order, whatever its delFlag, and deletes each one by primary
        // key, one call per row. Rows already flagged by remove are deleted too. An empty result
        // returns without further DAO calls.
        HyUserLabelExample example = new HyUserLabelExample();
        example.createCriteria().andOrderIdEqualTo(orderId);
        List<HyUserLabel> list = hyUserLabelDao.selectByExample(example);
        if (list == null || list.size() == 0) {
            return;
        }
        for (HyUserLabel hyUserLabel : list) {
            hyUserLabelDao.deleteByPrimaryKey(hyUserLabel.getId());
        }
    }

    /**
     * A row matches only if it belongs to the order and its operatorId equals either the order id
     * or the given doctor user id.
     */
    public List<HyUserLabelVo> queryUserStatusByOrderId(String orderId, String doctorUserId) {
        HyUserLabelExample userLabelExample = new HyUserLabelExample();
        HyUserLabelExample.Criteria userLabelExampleCriteria = userLabelExample.createCriteria();
        userLabelExampleCriteria.andOrderIdEqualTo(orderId);
        List<String> operatorIdList = new ArrayList<String>();
        operatorIdList.add(orderId);
        operatorIdList.add(doctorUserId);
        userLabelExampleCriteria.andOperatorIdIn(operatorIdList);

        HyLabelTopCategoryExample topCategoryExample = new HyLabelTopCategoryExample();
        // The order-by strings are raw SQL fragments that name the aliases topLabel and subLabel.
        // They order categories and sub-categories by their sort values, ascending.
        topCategoryExample.setOrderByClause(" topLabel.sort asc ");

        HyLabelSubCategoryExample subCategoryExample = new HyLabelSubCategoryExample();
        subCategoryExample.setOrderByClause(" subLabel.sort asc  ");

        return findVoByExample(userLabelExample, topCategoryExample, subCategoryExample);
    }

    @Override
    public List<HyUserLabel> findByExample(HyUserLabelExample example) {
        return hyUserLabelDao.selectByExample(example);
    }

    @Override
    public List<HyUserLabelVo> findVoByExample(HyUserLabelExample eUserLabel,
            HyLabelTopCategoryExample eTopLabel,
            HyLabelSubCategoryExample eSubLabel) {
        return hyUserLabelDao.selectVoByExample(eUserLabel, eTopLabel, eSubLabel);
    }

    @Override
    public boolean save(HyUserLabel hyUserLabel) {
        if (hyUserLabel == null) {
            return false;
        }
        // A null or whitespace-only orderId or labelId makes save return false before any query
        // runs.
        if (hyUserLabel.getOrderId() == null || hyUserLabel.getOrderId().trim().length() == 0 ||
                hyUserLabel.getLabelId() == null || hyUserLabel.getLabelId().trim().length() == 0) {
            return false;
        }
        // Looks for a live row (delFlag "0") with the same order and label, and narrows the search
        // to the same operator only when one is given. Example: saving label L on order O with no
        // operator fails if any operator already holds L on O. With operator A, it fails only if A
        // does.
        HyUserLabelExample example = new HyUserLabelExample();
        HyUserLabelExample.Criteria criteria = example.createCriteria();
        criteria.andDelFlagEqualTo("0");
        criteria.andOrderIdEqualTo(hyUserLabel.getOrderId());
        criteria.andLabelIdEqualTo(hyUserLabel.getLabelId());
        if (hyUserLabel.getOperatorId() != null && hyUserLabel.getOperatorId().trim().length() > 0) {
            criteria.andOperatorIdEqualTo(hyUserLabel.getOperatorId());
        }
        List<HyUserLabel> userLabelList = hyUserLabelDao.selectByExample(example);
        if (userLabelList != null && userLabelList.size() > 0) {
            return false;
        }

        // A new id and creation time are set on the caller's object, replacing any id it carried.
        // The method returns false unless exactly one row was inserted.
        hyUserLabel.setId(IdGen.vestaId());
        hyUserLabel.setCreateDate(new Date());
        int saveFlag = hyUserLabelDao.insertSelective(hyUserLabel);
        if (saveFlag != 1) {
            return false;
        }
        return true;
    }

    @Override
    public boolean remove(HyUserLabel hyUserLabel) {
        if (hyUserLabel == null || hyUserLabel.getId() == null || hyUserLabel.getId().trim().length() == 0) {
            return false;
        }

        // Soft delete: sets delFlag "1" and updateDate on the given object, then writes its
        // non-null fields by id. Any other fields set on the object are written as well.
        hyUserLabel.setDelFlag("1");
        hyUserLabel.setUpdateDate(new Date());
        int updateFlag = hyUserLabelDao.updateByPrimaryKeySelective(hyUserLabel);
        if (updateFlag != 1) {
            return false;
        }

        return true;
    }

    @Override
    public HyUserLabel findById(String id) {
        return hyUserLabelDao.selectByPrimaryKey(id);
    }

    @Override
    public List<HyPatientLabelVo> selectLabelPatient(String userId, HyUserLabelExample eUserLabel,
            HyLabelTopCategoryExample eTopLabel,
            HyLabelSubCategoryExample eSubLabel) {

        return hyUserLabelDao.selectLabelPatient(userId, eUserLabel, eTopLabel, eSubLabel);
    }
}
