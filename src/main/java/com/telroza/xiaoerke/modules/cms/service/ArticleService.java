/*
 * Declares the article operations used by callers: lookups, paged lists by several filters,
 * counter bumps, audit checks, saving and logical deletion. ArticleServiceImpl implements each one
 * by delegating to ArticleDao, with some methods inherited from CrudService.
 */
package com.telroza.xiaoerke.modules.cms.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.cms.entity.Article;
import com.telroza.xiaoerke.modules.cms.entity.ArticleCondition;

import java.util.List;

/**
 * 文章；分页查询的 isDataScopeFilter 保留给调用方，查询不按数据权限过滤
 */
public interface ArticleService {

    /**
     * Only article.getId() is used for the lookup.
     */
    Article findById(Article article);

    /**
     * Backed by findAllList from CrudDao, which ArticleDao inherits.
     */
    List<Article> findAllList(Article article);

    /**
     * Filters on whichever article fields are non-null.
     */
    Page<Article> findByPage(Page<Article> page, Article article, boolean isDataScopeFilter);

    /**
     * 攻略
     */
    Page<Article> findRaiderByPage(Page<Article> page, Article article, boolean isDataScopeFilter);

    /**
     * 头条
     */
    Page<Article> findTopLineByPage(Page<Article> page, Article article, boolean isDataScopeFilter);

    /**
     * 与 article.keywordList 相关的文章
     */
    Page<Article> findListRelevant(Page<Article> page, Article article, boolean isDataScopeFilter);

    /**
     * article.doctorId 医生的文章
     */
    Page<Article> queryArticleListByDoctorIdPage(Page<Article> page, Article article);

    /**
     * article.doctorId 医生的头条
     */
    Page<Article> findByDoctorHeadLinesPage(Page<Article> page, Article article);

    /**
     * condition.userId selects the followed doctors.
     */
    Page<Article> findPageByFollow(Page<Article> page, ArticleCondition condition);

    /**
     * condition.userId selects the collected articles.
     */
    Page<Article> findPageByCollect(Page<Article> page, ArticleCondition condition);

    /**
     * 栏目模块为 module 的文章
     */
    List<Article> findByModule(String module);

    /**
     * 热门文章，JSON 数组
     */
    String getTops();

    /**
     * Runs in a write transaction in the implementation.
     */
    void updateHitsAddOne(String id);

    /**
     * Adds one, not an arbitrary number.
     */
    void updatePraiseAddNumber(String id);

    /**
     * 文章的评论是否需审核
     * @return "0" 直接通过，"2" 需审核
     */
    String articleIsAudit(Article article);

    /**
     * 保存文章及正文，不做权限检查
     */
    void saveExcludePermitted(Article article);

    /**
     * 逻辑删除
     */
    void delete(Article article);
}
