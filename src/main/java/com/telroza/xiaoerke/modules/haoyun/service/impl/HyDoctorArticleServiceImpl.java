/*
 * Service methods that read doctor-authored article rows and enrich them with purchase counts, a
 * "bought" flag, a "collected" flag and a self-authored flag, plus save, update, delete and
 * recommendation helpers. The find methods query the DAO, then either count purchase rows inline
 * or hand the list to fillArticleVoStatisticsData, which batches one collect query and one buy
 * query per list instead of querying per row. findArticleVoById and the recommendation methods
 * build CMS article criteria and go through findArticleVoList, so every article they return
 * carries the same statistics. Recommendation picks random articles first by the user's
 * status-linked categories, then by parent categories stored in a Mongo dictionary entry,
 * excluding IDs already picked.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.cms.entity.Category;
import com.telroza.xiaoerke.modules.cms.service.ArticleService;
import com.telroza.xiaoerke.modules.cms.service.CategoryService;
import com.telroza.xiaoerke.modules.haoyun.beans.ArticleVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorArticleVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserYunStatusVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyArticleBuyDao;
import com.telroza.xiaoerke.modules.haoyun.dao.HyArticleCollectDao;
import com.telroza.xiaoerke.modules.haoyun.dao.HyCategoryYunStatusRelationDao;
import com.telroza.xiaoerke.modules.haoyun.dao.HyDoctorArticleDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleBuy;
import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleCollect;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCategoryYunStatusRelation;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorArticle;
import com.telroza.xiaoerke.modules.haoyun.example.CmsArticleExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyArticleBuyExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyArticleCollectExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyCategoryYunStatusRelationExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyDoctorArticleExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorArticleService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserYunStatusService;
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.map.HashedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean implementing HyDoctorArticleService; its dependencies are injected by field.
 */
@Service
public class HyDoctorArticleServiceImpl implements HyDoctorArticleService {

    /**
     * Source of doctor-article rows and of the joined view objects (HyDoctorArticleVo, ArticleVo)
     * that every find method starts from.
     */
    @Autowired
    private HyDoctorArticleDao hyDoctorArticleDao;

    /**
     * Purchase rows; only rows whose status equals "10" are counted for sales volume and for the
     * current user's bought flag.
     */
    @Autowired
    private HyArticleBuyDao hyArticleBuyDao;

    /**
     * Collect rows, queried per user to set the hasCollect flag.
     */
    @Autowired
    private HyArticleCollectDao hyArticleCollectDao;

    /**
     * Links a sub status ID to sub category IDs; used to choose articles matching the user's
     * current status.
     */
    @Autowired
    private HyCategoryYunStatusRelationDao hyCategoryYunStatusRelationDao;
    /**
     * Persists the CMS article part of a HyDoctorArticleVo before the doctor-article row is
     * written.
     */
    @Autowired
    private ArticleService articleService;

    /**
     * Holds the "hy_sp_recommend_article" entry whose str1, str2 and str3 are read as parent
     * category IDs for recommendations.
     */
    @Autowired
    private MongoDictionaryService mongoDictionaryService;

    /**
     * Looks up the user's status so its status ID can be mapped to categories.
     */
    @Autowired
    HyUserYunStatusService hyUserYunStatusService;

    /**
     * Expands a parent category ID from the dictionary into its child categories.
     */
    @Autowired
    CategoryService categoryService;

    /**
     * Pages doctor-article view objects and adds a sales volume to each row's article: article IDs
     * are collected, one buy query with an IN list fetches all matching purchases, and the rows
     * are counted per article ID in a map.
     */
    public Page<HyDoctorArticleVo> findVoByPage(Page<HyDoctorArticleVo> page, HyDoctorArticleExample example, CmsArticleExample eArticle) {
        Page<HyDoctorArticleVo> doctorArticleVoPage = hyDoctorArticleDao.selectVoByPage(page,example,eArticle);

        if(doctorArticleVoPage != null && doctorArticleVoPage.getList() != null && doctorArticleVoPage.getList().size() > 0){

            //添加销量
            List<String> allArticleList = new ArrayList();

            for(HyDoctorArticleVo vo : doctorArticleVoPage.getList()){
                // Rows without an article or with a blank article ID are left out of the IN list,
                // so they never get a volume.
                if( vo.getArticleVo() != null && vo.getArticleVo().getId() != null && vo.getArticleVo().getId().trim().length() > 0 ){
                    allArticleList.add(vo.getArticleVo().getId());
                }
            }
            // Skipping the query when no IDs were collected avoids issuing an IN clause with an
            // empty list.
            if(allArticleList.size() > 0){
                HashedMap map = new HashedMap();
                HyArticleBuyExample articleBuyExample = new HyArticleBuyExample();
                HyArticleBuyExample.Criteria articleBuyExampleCriteria = articleBuyExample.createCriteria();
                articleBuyExampleCriteria.andArticleIdIn(allArticleList);
                articleBuyExampleCriteria.andStatusEqualTo("10");
                List<HyArticleBuy> articleBuyList = hyArticleBuyDao.selectByExample(articleBuyExample);
                if(articleBuyList != null && articleBuyList.size() > 0){
                    for(HyArticleBuy hyArticleBuy : articleBuyList){
                        // Counting works as a tally: for buys on articles A, A, B, A the map ends
                        // as A=3, B=1.
                        Integer volume  = 0;
                        if(map.containsKey(hyArticleBuy.getArticleId())){
                            volume = (Integer)map.get(hyArticleBuy.getArticleId());
                        }
                        volume = volume + 1;
                        map.put(hyArticleBuy.getArticleId(),volume);
                    }
                }
                if(map.size() > 0){
                    for(HyDoctorArticleVo vo : doctorArticleVoPage.getList()){
                        // The lookup key is vo.getArticleId(), which saveOrUpdate sets from the
                        // article vo's ID; an article with no counted buys gets null rather than
                        // 0, because the map has no entry for it.
                        if(vo.getArticleVo() != null)
                        vo.getArticleVo().setSalesVolume((Integer) map.get(vo.getArticleId()));
                    }
                }

            }
        }

        return doctorArticleVoPage;
    }

    /**
     * Unpaged twin of findVoByPage: the same sales-volume tally, applied to the full list from the
     * two-argument selectVoByPage.
     */
    @Override
    public List<HyDoctorArticleVo> findVoByList(HyDoctorArticleExample example, CmsArticleExample eArticle) {
        List<HyDoctorArticleVo> doctorArticleVoList = hyDoctorArticleDao.selectVoByPage(example,eArticle);

        if(doctorArticleVoList != null && doctorArticleVoList.size() > 0){

            //添加销量
            List<String> allArticleList = new ArrayList();

            for(HyDoctorArticleVo vo : doctorArticleVoList){
                if( vo.getArticleVo() != null && vo.getArticleVo().getId() != null && vo.getArticleVo().getId().trim().length() > 0 ){
                    allArticleList.add(vo.getArticleVo().getId());
                }
            }
            if(allArticleList.size() > 0){
                HashedMap map = new HashedMap();
                HyArticleBuyExample articleBuyExample = new HyArticleBuyExample();
                HyArticleBuyExample.Criteria articleBuyExampleCriteria = articleBuyExample.createCriteria();
                articleBuyExampleCriteria.andArticleIdIn(allArticleList);
                articleBuyExampleCriteria.andStatusEqualTo("10");
                List<HyArticleBuy> articleBuyList = hyArticleBuyDao.selectByExample(articleBuyExample);
                if(articleBuyList != null && articleBuyList.size() > 0){
                    for(HyArticleBuy hyArticleBuy : articleBuyList){
                        Integer volume  = 0;
                        if(map.containsKey(hyArticleBuy.getArticleId())){
                            volume = (Integer)map.get(hyArticleBuy.getArticleId());
                        }
                        volume = volume + 1;
                        map.put(hyArticleBuy.getArticleId(),volume);
                    }
                }
                if(map.size() > 0){
                    for(HyDoctorArticleVo vo : doctorArticleVoList){
                        if(vo.getArticleVo() != null)
                        vo.getArticleVo().setSalesVolume((Integer) map.get(vo.getArticleId()));
                    }
                }

            }
        }

        return doctorArticleVoList;
    }

    /**
     * Fetches one doctor-article view by ID by running findVoByPage with a one-row page, so the
     * result already carries its sales volume; returns null for a blank ID or when nothing
     * matches.
     */
    @Override
    public HyDoctorArticleVo findVoById(String id) {
        HyDoctorArticleVo vo = null;
        if(id == null || id.trim().length() == 0){
            return vo;
        }
        HyDoctorArticleExample example = new HyDoctorArticleExample();
        HyDoctorArticleExample.Criteria criteria = example.createCriteria();
        criteria.andIdEqualTo(id);
        // Only rows whose del flag is "0" are returned; the CMS article criteria is passed as
        // null.
        criteria.andDelFlagEqualTo("0");
        Page<HyDoctorArticleVo> page = findVoByPage(new Page(1,1),example, null);
        if( page != null && page.getList() != null && page.getList().size() > 0 ){
            vo = page.getList().get(0);
        }
        return vo;
    }

    @Override
    public HyDoctorArticle findById(String id) {
        return hyDoctorArticleDao.selectByPrimaryKey(id);
    }

    @Override
    public List<HyDoctorArticle> findByExample(HyDoctorArticleExample example) {
        return hyDoctorArticleDao.selectByExample(example);
    }

    /**
     * Pages joined article views, then fills collect, bought, sales and self-authored flags for
     * userId; a blank userId leaves the collect, bought and self flags unset.
     */
    @Override
    public Page<ArticleVo> findArticleVoByPage(Page<ArticleVo> page, HyDoctorArticleExample example, CmsArticleExample eArticle, String userId) {
        Page<ArticleVo> articleVoPage = hyDoctorArticleDao.selectArticleVoByPage(page,example,eArticle);
        if(articleVoPage != null && articleVoPage.getList() != null && articleVoPage.getList().size() > 0){
            fillArticleVoStatisticsData(articleVoPage.getList(), userId);
        }

        return articleVoPage;
    }

    /**
     * Pages a doctor's articles, fills their statistics for userId, then marks each row bought
     * when a per-article count query for the user from SpUserInfo.getUserId() is above zero.
     */
    @Override
    public Page<ArticleVo> findArticleVoByPageDoctorId(Page<ArticleVo> page, String userId, String doctorId) {
        Page<ArticleVo> articleVoPage = hyDoctorArticleDao.findArticleByDoctorId(page,doctorId);
        if(articleVoPage != null && articleVoPage.getList() != null && articleVoPage.getList().size() > 0){
            fillArticleVoStatisticsData(articleVoPage.getList(), userId);
        }
        // This loop runs one count query per row, so a page of 20 articles issues 20 extra
        // queries.
        for (ArticleVo articleVo:articleVoPage.getList()){
            if(hyDoctorArticleDao.getBuyByUserIdAndArticleId(SpUserInfo.getUserId(), articleVo.getId())>0){
                articleVo.setHasBuy(true);
            }
        }
        return articleVoPage;
    }

    /**
     * Shared enrichment for ArticleVo lists. Two ID lists are built: every article ID is checked
     * for collects, but only articles with a non-blank doctor-article ID are checked for
     * purchases. The results go into lookup maps, and one final pass sets the fields on each row.
     */
    private void fillArticleVoStatisticsData(List<ArticleVo> list, String userId){
        if(list == null || list.size() == 0){
            return;
        }

        List<String> articleList = new ArrayList<>();
        List<String> allArticleList = new ArrayList<>();
        for(ArticleVo vo : list){
            // Articles with no doctor-article link get no sales volume and no bought flag, because
            // their IDs never reach the buy query.
            if(vo.getDoctorArticleId() != null && vo.getDoctorArticleId().trim().length() > 0){
                articleList.add(vo.getId());
            }
            allArticleList.add(vo.getId());
        }

        //添加是否收藏数据
        HashedMap map = new HashedMap();
        // The collect query runs only when a user is given; the map records which articles that
        // user collected, keyed by article ID.
        if(userId != null && userId.trim().length() > 0 && allArticleList.size() > 0) {
            HyArticleCollectExample collectExample = new HyArticleCollectExample();
            HyArticleCollectExample.Criteria collectExampleCriteria = collectExample.createCriteria();
            collectExampleCriteria.andArticleIdIn(allArticleList);
            collectExampleCriteria.andUserIdEqualTo(userId);
            List<HyArticleCollect> collectList = hyArticleCollectDao.selectByExample(collectExample);
            if (collectList != null && collectList.size() > 0) {
                for (HyArticleCollect collect : collectList) {
                    map.put(collect.getArticleId(), collect.getUserId());
                }
            }
        }

        //添加是否账号销量数据
        HashedMap salesVolumeMap = new HashedMap();
        HashedMap boughtMap = new HashedMap();
        if(articleList != null && articleList.size() > 0){


            HyArticleBuyExample articleBuyExample = new HyArticleBuyExample();
            HyArticleBuyExample.Criteria articleBuyExampleCriteria = articleBuyExample.createCriteria();
            articleBuyExampleCriteria.andArticleIdIn(articleList);
            articleBuyExampleCriteria.andStatusEqualTo("10");
            // One query serves two maps: every matching buy adds to that article's count, and buys
            // whose user equals userId also mark the article as bought.
            List<HyArticleBuy> articleBuyList = hyArticleBuyDao.selectByExample(articleBuyExample);
            if(articleBuyList != null && articleBuyList.size() > 0){
                for(HyArticleBuy hyArticleBuy : articleBuyList){
                    Integer volume  = 0;
                    if(salesVolumeMap.containsKey(hyArticleBuy.getArticleId())){
                        volume = (Integer) salesVolumeMap.get(hyArticleBuy.getArticleId());
                    }
                    volume = volume + 1;
                    salesVolumeMap.put(hyArticleBuy.getArticleId(),volume);
                    // With userId null, the blank check short-circuits before equals is reached,
                    // so no article is marked bought.
                    if(userId != null && userId.trim().length() > 0 && hyArticleBuy.getUserId().equals(userId)){
                        boughtMap.put(hyArticleBuy.getArticleId(),userId);
                    }
                }
            }
        }
        for(ArticleVo vo:list){
            if(vo.getArticleData() != null && vo.getArticleData().getContent() !=null && vo.getArticleData().getContent().trim().length() > 0){
                // Turns &quot; entities in the content into single quotes before the row is
                // returned.
                vo.getArticleData().setContent(vo.getArticleData().getContent().replaceAll("&quot;", "'"));
            }
            // An article with no counted buys gets null, since the map has no key for it.
            vo.setSalesVolume((Integer)salesVolumeMap.get(vo.getId()));
            if(boughtMap != null && boughtMap.containsKey(vo.getId())){
                vo.setHasBuy(true);
            }
            if(map != null && map.containsKey(vo.getId())){
                vo.setHasCollect(true);
            }
            // Marks articles whose doctor's system user ID equals userId, so callers can tell a
            // user's own articles; a null userId never matches.
            if(vo.getDoctorVo() != null && vo.getDoctorVo().getSysUserId() !=null && vo.getDoctorVo().getSysUserId().equals(userId)){
                vo.setSelfArticle(true);
            }
        }
    }

    /**
     * Unpaged list of joined article views, with statistics filled for userId; the doctor-article
     * criteria may be null, as the callers in this class pass it.
     */
    @Override
    public List<ArticleVo> findArticleVoList(HyDoctorArticleExample doctorArticleExample, CmsArticleExample articleExample, String userId) {
        List<ArticleVo> articleVoList = hyDoctorArticleDao.selectArticleVoList(doctorArticleExample,articleExample);
        if(articleVoList != null && articleVoList.size() > 0){
            fillArticleVoStatisticsData(articleVoList, userId);
        }
        return articleVoList;
    }

    /**
     * Looks up a single article view by CMS article ID with no doctor-article criteria; returns
     * the first match with statistics filled, or null.
     */
    @Override
    public ArticleVo findArticleVoById(String articleId, String userId) {
        CmsArticleExample cmsArticleExample = new CmsArticleExample();
        CmsArticleExample.Criteria cmsArticleExampleCriteria = cmsArticleExample.createCriteria();
        cmsArticleExampleCriteria.andIdEqualTo(articleId);
        List<ArticleVo> articleVoList = findArticleVoList(null,cmsArticleExample, userId);
        if(articleVoList != null && articleVoList.size() != 0){
            return articleVoList.get(0);
        }
        return null;
    }

    /**
     * Stamps the update time, then does a selective update by primary key; returns true only when
     * the DAO reports a nonzero row count, and false for a missing or blank ID without touching
     * the database.
     */
    public boolean update(HyDoctorArticle record){
        if(record == null || record.getId() == null || record.getId().trim().length() == 0){
            return false;
        }
        record.setUpdateDate(new Date());
        int updateFlag = 0;
        updateFlag = hyDoctorArticleDao.updateByPrimaryKeySelective(record);
        if(updateFlag == 0){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Deletes by primary key; false for a blank ID or when the DAO reports zero rows deleted.
     */
    public boolean delete(String id){
        if(id == null || id.trim().length() == 0){
            return false;
        }
        int updateFlag = 0;
        updateFlag = hyDoctorArticleDao.deleteByPrimaryKey(id);
        if(updateFlag == 0){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Saves the embedded CMS article first and copies its ID into articleId, so the doctor-article
     * row points at the saved article. An existing row ID means a selective update with a new
     * update date; otherwise the create and add times share one timestamp, and IdGen.vestaId()
     * supplies the new ID before the insert.
     */
    public boolean saveOrUpdate(HyDoctorArticleVo vo) {
        if(vo == null){
            return false;
        }
        articleService.saveExcludePermitted(vo.getArticleVo());
        vo.setArticleId(vo.getArticleVo().getId());
        Date currentDate = new Date();

        if(vo.getId() != null && vo.getId().trim().length() != 0){
            vo.setUpdateDate(currentDate);
            hyDoctorArticleDao.updateByPrimaryKeySelective(vo);
        }else{
            vo.setCreateDate(currentDate);
            vo.setAddTime(currentDate);
            vo.setId(IdGen.vestaId());
            hyDoctorArticleDao.insertSelective(vo);
        }

        // The result is true when the vo holds its article after the save.
        if(vo.getArticleVo() != null){
            return true;
        }

        return false;
    }

    /**
     * Same insert-or-update choice as the vo overload, but it writes only the doctor-article row
     * and does not check DAO row counts.
     */
    @Override
    public boolean saveOrUpdate(HyDoctorArticle vo) {
        if(vo == null){
            return false;
        }

        Date currentDate = new Date();

        if(vo.getId() != null && vo.getId().trim().length() != 0){
            vo.setUpdateDate(currentDate);
            hyDoctorArticleDao.updateByPrimaryKeySelective(vo);
        }else{
            vo.setCreateDate(currentDate);
            vo.setAddTime(currentDate);
            vo.setId(IdGen.vestaId());
            hyDoctorArticleDao.insertSelective(vo);
        }

        // The result is true once the row is written.
        return true;
    }

    /**
     * Returns at most three articles. The user's status stage adds up to two and suppresses the
     * str1 and str2 stages. Otherwise str1 and str2 each add at most one. The str3 stage always
     * runs when set and adds at most one.
     */
    @Override
    public List<ArticleVo> findRecommendArticle(String userId) {
        //先取用户云状态
        //获取用户云状态，获取云状态对应的 文章分类ID
        List<ArticleVo> result = new ArrayList<>();
        // Holds every ID already picked; later stages pass it as a NOT IN filter, and set.add
        // rejects duplicates, so no article appears twice in the result.
        Set<String> articleIdSet = new HashSet<>();
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("hy_sp_recommend_article");
        boolean yunStatusflag = false;
        if(userId != null && userId.trim().length() > 0){
            HyUserYunStatusVo yunStatusVo = hyUserYunStatusService.queryHyUserYunStatusVo(userId);
            if(yunStatusVo != null && yunStatusVo.getStatusId() != null && yunStatusVo.getStatusId().trim().length() > 0){
                HyCategoryYunStatusRelationExample relationExample = new HyCategoryYunStatusRelationExample();
                relationExample.createCriteria().andDelFlagEqualTo("0").andSubYunStatusIdEqualTo(yunStatusVo.getStatusId());
                List<HyCategoryYunStatusRelation> list = hyCategoryYunStatusRelationDao.selectByExample(relationExample);
                if(list != null && list.size() > 0){
                    List<String> categoryIdList = new ArrayList<>();
                    for(HyCategoryYunStatusRelation relation : list){
                        categoryIdList.add(relation.getSubCategoryId());
                    }
                    CmsArticleExample articleExample = new CmsArticleExample();
                    CmsArticleExample.Criteria articleExampleCriteria = articleExample.createCriteria();
                    articleExampleCriteria.andCategoryIdIn(categoryIdList);
                    // Statistics are filled for the user from SpUserInfo.getUserId(), not for the
                    // userId argument; this status query has no del-flag filter, unlike the
                    // dictionary queries below.
                    List<ArticleVo> articleVoList = findArticleVoList(null,articleExample,SpUserInfo.getUserId());
                    if(articleVoList != null){
                        // With more than two candidates, random indexes are drawn until two
                        // distinct IDs are held: for size 7, Math.random() of 0.99 gives (int)
                        // 6.93 = 6, so indexes stay in range 0 to 6.
                        if(articleVoList.size() > 2){
                            while (articleIdSet.size() < 2) {
                                int index = (int) (Math.random() * articleVoList.size());
                                if (articleIdSet.add(articleVoList.get(index).getId())) {
                                    result.add(articleVoList.get(index));
                                }
                            }
                            yunStatusflag = true;
                        }else if(articleVoList.size() > 0){
                            for(ArticleVo vo : articleVoList){
                                if (articleIdSet.add(vo.getId())) {
                                    result.add(vo);
                                }
                            }
                            yunStatusflag = true;
                        }
                    }

                }
            }
        }


        // The str1 and str2 fallbacks run only when the status stage added nothing, whether
        // because no user, status, relation or article was found.
        if (!yunStatusflag && mongoDictionary != null) {
            if (mongoDictionary.getStr1() != null && mongoDictionary.getStr1().trim().length() > 0) {
                // The parent ID is expanded to its child category IDs; if it has no children, no
                // category filter is added, and the pick comes from any article whose del flag is
                // "0".
                List<Category> categoryList = categoryService.findByParentId(mongoDictionary.getStr1(), null);
                List<String> categoryIdList = new ArrayList<>();
                if (categoryList != null && categoryList.size() > 0) {
                    for (Category category : categoryList) {
                        categoryIdList.add(category.getId());
                    }

                }
                CmsArticleExample articleExample = new CmsArticleExample();
                CmsArticleExample.Criteria articleExampleCriteria = articleExample.createCriteria();
                articleExampleCriteria.andDelFlagEqualTo("0");

                if (articleIdSet.size() > 0) {
                    articleExampleCriteria.andIdNotIn(new ArrayList<>(articleIdSet));
                }
                if (categoryIdList.size() > 0) {
                    articleExampleCriteria.andCategoryIdIn(categoryIdList);
                }

                List<ArticleVo> articleVoList = findArticleVoList(null, articleExample, SpUserInfo.getUserId());

                if (articleVoList != null && articleVoList.size() > 0) {
                    // Picks one random article from the remaining candidates; the set check guards
                    // against adding an ID twice.
                    int index = (int) (Math.random() * articleVoList.size());
                    if (articleIdSet.add(articleVoList.get(index).getId())) {
                        result.add(articleVoList.get(index));
                    }
                }
            }
            // Same single random pick as str1, now also excluding whatever the str1 stage added.
            if (mongoDictionary.getStr2() != null && mongoDictionary.getStr2().trim().length() > 0) {

                List<Category> categoryList = categoryService.findByParentId(mongoDictionary.getStr2(), null);
                List<String> categoryIdList = new ArrayList<>();
                if (categoryList != null && categoryList.size() > 0) {
                    for (Category category : categoryList) {
                        categoryIdList.add(category.getId());
                    }

                }
                CmsArticleExample articleExample = new CmsArticleExample();
                CmsArticleExample.Criteria articleExampleCriteria = articleExample.createCriteria();
                articleExampleCriteria.andDelFlagEqualTo("0");
                if (articleIdSet.size() > 0) {
                    articleExampleCriteria.andIdNotIn(new ArrayList<>(articleIdSet));
                }
                if (categoryIdList.size() > 0) {
                    articleExampleCriteria.andCategoryIdIn(categoryIdList);
                }

                List<ArticleVo> articleVoList = findArticleVoList(null, articleExample, SpUserInfo.getUserId());

                if (articleVoList != null && articleVoList.size() > 0) {
                    int index = (int) (Math.random() * articleVoList.size());
                    if (articleIdSet.add(articleVoList.get(index).getId())) {
                        result.add(articleVoList.get(index));
                    }
                }

            }
        }

        // The str3 stage runs regardless of the status flag, adding one more article outside the
        // IDs already chosen.
        if (mongoDictionary != null && mongoDictionary.getStr3() != null && mongoDictionary.getStr3().trim().length() > 0) {
            List<Category> categoryList = categoryService.findByParentId(mongoDictionary.getStr3(), null);
            List<String> categoryIdList = new ArrayList<>();
            if (categoryList != null && categoryList.size() > 0) {
                for (Category category : categoryList) {
                    categoryIdList.add(category.getId());
                }

            }
            CmsArticleExample articleExample = new CmsArticleExample();
            CmsArticleExample.Criteria articleExampleCriteria = articleExample.createCriteria();
            articleExampleCriteria.andDelFlagEqualTo("0");

            if (articleIdSet.size() > 0) {
                articleExampleCriteria.andIdNotIn(new ArrayList<>(articleIdSet));
            }
            if (categoryIdList.size() > 0) {
                articleExampleCriteria.andCategoryIdIn(categoryIdList);
            }

            List<ArticleVo> articleVoList = findArticleVoList(null, articleExample, SpUserInfo.getUserId());

            if (articleVoList != null && articleVoList.size() > 0) {
                int index = (int) (Math.random() * articleVoList.size());
                if (articleIdSet.add(articleVoList.get(index).getId())) {
                    result.add(articleVoList.get(index));
                }
            }

        }

        return result;
    }

    /**
     * Returns up to five status-matched articles: the whole list when it holds five or fewer, or
     * else five distinct random picks. It returns null when the user is blank, has no status, or
     * has no relations or articles, so callers must handle null as well as an empty list.
     */
    @Override
    public List<ArticleVo> findYunStatusArticle(String userId) {
        //先取用户云状态
        //获取用户云状态，获取云状态对应的 文章分类ID

        List<ArticleVo> result = null;
        if (userId != null && userId.trim().length() > 0) {
            HyUserYunStatusVo yunStatusVo = hyUserYunStatusService.queryHyUserYunStatusVo(userId);
            if (yunStatusVo != null && yunStatusVo.getStatusId() != null && yunStatusVo.getStatusId().trim().length() > 0) {
                HyCategoryYunStatusRelationExample relationExample = new HyCategoryYunStatusRelationExample();
                // Relations are limited to rows whose del flag is "0" and whose sub status ID
                // equals the user's status ID.
                relationExample.createCriteria().andDelFlagEqualTo("0").andSubYunStatusIdEqualTo(yunStatusVo.getStatusId());
                List<HyCategoryYunStatusRelation> list = hyCategoryYunStatusRelationDao.selectByExample(relationExample);
                if (list != null && list.size() > 0) {
                    List<String> categoryIdList = new ArrayList<>();
                    for (HyCategoryYunStatusRelation relation : list) {
                        categoryIdList.add(relation.getSubCategoryId());
                    }
                    CmsArticleExample articleExample = new CmsArticleExample();
                    CmsArticleExample.Criteria articleExampleCriteria = articleExample.createCriteria();
                    articleExampleCriteria.andCategoryIdIn(categoryIdList);
                    List<ArticleVo> articleVoList = findArticleVoList(null, articleExample, SpUserInfo.getUserId());
                    if (articleVoList != null && articleVoList.size() > 0) {
                        result = new ArrayList<>();
                        // The early return hands back the DAO list itself, not the empty result
                        // created just above.
                        if (articleVoList.size() <= 5) {
                            return articleVoList;
                        } else {
                            Set<String> articleIdSet = new HashSet<>();
                            // Redraws random indexes until five distinct IDs are collected; for a
                            // list of 8, each draw is (int) (random × 8), in 0 to 7.
                            while (articleIdSet.size() < 5) {
                                int index = (int) (Math.random() * articleVoList.size());
                                if (articleIdSet.add(articleVoList.get(index).getId())) {
                                    result.add(articleVoList.get(index));
                                }
                            }
                        }
                    }

                }
            }
        }

        return result;
    }
}
