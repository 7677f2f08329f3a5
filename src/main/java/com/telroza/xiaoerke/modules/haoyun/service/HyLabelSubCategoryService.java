/*
 * Declares lookup, saving and deletion of HyLabelSubCategory records, including a query by example
 * object. A bulk call applies a list of sub categories to one order id and user id.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelSubCategory;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelSubCategoryExample;

import java.util.List;

public interface HyLabelSubCategoryService {

    List<HyLabelSubCategory> queryByUserId(String orderId);

    void deleteById(String id);

    void updateUserLabel(String orderId, String userId, List<HyLabelSubCategory> labelSubCategoryList);

    List<HyLabelSubCategory> findByExample(HyLabelSubCategoryExample example);

    HyLabelSubCategory findById(String id);

    boolean save(HyLabelSubCategory record);
}
