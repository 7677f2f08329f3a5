/*
 * Reads categories for CategoryServiceImpl, by parent id or through a CmsCategoryExample filter.
 */
package com.telroza.xiaoerke.modules.cms.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.cms.entity.Category;
import com.telroza.xiaoerke.modules.cms.entity.CmsCategoryExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 栏目；查询结果带出子栏目(childList)
 */
@MyBatisDao
public interface CategoryDao {

    /**
     * 未删除的子栏目；siteId 为空时不限站点
     */
    List<Category> findByParentId(@Param("parentId") String parentId, @Param("siteId") String siteId);

    /**
     * Same parent filter as findByParentId, but narrowed by a module value such as those in
     * CategoryModuleEnum.
     */
    List<Category> findByParentIdAndModule(@Param("parentId") String parentId, @Param("module") String module);

    /**
     * Runs whatever conditions were chained onto the example's Criteria.
     */
    List<Category> selectByExample(CmsCategoryExample example);
}
