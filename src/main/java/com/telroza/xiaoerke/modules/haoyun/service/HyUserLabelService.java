/*
 * Declares HyUserLabel access: delete by order id, lookup by id or example, and save and remove
 * returning boolean. Two Vo queries combine user-label, top-category and sub-category examples,
 * using the same example types as HyLabelTopCategoryService.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.beans.HyPatientLabelVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserLabelVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserLabel;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelSubCategoryExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelTopCategoryExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserLabelExample;

import java.util.List;

public interface HyUserLabelService {

    void deleteByOrderId(String orderId);

    List<HyUserLabel> findByExample(HyUserLabelExample example);

    List<HyUserLabelVo> findVoByExample(HyUserLabelExample eUserLabel, HyLabelTopCategoryExample eTopLabel, HyLabelSubCategoryExample eSubLabel);

    boolean save(HyUserLabel hyUserLabel);

    boolean remove(HyUserLabel hyUserLabel);

    HyUserLabel findById(String id);

    /**
     * Adds a user id to the three examples and returns HyPatientLabelVo instead of HyUserLabelVo.
     */
    List<HyPatientLabelVo> selectLabelPatient(String userId, HyUserLabelExample eUserLabel, HyLabelTopCategoryExample eTopLabel, HyLabelSubCategoryExample eSubLabel);
}
