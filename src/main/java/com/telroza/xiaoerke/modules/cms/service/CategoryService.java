/*
 * Declares the category lookups, which CategoryServiceImpl passes straight to CategoryDao.
 */
package com.telroza.xiaoerke.modules.cms.service;

import com.telroza.xiaoerke.modules.cms.entity.Category;
import com.telroza.xiaoerke.modules.cms.entity.CmsCategoryExample;

import java.util.List;

/**
 * 栏目
 */
public interface CategoryService {

    /**
     * @param siteId 为 null 时不限站点
     */
    List<Category> findByParentId(String parentId, String siteId);

    /**
     * module is matched as a raw string.
     */
    List<Category> findByParentIdAndModule(String parentId, String module);

    /**
     * An empty Criteria leaves the query without extra conditions.
     */
    List<Category> findByExample(CmsCategoryExample example);
}
