/*
 * Declares HyLabelTopCategory queries driven by example objects. The two Vo variants each take a
 * top-category example and a sub-category example together and return HyLabelTopCategoryVo lists;
 * one is the plain form and one is named for patients.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.beans.HyLabelTopCategoryVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelTopCategory;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelSubCategoryExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelTopCategoryExample;

import java.util.List;

public interface HyLabelTopCategoryService {

    List<HyLabelTopCategory> findByExample(HyLabelTopCategoryExample example);

    List<HyLabelTopCategoryVo> findVoByExample(HyLabelTopCategoryExample eTopLabel,HyLabelSubCategoryExample eSubLabel);

    List<HyLabelTopCategoryVo> findPatientVoByExample(HyLabelTopCategoryExample eTopLabel, HyLabelSubCategoryExample eSubLabel);
}
