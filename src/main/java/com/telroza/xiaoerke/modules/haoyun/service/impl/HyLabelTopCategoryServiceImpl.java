/*
 * Reads top-level label categories through HyLabelTopCategoryDao, each method passing its
 * arguments straight through. findByExample returns plain category rows. The two Vo methods also
 * take an example for sub-categories and call separate DAO queries, one of them the patient
 * variant.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.beans.HyLabelTopCategoryVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyLabelTopCategoryDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelTopCategory;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelSubCategoryExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelTopCategoryExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyLabelTopCategoryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyLabelTopCategoryServiceImpl implements HyLabelTopCategoryService {
    @Autowired
    HyLabelTopCategoryDao hyLabelTopCategoryDao;

    @Override
    public List<HyLabelTopCategory> findByExample(HyLabelTopCategoryExample example)
    {
        return hyLabelTopCategoryDao.selectByExample(example);
    }

    /**
     * The top-level and sub-category examples are passed in that order; any filtering by them
     * happens in the DAO query.
     */
    @Override
    public List<HyLabelTopCategoryVo> findVoByExample(HyLabelTopCategoryExample eTopLabel,HyLabelSubCategoryExample eSubLabel) {
        return hyLabelTopCategoryDao.selectVoByExample(eTopLabel,eSubLabel);
    }

    @Override
    public List<HyLabelTopCategoryVo> findPatientVoByExample(HyLabelTopCategoryExample eTopLabel, HyLabelSubCategoryExample eSubLabel) {
        return hyLabelTopCategoryDao.selectPatiensVoByExample(eTopLabel,eSubLabel);
    }
}
