/*
 * Serves the doctor-side knowledge-base endpoints, which browse categories and articles, collect
 * and uncollect articles, buy articles and set their prices, each returning a map built with
 * ResponseMapBuilder. Every handler that acts for a user takes the id from
 * SpDoctorInfo.getUserId(), not from request parameters. Buying takes two calls in order:
 * createOrder saves an HyArticleBuy with status "0" and returns it, then buyCallBack, given that
 * record's id, sets status "10", writes an account detail and adds a collection row for the
 * article. Bad input surfaces as exceptions from AssertEx or BusinessException, not as error maps.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import com.telroza.xiaoerke.common.bean.BaseErrors;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.cms.entity.Category;
import com.telroza.xiaoerke.modules.cms.entity.CmsCategoryExample;
import com.telroza.xiaoerke.modules.cms.enums.CategoryModuleEnum;
import com.telroza.xiaoerke.modules.cms.service.ArticleService;
import com.telroza.xiaoerke.modules.cms.service.CategoryService;
import com.telroza.xiaoerke.modules.haoyun.beans.ArticleVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyArticleCollectVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorArticleVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleBuy;
import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleCollect;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorArticle;
import com.telroza.xiaoerke.modules.haoyun.example.CmsArticleExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyArticleBuyExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyArticleCollectExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyDoctorArticleExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyArticleBuyService;
import com.telroza.xiaoerke.modules.haoyun.service.HyArticleCollectService;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorArticleService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountDetailService;
import com.telroza.xiaoerke.modules.haoyun.web.SpDoctorInfo;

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
 * Every route sits under the path from the haoyun.doctorsp_path property plus "/article", and
 * every handler accepts both POST and GET.
 */
@Controller
@RequestMapping("${haoyun.doctorsp_path}/article")
public class DSpArticleController {

    /**
     * Backs article paging, detail and price lookups, the doctor's own article list and price
     * updates.
     */
    @Autowired
    private HyDoctorArticleService hyDoctorArticleService;
    @Autowired
    private HyArticleCollectService hyArticleCollectService;

    @Autowired
    private CategoryService categoryService;

    @Autowired
    private ArticleService articleService;

    @Autowired
    private HyArticleBuyService hyArticleBuyService;

    /**
     * Used only by buyCallBack, to record the account detail for a completed purchase.
     */
    @Autowired
    private SysUserAccountDetailService sysUserAccountDetailService;

    /**
     * Returns the first category whose parent id is "1" and whose module is the REPOSITORY enum
     * value.
     */
    @ResponseBody
    @RequestMapping(value = "/repositoryNav",method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String,Object> repositoryNav(HttpServletRequest request, HttpServletResponse response) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        CmsCategoryExample categoryExample = new CmsCategoryExample();
        CmsCategoryExample.Criteria categoryExampleCriteria = categoryExample.createCriteria();
        categoryExampleCriteria.andParentIdEqualTo("1");
        categoryExampleCriteria.andModuleEqualTo(CategoryModuleEnum.REPOSITORY.getValue());
        List<Category> categoryList = categoryService.findByExample(categoryExample);
        Category resultData = new Category();
        // With no match, "result" holds a new empty Category rather than null.
        if(categoryList!=null && categoryList.size()>0){
            resultData = categoryList.get(0);
        }
        Map<String,Object> result = resultBuilder.put("result",resultData).putSuccess().getResult();
        return result;
    }

    /**
     * 智能知识库-科室信息
     * */
    @ResponseBody
    @RequestMapping(value = "/articleList",method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String,Object> articleList(HttpServletRequest request, HttpServletResponse response,
                                          @RequestParam(value = "pageNo",required = false)Integer pageNo,
                                          @RequestParam(value = "pageSize",required = false)Integer pageSize,
                                          @RequestParam(value = "categoryId",required = false)String categoryId) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // A missing or non-positive paging value falls back to a default, so pageNo=0 and
        // pageSize=-5 become page 1 with 10 rows.
        if(pageNo == null || pageNo <= 0){
            pageNo = 1;
        }
        if(pageSize == null || pageSize <= 0){
            pageSize = 10;
        }
        CmsArticleExample articleExample = new CmsArticleExample();
        // Newest articles first, ordered by the article's create_date.
        articleExample.setOrderByClause(" article.create_date desc ");
        CmsArticleExample.Criteria articleExampleCriteria = articleExample.createCriteria();

        articleExampleCriteria.andCategoryIdEqualTo(categoryId);

        // The current user's id is passed to the service along with the category filter; the
        // second argument is null.
        Page<ArticleVo> page = hyDoctorArticleService.findArticleVoByPage(new Page(pageNo,pageSize),null,articleExample,SpDoctorInfo.getUserId());
        Map<String,Object> result = resultBuilder.put("result",page).putSuccess().getResult();
        return result;
    }

    /**
     * 智能知识库-科室信息详情
     * */
    @ResponseBody
    @RequestMapping(value = "/articleDetail",method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String,Object> articleDetail(HttpServletRequest request, HttpServletResponse response,
                                            @RequestParam(value = "articleId",required = false)String articleId) {
        //参数判断
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // The id is checked before the hit counter is touched, so a missing articleId changes
        // nothing.
        AssertEx.assertNotNullByError(new ParamNotNullError("articleId"),articleId);
        //更新浏览次数
        articleService.updateHitsAddOne(articleId);
        // The view count has already been raised by this point, so each call to this endpoint
        // counts as one view.
        ArticleVo articleVo = hyDoctorArticleService.findArticleVoById(articleId,SpDoctorInfo.getUserId());
        // Each "&lt;" and "&gt;" in the content has its ampersand rewritten as "&#38;", so when
        // the content is rendered as HTML the entity text itself shows instead of turning into a
        // bracket; "&lt;b&gt;" becomes "&#38;lt;b&#38;gt;".
        articleVo.getArticleData().setContent(articleVo.getArticleData().getContent().replaceAll("&lt;","&#38;lt;").replaceAll("&gt;","&#38;gt;"));
        Map<String,Object> result = resultBuilder.put("result",articleVo).putSuccess().getResult();
        return result;
    }

    /**
     * 我的智能知识库-我的文章
     * */
    @ResponseBody
    @RequestMapping(value = "/expertarticle",method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String,Object> expertarticle(HttpServletRequest request, HttpServletResponse response,
                                            @RequestParam(value = "pageNo",required = false)Integer pageNo,
                                            @RequestParam(value = "pageSize",required = false)Integer pageSize) {
        //参数判断
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // Same paging defaults as articleList: page 1 and 10 rows when a value is missing or not
        // positive.
        if(pageNo == null || pageNo <= 0){
            pageNo = 1;
        }
        if(pageSize == null || pageSize <= 0){
            pageSize = 10;
        }
        HyDoctorArticleExample doctorArticleExample = new HyDoctorArticleExample();
        // Lists only the current doctor's own articles with status "0", newest add_time first.
        doctorArticleExample.setOrderByClause(" doctor_article.add_time desc ");
        HyDoctorArticleExample.Criteria doctorArticleExampleCriteria = doctorArticleExample.createCriteria();
        doctorArticleExampleCriteria.andDoctorUserIdEqualTo(SpDoctorInfo.getUserId());
        doctorArticleExampleCriteria.andStatusEqualTo("0");
        // The third service argument is null here, unlike the collection listing, which passes the
        // user id.
        Page<HyDoctorArticleVo> page = hyDoctorArticleService.findVoByPage(new Page(pageNo,pageSize),doctorArticleExample,null);
        Map<String,Object> result = resultBuilder.put("result",page).putSuccess().getResult();
        return result;
    }

    /**
     * 我的智能知识库-我的收藏
     * */
    @ResponseBody
    @RequestMapping(value = "/collectarticle",method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String,Object> collectarticle(HttpServletRequest request, HttpServletResponse response,
                                             @RequestParam(value = "pageNo",required = false)Integer pageNo,
                                             @RequestParam(value = "pageSize",required = false)Integer pageSize) {
        //参数判断
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        // Same paging defaults as the other list endpoints.
        if(pageNo == null || pageNo <= 0){
            pageNo = 1;
        }
        if(pageSize == null || pageSize <= 0){
            pageSize = 10;
        }
        HyArticleCollectExample collectExample = new HyArticleCollectExample();
        // Collection rows are ordered by collect_time, newest first.
        collectExample.setOrderByClause(" article_collect.collect_time desc ");
        HyArticleCollectExample.Criteria collectExampleCriteria = collectExample.createCriteria();
        // Only the current user's collection rows are listed.
        collectExampleCriteria.andUserIdEqualTo(SpDoctorInfo.getUserId());

        // The article example has no criteria, so no article-side filter is added.
        CmsArticleExample articleExample = new CmsArticleExample();
        Page<HyArticleCollectVo> page = hyArticleCollectService.findVoByPage(new Page(pageNo,pageSize),collectExample,articleExample,SpDoctorInfo.getUserId());
        Map<String,Object> result = resultBuilder.put("result",page).putSuccess().getResult();
        return result;
    }

    /**
     * 收藏 智能知识库
     * */
    @ResponseBody
    @RequestMapping(value = "/collect",method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String,Object> collect(HttpServletRequest request, HttpServletResponse response,
                                      HyArticleCollect hyArticleCollect) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        //参数判断
        AssertEx.assertNotNullByError(new ParamNotNullError("hyArticleCollect"),hyArticleCollect);
        // Both the bound object and its articleId must be present before any query runs.
        AssertEx.assertNotNullByError(new ParamNotNullError("articleId"),hyArticleCollect.getArticleId());
        //是否重复收藏
        HyArticleCollectExample collectExample = new HyArticleCollectExample();
        HyArticleCollectExample.Criteria collectExampleCriteria = collectExample.createCriteria();
        // A duplicate is a row with delFlag "0" for the same user and article.
        collectExampleCriteria.andDelFlagEqualTo("0");
        collectExampleCriteria.andUserIdEqualTo(SpDoctorInfo.getUserId());
        collectExampleCriteria.andArticleIdEqualTo(hyArticleCollect.getArticleId());
        List<HyArticleCollect> collectList = hyArticleCollectService.selectByExample(collectExample);
        // When a matching row already exists nothing is saved, yet the call still reports success,
        // so repeating it is harmless.
        if(collectList==null || collectList.size()==0){
            // The user id is always overwritten with the session user's id, so a userId bound from
            // the request is ignored.
            hyArticleCollect.setUserId(SpDoctorInfo.getUserId());
            hyArticleCollect.setCollectTime(new Date());
            // A false result from save is turned into a BusinessException with BaseErrors.UNKNOW.
            boolean saveFlag = hyArticleCollectService.save(hyArticleCollect);
            if(!saveFlag){
                throw new BusinessException(BaseErrors.UNKNOW);
            }
        }
        Map<String,Object> result = resultBuilder.putSuccess().getResult();
        return result;
    }

    /**
     * 取消智能知识库 收藏
     * */
    @ResponseBody
    @RequestMapping(value = "/removecollect",method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String,Object> removecollect(HttpServletRequest request, HttpServletResponse response,
                                            @RequestParam(value = "articleId",required = false) String articleId) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        //参数判断
        AssertEx.assertNotNullByError(new ParamNotNullError("articleId"),articleId);
        HyArticleCollectExample example = new HyArticleCollectExample();
        HyArticleCollectExample.Criteria exampleCriteria = example.createCriteria();
        // Looks up the caller's row for this article with delFlag "0".
        exampleCriteria.andUserIdEqualTo(SpDoctorInfo.getUserId());
        exampleCriteria.andArticleIdEqualTo(articleId);
        exampleCriteria.andDelFlagEqualTo("0");
        List<HyArticleCollect> articleCollectList = hyArticleCollectService.selectByExample(example);
        // Removing an article the user has not collected fails with BaseErrors.UNKNOW rather than
        // succeeding quietly.
        if(articleCollectList==null || articleCollectList.size()==0){
            throw new BusinessException(BaseErrors.UNKNOW);
        }
        // Only the first matching row is deleted.
        HyArticleCollect articleCollect = articleCollectList.get(0);
        if(articleCollect!=null && !articleCollect.getUserId().equals(SpDoctorInfo.getUserId())){
            throw new BusinessException(HaoyunErrors.NO_AUTHORITY);
        }
        // Deletion goes by the row's primary id, not by the article id.
        boolean deleteFlag = hyArticleCollectService.delete(articleCollect.getId());
        if(!deleteFlag){
            throw new BusinessException(BaseErrors.UNKNOW);
        }
        Map<String,Object> result = resultBuilder.putSuccess().getResult();
        return result;
    }

    /**
     * 创建 购买文章订单
     * */
    @ResponseBody
    @RequestMapping(value = "/createOrder",method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String,Object> createOrder(HttpServletRequest request, HttpServletResponse response,
                                          @RequestParam(value = "doctorArticleId",required = false)String doctorArticleId) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // doctorArticleId names an HyDoctorArticle record, not a CMS article; its articleId is
        // what the purchase refers to.
        AssertEx.assertNotNullByError(new ParamNotNullError("doctorArticleId"),doctorArticleId);
        HyDoctorArticle doctorArticle = hyDoctorArticleService.findById(doctorArticleId);
        if(doctorArticle==null){
            //找不到记录
            throw new BusinessException(HaoyunErrors.NOT_FOUND_RECORD);
        }
        //是否购买过该文章
        HyArticleBuyExample buyExample = new HyArticleBuyExample();
        HyArticleBuyExample.Criteria buyExampleCriteria = buyExample.createCriteria();
        // A purchase blocks a new order only when it has status "10", the value buyCallBack
        // writes, so pending orders with status "0" do not block and repeated calls create further
        // pending orders.
        buyExampleCriteria.andDelFlagEqualTo("0");
        buyExampleCriteria.andStatusEqualTo("10");
        buyExampleCriteria.andUserIdEqualTo(SpDoctorInfo.getUserId());
        buyExampleCriteria.andArticleIdEqualTo(doctorArticle.getArticleId());
        List<HyArticleBuy> articleBuyList = hyArticleBuyService.selectByExample(buyExample);
        if(articleBuyList!=null && articleBuyList.size()>0){
            //已经购买该文章，不可重复购买
            throw new BusinessException(HaoyunErrors.HAS_BUY_ARTICLE);
        }
        HyArticleBuy hyArticleBuy = new HyArticleBuy();
        hyArticleBuy.setArticleId(doctorArticle.getArticleId());
        // The price is copied from the doctor's article when the order is created, so a later
        // setPrice does not change existing orders.
        hyArticleBuy.setBuyPrice(doctorArticle.getArticlePrice());
        hyArticleBuy.setUserId(SpDoctorInfo.getUserId());
        hyArticleBuy.setBuyTime(new Date());
        hyArticleBuy.setStatus("0");//创建状态
        // IdGen.orderNo() supplies the order number stored with the record.
        hyArticleBuy.setBuyNo(IdGen.orderNo());
        boolean buyFlag = hyArticleBuyService.save(hyArticleBuy);
        if(!buyFlag){
            //插入失败
            throw new BusinessException(BaseErrors.UNKNOW);
        }
        //返回hyArticleBuy 生成的id
        Map<String,Object> result = resultBuilder.put("result",hyArticleBuy).putSuccess().getResult();
        // The returned object carries the id that a later buyCallBack call needs as recordId.
        return result;
    }
    /**
     * 购买 文章回调
     * */
    @ResponseBody
    @RequestMapping(value = "/buyCallBack",method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String,Object> buyCallBack(HttpServletRequest request, HttpServletResponse response,
                                          @RequestParam(value = "recordId",required = false)String recordId) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        //参数判断
        AssertEx.assertNotNullByError(new ParamNotNullError("recordId"),recordId);
        // recordId is the id of the HyArticleBuy saved by createOrder.
        HyArticleBuy hyArticleBuy = hyArticleBuyService.findById(recordId);
        if(hyArticleBuy==null){
            throw new BusinessException(HaoyunErrors.NOT_FOUND_RECORD);
        }
        // buyTime is reset to the time of the callback, replacing the time the order was created.
        hyArticleBuy.setBuyTime(new Date());
        // Setting status "10" is what makes createOrder treat this user and article as already
        // bought.
        hyArticleBuy.setStatus("10");
        boolean buyFlag = hyArticleBuyService.update(hyArticleBuy);
        if(!buyFlag){
            //修改失败
            throw new BusinessException(BaseErrors.UNKNOW);
        }
        // The account detail is written only after the status update has succeeded.
        sysUserAccountDetailService.saveKnowledgeUserAccountDetail(hyArticleBuy);
        //把该文章加入用户智能文库------>收藏智能知识库
        HyArticleCollect hyArticleCollect = new HyArticleCollect();
        hyArticleCollect.setArticleId(hyArticleBuy.getArticleId());
        // The collection row belongs to the session user, so the bought article then shows in that
        // user's collectarticle list.
        hyArticleCollect.setUserId(SpDoctorInfo.getUserId());
        hyArticleCollect.setCollectTime(new Date());
        // The return value of this save is not checked, so the call reports success either way.
        hyArticleCollectService.save(hyArticleCollect);
        Map<String,Object> result = resultBuilder.putSuccess().getResult();
        return result;
    }
    /**
     * 智能知识库 文章---价格信息
     * */
    @ResponseBody
    @RequestMapping(value = "/articlePrice",method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String,Object> articlePrice(HttpServletRequest request, HttpServletResponse response,
                                           @RequestParam(value = "articleId",required = false)String articleId) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        //参数判断
        AssertEx.assertNotNullByError(new ParamNotNullError("articleId"),articleId);
        // Uses the same lookup as articleDetail but neither raises the view count nor escapes the
        // content.
        ArticleVo articleVo = hyDoctorArticleService.findArticleVoById(articleId,SpDoctorInfo.getUserId());
        Map<String,Object> result = resultBuilder.put("result",articleVo).putSuccess().getResult();
        return result;
    }
    /**
     * 设置智能知识库价格
     * */
    @ResponseBody
    @RequestMapping(value = "/setPrice",method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String,Object> setPrice(HttpServletRequest request, HttpServletResponse response,
                                       HyDoctorArticle hyDoctorArticle) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        //参数判断
        AssertEx.assertNotNullByError(new ParamNotNullError("hyDoctorArticle"),hyDoctorArticle);
        // Both the record id and the new price must be present.
        AssertEx.assertNotNullByError(new ParamNotNullError("id"),hyDoctorArticle.getId());
        AssertEx.assertNotNullByError(new ParamNotNullError("articlePrice"),hyDoctorArticle.getArticlePrice());
        HyDoctorArticle doctorArticle = hyDoctorArticleService.findById(hyDoctorArticle.getId());
        if(doctorArticle==null){
            throw new BusinessException(HaoyunErrors.NOT_FOUND_RECORD);
        }
        // Only the doctor recorded as the article's doctorUserId may change its price; a null
        // owner also fails with NO_AUTHORITY.
        if(doctorArticle.getDoctorUserId()==null || !doctorArticle.getDoctorUserId().equals(SpDoctorInfo.getUserId())){
            throw new BusinessException(HaoyunErrors.NO_AUTHORITY);
        }
        // Only the price is copied from the request onto the stored record; any other bound fields
        // are ignored.
        doctorArticle.setArticlePrice(hyDoctorArticle.getArticlePrice());
        boolean updateFlag = hyDoctorArticleService.update(doctorArticle);
        if(!updateFlag){
            throw new BusinessException(BaseErrors.UNKNOW);
        }
        Map<String,Object> result = resultBuilder.putSuccess().getResult();
        return result;
    }

    /**
     * 智能知识库 相关文章（随机4条）
     * 按品类查询，articleId不为空时排除该文章
     * */
    @ResponseBody
    @RequestMapping(value = "/relatedarticle",method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String,Object> relatedarticle(HttpServletRequest request, HttpServletResponse response,
                                             @RequestParam(value = "articleId",required = false) String articleId,
                                             @RequestParam(value = "categoryId",required = false) String categoryId) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // Stays null when categoryId is blank or no article matches, so "result" is null in those
        // cases.
        List<ArticleVo> resultList = null;
        if(categoryId!=null && categoryId.trim().length()>0){
            CmsArticleExample articleExample = new CmsArticleExample();
            CmsArticleExample.Criteria articleExampleCriteria = articleExample.createCriteria();
            articleExampleCriteria.andCategoryIdEqualTo(categoryId);
            if(articleId!=null && articleId.trim().length()>0){
                // Leaves the current article out of its own related list when its id is given.
                articleExampleCriteria.andIdNotEqualTo(articleId);
            }
            List<ArticleVo> list = hyDoctorArticleService.findArticleVoList(null,articleExample,SpDoctorInfo.getUserId());
            if(list!=null && list.size()>0){
                resultList = new ArrayList<>();
                // With four or fewer matches the whole list is returned in the service's order.
                if(list.size()<=4){
                    resultList = list;
                }else{
                    // The set of ids keeps the picks distinct: indexes are drawn again until four
                    // different ids are held, so from 10 matches each draw is floor(random*10), in
                    // 0..9, and a repeated index is skipped.
                    Set<String> articleIdSet = new HashSet<>();
                    //随机从几篇文章挑4个出来
                    while (articleIdSet.size() < 4){
                        int index = (int)(Math.random()*list.size());
                        if(articleIdSet.add(list.get(index).getId())){
                            // Results come out in the order they were drawn.
                            resultList.add(list.get(index));
                        }
                    }
                }
            }
        }
        Map<String,Object> result = resultBuilder.put("result",resultList).putSuccess().getResult();
        return result;
    }
}
