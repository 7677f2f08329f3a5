/*
 * Declares the MyBatis queries that read articles and bump their counters. Paged queries take a
 * Page plus an Article or ArticleCondition, bound as page and a, and return a Page of articles.
 * ArticleServiceImpl calls each of them one-to-one, and CommentServiceImpl uses
 * updateCommentAddOne. Each counter update adds one to one column of the article with the given
 * id.
 */
package com.telroza.xiaoerke.modules.cms.dao;

import org.apache.ibatis.annotations.Param;
import com.telroza.xiaoerke.common.persistence.CrudDao;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.cms.entity.Article;
import com.telroza.xiaoerke.modules.cms.entity.ArticleCondition;

import java.util.List;

/**
 * 文章；查询只取未删除(del_flag 0)的文章，并带出所属栏目
 */
@MyBatisDao
public interface ArticleDao extends CrudDao<Article> {

    /**
     * Loads one article by id. ArticleServiceImpl.articleIsAudit reads category.isAudit from this
     * result, and treats a null article or a null category as not audited.
     */
    Article get(String id);

    /**
     * 按文章的非空字段（栏目、推荐位、状态、作者医生）筛选
     */
    Page<Article> findByPage(@Param("page") Page<Article> page, @Param("a") Article article);

    /**
     * 攻略栏目的文章
     */
    Page<Article> findRaiderByPage(@Param("page") Page<Article> page, @Param("a") Article article);

    /**
     * 头条（有推荐位）的文章
     */
    Page<Article> findTopLineByPage(@Param("page") Page<Article> page, @Param("a") Article article);

    /**
     * 关键词含 keywordList 之一的文章
     */
    Page<Article> findListRelevant(@Param("page") Page<Article> page, @Param("a") Article article);

    /**
     * doctorId 医生的文章
     */
    Page<Article> findByDoctorIdPage(@Param("page") Page<Article> page, @Param("a") Article article);

    /**
     * doctorId 医生的头条文章
     */
    Page<Article> findDoctorHeadLinesPage(@Param("page") Page<Article> page, @Param("a") Article article);

    /**
     * userId 关注的医生的文章
     */
    Page<Article> findPageByFollow(@Param("page") Page<Article> page, @Param("a") ArticleCondition condition);

    /**
     * userId 收藏的文章
     */
    Page<Article> findPageByCollect(@Param("page") Page<Article> page, @Param("a") ArticleCondition condition);

    /**
     * 栏目模块为 module 的文章
     */
    List<Article> findByModule(String module);

    /**
     * 点击数最多的 10 篇文章
     */
    List<Article> findTops();

    /**
     * Reached through ArticleServiceImpl.updateHitsAddOne inside a write transaction; the service
     * ignores the returned row count.
     */
    int updateHitsAddOne(String id);

    /**
     * Called by ArticleServiceImpl.updatePraiseAddNumber, so each call adds exactly one praise
     * whatever that name suggests.
     */
    int updatePraiseAddOne(String id);

    /**
     * Called by CommentServiceImpl.saveComment with the comment's contentId, after the comment
     * itself has been saved.
     */
    int updateCommentAddOne(String id);
}
