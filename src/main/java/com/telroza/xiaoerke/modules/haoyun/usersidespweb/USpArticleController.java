/*
 * Serves the user-side article endpoints over HTTP: the knowledge-base category lookup, paged and
 * random article listings, article detail, favourites, and a two-step paid purchase. Each handler
 * builds a criteria example object, passes it to an injected service together with the current
 * user id from SpUserInfo, and returns the service result in a map from ResponseMapBuilder under
 * the "result" key. Purchases run in order. createOrder saves a buy record with status "0" and
 * returns it. buyCallBack, given that record's id, then moves it to status "10", writes an account
 * detail and adds a favourite. Required ids are checked through AssertEx before any service call.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import com.telroza.xiaoerke.common.bean.BaseErrors;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.cms.entity.Article;
import com.telroza.xiaoerke.modules.cms.entity.Category;
import com.telroza.xiaoerke.modules.cms.entity.CmsCategoryExample;
import com.telroza.xiaoerke.modules.cms.enums.CategoryModuleEnum;
import com.telroza.xiaoerke.modules.cms.service.ArticleService;
import com.telroza.xiaoerke.modules.cms.service.CategoryService;
import com.telroza.xiaoerke.modules.haoyun.beans.ArticleVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyArticleCollectVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleBuy;
import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleCollect;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorArticle;
import com.telroza.xiaoerke.modules.haoyun.example.CmsArticleExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyArticleBuyExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyArticleCollectExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyArticleBuyService;
import com.telroza.xiaoerke.modules.haoyun.service.HyArticleCollectService;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorArticleService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountDetailService;
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 好孕
 *
 */
@Controller
@RequestMapping(value = "${haoyun.userside_path}/article")
public class USpArticleController {

    /**
     * Used for the hit counter in articleDetail and the module-based bulletin list.
     */
    @Autowired
    private ArticleService articleService;
    /**
     * Favourites store: read by collectarticle, collect and removecollect, and written by collect,
     * removecollect and buyCallBack.
     */
    @Autowired
    private HyArticleCollectService hyArticleCollectService;
    /**
     * Main source of ArticleVo pages, lists and single records; every call here passes the current
     * user's id.
     */
    @Autowired
    private HyDoctorArticleService hyDoctorArticleService;
    /**
     * Buy records, created by createOrder and completed by buyCallBack.
     */
    @Autowired
    private HyArticleBuyService hyArticleBuyService;
    /**
     * Category lookups used to resolve a module name or to build the home page's leaf category
     * set.
     */
    @Autowired
    private CategoryService categoryService;
    /**
     * Written only after buyCallBack has marked a buy record as status "10".
     */
    @Autowired
    private SysUserAccountDetailService sysUserAccountDetailService;


    /**
     * 病例库列表
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"/repositoryNav"}, method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> repositoryNav(HttpServletRequest request, HttpServletResponse response) {
        //**************************1.注册返回类*************************************
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        // Matches categories with parent id "1", del flag "0" and the REPOSITORY module.
        CmsCategoryExample categoryExample = new CmsCategoryExample();
        CmsCategoryExample.Criteria categoryExampleCriteria = categoryExample.createCriteria();
        categoryExampleCriteria.andParentIdEqualTo("1");
        categoryExampleCriteria.andDelFlagEqualTo("0");
        categoryExampleCriteria.andModuleEqualTo(CategoryModuleEnum.REPOSITORY.getValue());
        // Only the first match is returned; with no match an empty Category is sent, so the client
        // gets an object rather than null.
        List<Category> categoryList = categoryService.findByExample(categoryExample);
        Category resultData = new Category();
        if(categoryList != null && categoryList.size() > 0){
            resultData = categoryList.get(0);
        }
        Map<String, Object> result = resultBuilder.put("result",resultData).putSuccess().getResult();
        return result;
    }

    /**
     * 查询医生名医堂文章列表
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"/articleList"}, method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> articleList(HttpServletRequest request, HttpServletResponse response
            ,@RequestParam(value = "pageNo", required = false) Integer pageNo
            ,@RequestParam(value = "pageSize", required = false) Integer pageSize
            ,@RequestParam(value = "categoryId", required = false) String categoryId
            ,@RequestParam(value = "categoryModule", required = false) String categoryModule) {
        //**************************1.注册返回类*************************************
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        // Missing or non-positive paging falls back to page 1 of size 10, so pageNo=-3 and
        // pageSize=null give page 1 with 10 rows.
        if(pageNo ==null || pageNo <= 0){
            pageNo = 1;
        }
        if(pageSize == null || pageSize <= 0){
            pageSize = 10;
        }

        // A module name is resolved only when no categoryId is given, so an explicit categoryId
        // always wins. The first non-deleted category of that module supplies the id; if none
        // matches, categoryId stays empty and no category filter is applied below.
        if((categoryId == null || categoryId.trim().length() == 0) && (categoryModule != null && categoryModule.trim().length() > 0)){
            CmsCategoryExample categoryExample = new CmsCategoryExample();
            CmsCategoryExample.Criteria categoryExampleCriteria = categoryExample.createCriteria();
            categoryExampleCriteria.andDelFlagEqualTo("0");
            categoryExampleCriteria.andModuleEqualTo(categoryModule);
            List<Category> categoryList = categoryService.findByExample(categoryExample);
            if(categoryList != null && categoryList.size() > 0){
                categoryId = categoryList.get(0).getId();
            }
        }

        CmsArticleExample articleExample = new CmsArticleExample();
        // Newest articles first.
        articleExample.setOrderByClause(" article.create_date desc ");
        // The criteria are created only when a category is known; otherwise the example carries
        // just the ordering.
        if(categoryId != null && categoryId.trim().length() > 0){
            CmsArticleExample.Criteria articleExampleCriteria = articleExample.createCriteria();
            articleExampleCriteria.andCategoryIdEqualTo(categoryId);
        }

        // The first filter argument is null, so all filtering comes from articleExample.
        Page<ArticleVo> page = hyDoctorArticleService.findArticleVoByPage(new Page<ArticleVo>(pageNo,pageSize), null
                , articleExample
                , SpUserInfo.getUserId());

        Map<String, Object> result = resultBuilder.put("result",page).putSuccess().getResult();
        return result;
    }

    /**
     * 查询医生名医堂文章列表
     * @param
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"/articleListByDoctor"}, method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> articleListByDoctorId(@RequestParam(value = "pageNo", required = false) Integer pageNo
                                           ,@RequestParam(value = "pageSize", required = false) Integer pageSize
                                           ,@RequestParam(value = "doctorId", required = false) String doctorId) {
        //**************************1.注册返回类*************************************
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        // Same paging defaults as articleList.
        if(pageNo ==null || pageNo <= 0){
            pageNo = 1;
        }
        if(pageSize == null || pageSize <= 0){
            pageSize = 10;
        }


        CmsArticleExample articleExample = new CmsArticleExample();
        articleExample.setOrderByClause(" article.create_date desc ");


        // doctorId is optional and is passed as received, which may be null.
        Page<ArticleVo> page = hyDoctorArticleService.findArticleVoByPageDoctorId(new Page<ArticleVo>(pageNo,pageSize)
                , SpUserInfo.getUserId(),doctorId);

        Map<String, Object> result = resultBuilder.put("result",page).putSuccess().getResult();
        return result;
    }

    /**
     * 查询文章详情
     * @param request
     * @param response
     * @param articleId 文章ID
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"/articleDetail"}, method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> articleDetail(HttpServletRequest request, HttpServletResponse response
            ,@RequestParam(value = "articleId", required = false) String articleId) {
        //**************************1.注册返回类*************************************
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        //**************************2.校验参数*************************************
        AssertEx.assertNotNullByError(new ParamNotNullError("articleId"), articleId);

        // The hit count is raised before the lookup, so a request for an unknown id still reaches
        // updateHitsAddOne before NOT_FOUND_RECORD is thrown.
        articleService.updateHitsAddOne(articleId);
        ArticleVo articleVo = hyDoctorArticleService.findArticleVoById(articleId, SpUserInfo.getUserId());
        if(articleVo == null){
            throw new BusinessException(HaoyunErrors.NOT_FOUND_RECORD);
        }

        // Escapes the ampersand of entities that are already escaped: "&lt;" becomes "&#38;lt;".
        // After one round of HTML decoding the client then sees the literal text "&lt;" instead of
        // a "<" that would open a tag. The patterns contain no regex metacharacters, so replaceAll
        // acts here as a plain replace.
        articleVo.getArticleData().setContent(articleVo.getArticleData().getContent().replaceAll("&lt;", "&#38;lt;").replaceAll("&gt;", "&#38;gt;"));

        Map<String, Object> result = resultBuilder.put("result",articleVo).putSuccess().getResult();
        return result;
    }

    /**
     * 查询收藏文章列表
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"/collectarticle"}, method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> collectarticle(HttpServletRequest request, HttpServletResponse response
        ,@RequestParam(value = "pageNo", required = false) Integer pageNo
        ,@RequestParam(value = "pageSize", required = false) Integer pageSize) {
        //**************************1.注册返回类*************************************
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        // Same paging defaults as articleList.
        if(pageNo ==null || pageNo <= 0){
            pageNo = 1;
        }
        if(pageSize == null || pageSize <= 0){
            pageSize = 10;
        }
        // Lists only the session user's favourites, most recently collected first.
        HyArticleCollectExample collectExample = new HyArticleCollectExample();
        collectExample.setOrderByClause(" article_collect.collect_time desc ");
        HyArticleCollectExample.Criteria collectExampleCriteria = collectExample.createCriteria();
        collectExampleCriteria.andUserIdEqualTo(SpUserInfo.getUserId());
        // The article example has no criteria, so it adds no extra filter on the joined articles.
        CmsArticleExample articleExample = new CmsArticleExample();
        Page<HyArticleCollectVo> page = hyArticleCollectService.findVoByPage(new Page<HyArticleCollectVo>(pageNo,pageSize)
                ,collectExample, articleExample, SpUserInfo.getUserId());

        Map<String, Object> result = resultBuilder.put("result",page).putSuccess().getResult();
        return result;
    }

    /**
     * 收藏文章
     * @param request
     * @param response
     * @param hyArticleCollect 收藏对象
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"/collect"}, method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> collect(HttpServletRequest request, HttpServletResponse response, HyArticleCollect hyArticleCollect) {
        //**************************1.注册返回类*************************************
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        //**************************2.校验参数*************************************
        AssertEx.assertNotNullByError(new ParamNotNullError("hyArticleCollect"), hyArticleCollect);
        // Spring binds the collect object from request parameters, and the article id is the only
        // field that must come from the client.
        AssertEx.assertNotNullByError(new ParamNotNullError("articleId"), hyArticleCollect.getArticleId());

        // Looks for a non-deleted favourite of the same user and article before inserting.
        HyArticleCollectExample collectExample = new HyArticleCollectExample();
        HyArticleCollectExample.Criteria collectExampleCriteria = collectExample.createCriteria();
        collectExampleCriteria.andDelFlagEqualTo("0");
        collectExampleCriteria.andUserIdEqualTo(SpUserInfo.getUserId());
        collectExampleCriteria.andArticleIdEqualTo(hyArticleCollect.getArticleId());
        List<HyArticleCollect> collectList = hyArticleCollectService.selectByExample(collectExample);
        // Saves only when no such row exists, so repeated calls are idempotent. A second call
        // finds the row and returns success without writing. Any userId sent by the client is
        // overwritten with the session user's id.
        if(collectList == null || collectList.size() == 0){
            hyArticleCollect.setUserId(SpUserInfo.getUserId());
            hyArticleCollect.setCollectTime(new Date());
            boolean saveFlag = hyArticleCollectService.save(hyArticleCollect);
            // A false result from save becomes an UNKNOW error instead of a silent success.
            if(!saveFlag){
                throw new BusinessException(BaseErrors.UNKNOW);
            }
        }

        Map<String, Object> result = resultBuilder.putSuccess().getResult();
        return result;
    }

    /**
     * 取消收藏文章
     * @param request
     * @param response
     * @param articleId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"/removecollect"}, method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> removecollect(HttpServletRequest request, HttpServletResponse response
            ,@RequestParam(value = "articleId", required = false) String articleId) {
        //**************************1.注册返回类*************************************
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        //**************************2.校验参数*************************************
        AssertEx.assertNotNullByError(new ParamNotNullError("articleId"), articleId);

        //**************************3.执行删除*************************************
        HyArticleCollectExample example = new HyArticleCollectExample();
        // Matches only non-deleted favourites of the session user for this article.
        HyArticleCollectExample.Criteria exampleCriteria = example.createCriteria();
        exampleCriteria.andUserIdEqualTo(SpUserInfo.getUserId());
        exampleCriteria.andArticleIdEqualTo(articleId);
        exampleCriteria.andDelFlagEqualTo("0");

        List<HyArticleCollect> articleCollectList = hyArticleCollectService.selectByExample(example);
        // Only the first match is deleted. When nothing matches this throws UNKNOW, unlike
        // collect, which succeeds quietly on a repeat.
        if(articleCollectList != null && articleCollectList.size() != 0){
            HyArticleCollect articleCollect = articleCollectList.get(0);
            // Throws NO_AUTHORITY when the row's owner differs from the session user.
            if(articleCollect != null && !articleCollect.getUserId().equals(SpUserInfo.getUserId())){
                throw new BusinessException(HaoyunErrors.NO_AUTHORITY);
            }
            // Deletes by the row's own id, not by the criteria.
            boolean deleteFlag = hyArticleCollectService.delete(articleCollect.getId());
            if(!deleteFlag){
                throw new BusinessException(BaseErrors.UNKNOW);
            }
        }else{
            throw new BusinessException(BaseErrors.UNKNOW);
        }

        Map<String, Object> result = resultBuilder.putSuccess().getResult();
        return result;
    }

    /**
     * 查询文章价格
     * @param request
     * @param response
     * @param articleId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"/articlePrice"}, method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> articlePrice(HttpServletRequest request, HttpServletResponse response
            ,@RequestParam(value = "articleId", required = false) String articleId) {
        //**************************1.注册返回类*************************************
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        //**************************2.校验参数*************************************
        AssertEx.assertNotNullByError(new ParamNotNullError("articleId"), articleId);

        // Returns the same ArticleVo as articleDetail, but with no hit increment, no not-found
        // check and no content escaping; an unknown id yields a null "result".
        ArticleVo articleVo = hyDoctorArticleService.findArticleVoById(articleId, SpUserInfo.getUserId());

        Map<String, Object> result = resultBuilder.put("result",articleVo).putSuccess().getResult();
        return result;
    }

    /**
     * 创建订单
     * @param request
     * @param response
     * @param doctorArticleId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"/createOrder"}, method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> createOrder(HttpServletRequest request, HttpServletResponse response
            ,@RequestParam(value = "doctorArticleId", required = false) String doctorArticleId) {
        //**************************1.注册返回类*************************************
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        //**************************2.校验参数*************************************
        AssertEx.assertNotNullByError(new ParamNotNullError("doctorArticleId"), doctorArticleId);

        // doctorArticleId names the doctor-article record. Its articleId and articlePrice feed the
        // buy record, so the order refers to the underlying article.
        HyDoctorArticle doctorArticle = hyDoctorArticleService.findById(doctorArticleId);
        if(doctorArticle == null){
            throw new BusinessException(HaoyunErrors.NOT_FOUND_RECORD);
        }


        // Refuses a new order only if the user already has a status "10" record for this article.
        // Pending status "0" records do not block, so each repeated createOrder call adds another
        // pending record.
        HyArticleBuyExample buyExample = new HyArticleBuyExample();
        HyArticleBuyExample.Criteria buyExampleCriteria = buyExample.createCriteria();
        buyExampleCriteria.andDelFlagEqualTo("0");
        buyExampleCriteria.andStatusEqualTo("10");
        buyExampleCriteria.andUserIdEqualTo(SpUserInfo.getUserId());
        buyExampleCriteria.andArticleIdEqualTo(doctorArticle.getArticleId());
        List<HyArticleBuy> articleBuyList = hyArticleBuyService.selectByExample(buyExample);
        if(articleBuyList != null && articleBuyList.size() > 0){
            throw new BusinessException(HaoyunErrors.HAS_BUY_ARTICLE);
        }

        // The price is copied from the doctor article at order time, so later price changes do not
        // alter this record.
        HyArticleBuy hyArticleBuy = new HyArticleBuy();
        hyArticleBuy.setArticleId(doctorArticle.getArticleId());
        hyArticleBuy.setBuyPrice(doctorArticle.getArticlePrice());
        hyArticleBuy.setUserId(SpUserInfo.getUserId());
        hyArticleBuy.setBuyTime(new Date());
        hyArticleBuy.setStatus("0");
        // Each order gets its buy number from IdGen.orderNo().
        hyArticleBuy.setBuyNo(IdGen.orderNo());

        boolean buyFlag = hyArticleBuyService.save(hyArticleBuy);
        if(!buyFlag){
            throw new BusinessException(BaseErrors.UNKNOW);
        }
        System.out.println(hyArticleBuy.getId());
        // The saved record is returned so the client can pass its id to buyCallBack as recordId.
        Map<String, Object> result = resultBuilder.put("result",hyArticleBuy).putSuccess().getResult();
        return result;
    }

    /**
     * 交易完成回调
     * @param request
     * @param response
     * @param recordId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"/buyCallBack"}, method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> buyCallBack(HttpServletRequest request, HttpServletResponse response
            ,@RequestParam(value = "recordId", required = false) String recordId) {
        //**************************1.注册返回类*************************************
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        //**************************2.校验参数*************************************
        AssertEx.assertNotNullByError(new ParamNotNullError("recordId"), recordId);

        // Loads the record by recordId, then restamps the buy time with the callback time and sets
        // status "10", the state createOrder checks for.
        HyArticleBuy hyArticleBuy = hyArticleBuyService.findById(recordId);
        hyArticleBuy.setBuyTime(new Date());
        hyArticleBuy.setStatus("10");
        // The account detail is written only after the status update succeeds; a failed update
        // throws UNKNOW first.
        boolean buyFlag = hyArticleBuyService.update(hyArticleBuy);
        if(!buyFlag){
            throw new BusinessException(BaseErrors.UNKNOW);
        }else{
            //保存交易明细
            sysUserAccountDetailService.saveKnowledgeUserAccountDetail(hyArticleBuy);
        }

        // Adds the bought article to the session user's favourites directly; the result of save
        // does not change the response.
        HyArticleCollect hyArticleCollect = new HyArticleCollect();
        hyArticleCollect.setArticleId(hyArticleBuy.getArticleId());
        hyArticleCollect.setUserId(SpUserInfo.getUserId());
        hyArticleCollect.setCollectTime(new Date());
        hyArticleCollectService.save(hyArticleCollect);

        Map<String, Object> result = resultBuilder.putSuccess().getResult();
        return result;
    }

    /**
     * 讲堂公告列表
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"/bulletin"}, method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> bulletin(HttpServletRequest request, HttpServletResponse response) {
        //**************************1.注册返回类*************************************
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        // Returns every article of the BULLETIN module as a plain list, without paging.
        List<Article> articleList = articleService.findByModule(CategoryModuleEnum.BULLETIN.getValue());

        Map<String, Object> result = resultBuilder.put("result",articleList).putSuccess().getResult();
        return result;
    }

    /**
     * 推荐文章列表
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"/recommendarticle"}, method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> recommendarticle(HttpServletRequest request, HttpServletResponse response) {
        //**************************1.注册返回类*************************************
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        // The service picks the articles from the current user's id alone; no request parameters
        // are used.
        List<ArticleVo> articleVoList = hyDoctorArticleService.findYunStatusArticle(SpUserInfo.getUserId());

        Map<String, Object> result = resultBuilder.put("result",articleVoList).putSuccess().getResult();
        return result;
    }

    /**
     * 查询相关文章
     * @param request
     * @param response
     * @param articleId 当前文章ID
     * @param categoryId 当前文章分类ID
     * @return
     */
    @ResponseBody
    @RequestMapping(value = {"/relatedarticle"}, method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> relatedarticle(HttpServletRequest request, HttpServletResponse response
            ,@RequestParam(value = "articleId", required = false) String articleId
            ,@RequestParam(value = "categoryId", required = false) String categoryId) {
        //**************************1.注册返回类*************************************
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        // Stays null when no categoryId is given or nothing matches, so the client receives a null
        // "result" rather than an empty list.
        List<ArticleVo> resultList = null;
        if(categoryId != null && categoryId.trim().length() > 0){
            CmsArticleExample articleExample = new CmsArticleExample();
            CmsArticleExample.Criteria articleExampleCriteria = articleExample.createCriteria();
            articleExampleCriteria.andCategoryIdEqualTo(categoryId);
            // Excludes the article being viewed from its own related list.
            if(articleId != null && articleId.trim().length() > 0){
                articleExampleCriteria.andIdNotEqualTo(articleId);
            }



            List<ArticleVo> list = hyDoctorArticleService.findArticleVoList(null, articleExample, SpUserInfo.getUserId());
            if(list != null && list.size() > 0){
                resultList = new ArrayList<ArticleVo>();
                // Four or fewer matches are returned as they are, in service order.
                if(list.size() <=4 ){
                    resultList = list;
                }else{

                    // With more than four matches, random indexes are drawn until four distinct
                    // ids have been collected, and the id set keeps an article from being chosen
                    // twice. With 10 matches, each index is (int)(random*10), in 0..9.
                    Set<String> articleIdSet = new HashSet<String>();
                    while(articleIdSet.size() < 4){
                        int index = (int)(Math.random()*(list.size()));
                        if(articleIdSet.add(list.get(index).getId())){
                            resultList.add(list.get(index));
                        }
                    }
                }
            }
        }

        Map<String, Object> result = resultBuilder.put("result",resultList).putSuccess().getResult();
        return result;
    }

    /**
     * 首页文章列表，按随机选取的排序方式分页查询
     */
    @ResponseBody
    @RequestMapping(value = {"/homeArticleList"}, method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> homeArticleList(HttpServletRequest request, HttpServletResponse response
            ,@RequestParam(value = "pageNo", required = false) Integer pageNo
            ,@RequestParam(value = "pageSize", required = false) Integer pageSize
            ,@RequestParam(value = "randomNumber", required = false) Integer randomNumber) {
        //**************************1.注册返回类*************************************
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        // Same paging defaults as articleList.
        if(pageNo ==null || pageNo <= 0){
            pageNo = 1;
        }
        if(pageSize == null || pageSize <= 0){
            pageSize = 10;
        }

        // Same parent and module as repositoryNav, but with no del flag condition.
        CmsCategoryExample categoryExample = new CmsCategoryExample();
        CmsCategoryExample.Criteria categoryExampleCriteria = categoryExample.createCriteria();
        categoryExampleCriteria.andParentIdEqualTo("1");
        categoryExampleCriteria.andModuleEqualTo(CategoryModuleEnum.REPOSITORY.getValue());
        // Collects ids only from the third level: top categories under parent "1", their children,
        // then the grandchildren. The ids of the upper two levels are skipped, so A→B→{C,D} yields
        // [C, D].
        List<Category> categoryList = categoryService.findByExample(categoryExample);
        List<String> categoryIdList = new ArrayList<String>();
        if(categoryList != null && categoryList.size() > 0){
            for(Category category : categoryList){
                if(category != null && category.getChildList() != null && category.getChildList().size() > 0){
                    for(Category category2 : category.getChildList()){
                        if(category2 != null && category2.getChildList() != null && category2.getChildList().size() > 0){
                            for(Category category3 : category2.getChildList()){
                                if(category3 != null && category3.getId() != null && category3.getId().trim().length() > 0){
                                    categoryIdList.add(category3.getId());
                                }
                            }
                        }
                    }
                }
            }
        }


        // With no leaf ids the query is skipped, and the response carries success with no "result"
        // or "randomNumber" key.
        if(categoryIdList.size() > 0){
            // Ten fixed orderings, so valid indexes are 0..9.
            List<String> sortArray = new ArrayList<String>();
            sortArray.add(" article.create_date desc ");
            sortArray.add(" article.create_date asc ");
            sortArray.add(" article.id desc ");
            sortArray.add(" article.id asc ");
            sortArray.add(" article.category_id desc ");
            sortArray.add(" article.category_id asc ");
            sortArray.add(" article.title desc ");
            sortArray.add(" article.title asc ");
            sortArray.add(" article.hits desc ");
            sortArray.add(" article.hits asc ");

            // When the client sends no index, one is drawn at random in 0..9. It is returned below
            // so the client can send it back and keep the same order across pages.
            if(randomNumber == null){
                randomNumber = (int)(Math.random()*sortArray.size());
            }
            // Out-of-range indexes are clamped, so -2 becomes 0 and 15 becomes 9.
            if(randomNumber < 0){
                randomNumber = 0;
            }
            if(randomNumber > sortArray.size()-1){
                randomNumber = sortArray.size() - 1;
            }

            CmsArticleExample articleExample = new CmsArticleExample();
            articleExample.setOrderByClause(sortArray.get(randomNumber));
            // Limits the query to non-deleted articles in the leaf categories.
            articleExample.createCriteria().andDelFlagEqualTo("0").andCategoryIdIn(categoryIdList);

            Page<ArticleVo> page = hyDoctorArticleService.findArticleVoByPage(new Page<ArticleVo>(pageNo,pageSize), null
                    , articleExample
                    , SpUserInfo.getUserId());
            // Returns the index actually used, after any defaulting or clamping.
            resultBuilder.put("result",page).put("randomNumber",randomNumber).putSuccess().getResult();
        }
        // Marks success whether or not the query ran.
        resultBuilder.putSuccess().getResult();
        return resultBuilder.getResult();
    }

}
