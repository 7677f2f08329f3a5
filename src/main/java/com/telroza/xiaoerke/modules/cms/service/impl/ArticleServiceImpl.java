/*
 * Implements ArticleService by delegating each query to the same-named or renamed ArticleDao
 * method through the dao field inherited from CrudService. Counter updates and saves run in write
 * transactions. saveExcludePermitted first saves the article, then upserts its body through
 * ArticleDataDao. articleIsAudit reloads the article, so the stored category, not the caller's,
 * decides audit status.
 */
package com.telroza.xiaoerke.modules.cms.service.impl;

import com.alibaba.fastjson.JSON;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.service.CrudService;
import com.telroza.xiaoerke.modules.cms.dao.ArticleDao;
import com.telroza.xiaoerke.modules.cms.dao.ArticleDataDao;
import com.telroza.xiaoerke.modules.cms.entity.Article;
import com.telroza.xiaoerke.modules.cms.entity.ArticleCondition;
import com.telroza.xiaoerke.modules.cms.entity.ArticleData;
import com.telroza.xiaoerke.modules.cms.service.ArticleService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ArticleServiceImpl extends CrudService<ArticleDao, Article> implements ArticleService {

    /**
     * The body table is written here directly, because the article DAO covers only the article
     * row.
     */
    @Autowired
    private ArticleDataDao articleDataDao;

    @Override
    public Article findById(Article article) {
        // A null article throws a NullPointerException here.
        return dao.get(article.getId());
    }

    @Override
    public List<Article> findAllList(Article article) {
        // findAllList comes from CrudDao, not from ArticleDao's own declarations.
        return dao.findAllList(article);
    }

    @Override
    public Page<Article> findByPage(Page<Article> page, Article article, boolean isDataScopeFilter) {
        // isDataScopeFilter is accepted but never read in any of these paged methods.
        return dao.findByPage(page, article);
    }

    @Override
    public Page<Article> findRaiderByPage(Page<Article> page, Article article, boolean isDataScopeFilter) {
        return dao.findRaiderByPage(page, article);
    }

    @Override
    public Page<Article> findTopLineByPage(Page<Article> page, Article article, boolean isDataScopeFilter) {
        return dao.findTopLineByPage(page, article);
    }

    @Override
    public Page<Article> findListRelevant(Page<Article> page, Article article, boolean isDataScopeFilter) {
        return dao.findListRelevant(page, article);
    }

    @Override
    public Page<Article> queryArticleListByDoctorIdPage(Page<Article> page, Article article) {
        return dao.findByDoctorIdPage(page, article);
    }

    @Override
    public Page<Article> findByDoctorHeadLinesPage(Page<Article> page, Article article) {
        return dao.findDoctorHeadLinesPage(page, article);
    }

    @Override
    public Page<Article> findPageByFollow(Page<Article> page, ArticleCondition condition) {
        return dao.findPageByFollow(page, condition);
    }

    @Override
    public Page<Article> findPageByCollect(Page<Article> page, ArticleCondition condition) {
        return dao.findPageByCollect(page, condition);
    }

    @Override
    public List<Article> findByModule(String module) {
        return dao.findByModule(module);
    }

    @Override
    public String getTops() {
        // Serializes the list with fastjson; an empty result gives "[]".
        return JSON.toJSONString(dao.findTops());
    }

    @Override
    @Transactional(readOnly = false)
    public void updateHitsAddOne(String id) {
        // The DAO's row count is dropped, so an unknown id passes silently.
        dao.updateHitsAddOne(id);
    }

    @Override
    @Transactional(readOnly = false)
    public void updatePraiseAddNumber(String id) {
        // Maps to the add-one update; the method name says "number" but the step is always one.
        dao.updatePraiseAddOne(id);
    }

    @Override
    public String articleIsAudit(Article article) {
        // Reloads from storage, so a category set on the passed article has no effect.
        Article saved = dao.get(article.getId());
        // Example: stored category isAudit "1" gives "2"; isAudit "0", a null category or a
        // missing article all give "0".
        if (saved != null && saved.getCategory() != null && "1".equals(saved.getCategory().getIsAudit())) {
            return "2";
        }
        return "0";
    }

    @Override
    @Transactional(readOnly = false)
    public void saveExcludePermitted(Article article) {
        // The inherited CrudService.save runs first; the body's id is read from the article only
        // after it returns.
        save(article);
        ArticleData articleData = article.getArticleData();
        if (articleData != null) {
            // Body and article share one id.
            articleData.setId(article.getId());
            // Update first and insert only when no row matched. Example: a new article's update
            // returns 0, so a row is inserted; an existing one is updated in place.
            if (articleDataDao.update(articleData) == 0) {
                articleDataDao.insert(articleData);
            }
        }
    }
}
