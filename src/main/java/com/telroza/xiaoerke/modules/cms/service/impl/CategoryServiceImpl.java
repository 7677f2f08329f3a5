/*
 * Serves categories by passing each call unchanged to CategoryDao, with no caching or
 * post-processing.
 */
package com.telroza.xiaoerke.modules.cms.service.impl;

import com.telroza.xiaoerke.modules.cms.dao.CategoryDao;
import com.telroza.xiaoerke.modules.cms.entity.Category;
import com.telroza.xiaoerke.modules.cms.entity.CmsCategoryExample;
import com.telroza.xiaoerke.modules.cms.service.CategoryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean for injection as CategoryService.
 */
@Service
public class CategoryServiceImpl implements CategoryService {

    /**
     * Sole data source for this service.
     */
    @Autowired
    private CategoryDao categoryDao;

    @Override
    public List<Category> findByParentId(String parentId, String siteId) {
        // A null siteId reaches the DAO as is, which then does not limit by site.
        return categoryDao.findByParentId(parentId, siteId);
    }

    @Override
    public List<Category> findByParentIdAndModule(String parentId, String module) {
        // Results come back exactly as the DAO returns them.
        return categoryDao.findByParentIdAndModule(parentId, module);
    }

    @Override
    public List<Category> findByExample(CmsCategoryExample example) {
        // Method names differ: findByExample maps to selectByExample.
        return categoryDao.selectByExample(example);
    }
}
