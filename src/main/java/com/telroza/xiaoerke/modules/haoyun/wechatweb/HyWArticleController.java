/*
 * Serves the mobile web pages and JSON endpoints for articles: list pages, paged queries, detail
 * views, praise counts, collects and follows, and hot-article lists. Handlers that render a page
 * put values on the request as attributes and return a view name. JSON handlers return a map built
 * by ResponseMapBuilder with a success marker plus the payload, and bad input surfaces as a thrown
 * BusinessException. Paging handlers turn the pageNo and pageSize text into a Page that they pass
 * to ArticleService, then copy the Page's fields into the response. The handlers share only the
 * injected services and the current user, which they read from MUserInfo.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.telroza.xiaoerke.common.bean.BaseErrors;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.cms.entity.Article;
import com.telroza.xiaoerke.modules.cms.entity.ArticleCondition;
import com.telroza.xiaoerke.modules.cms.entity.ArticleData;
import com.telroza.xiaoerke.modules.cms.entity.Category;
import com.telroza.xiaoerke.modules.cms.service.ArticleDataService;
import com.telroza.xiaoerke.modules.cms.service.ArticleService;
import com.telroza.xiaoerke.modules.cms.service.CategoryService;
import com.telroza.xiaoerke.modules.cms.utils.CmsUtils;
import com.telroza.xiaoerke.modules.haoyun.beans.ArticleVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleCollect;
import com.telroza.xiaoerke.modules.haoyun.example.CmsArticleExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyArticleCollectExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyArticleCollectService;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorArticleService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserCollectService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserFollowService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import eu.bitwalker.useragentutils.DeviceType;
import eu.bitwalker.useragentutils.OperatingSystem;
import eu.bitwalker.useragentutils.UserAgent;

import java.io.IOException;
import java.lang.reflect.Field;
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

@Controller
@RequestMapping(value = "${haoyun.mweb_path}/article")
public class HyWArticleController {

    /**
     * Spring injects these services. The controller keeps no other instance state, so handlers
     * share nothing between requests except these service objects.
     */
    @Autowired
    private ArticleService articleService;
    @Autowired
    private ArticleDataService articleDataService;
    @Autowired
    private CategoryService categoryService;
    @Autowired
    private SysUserFollowService sysUserFollowService;
    @Autowired
    private SysUserCollectService sysUserCollectService;
    @Autowired
    private HyArticleCollectService hyArticleCollectService;
    @Autowired
    private HyDoctorArticleService hyDoctorArticleService;
    /**
     * Used only by article_advertisement, which reads the "article_advertisement" dictionary entry
     * through it.
     */
    @Autowired
    MongoDictionaryService mongoDictionaryService;

    /**
     * Collects the values of the "article_advertisement" dictionary entry into a list by
     * reflection over MongoDictionary's own declared fields. Inherited fields are not visited.
     * Every field other than key and subKey whose value is non-null is cast to String and added,
     * so any such field must hold a String. Otherwise the cast throws ClassCastException. The list
     * order follows getDeclaredFields, which the JVM does not promise to keep stable.
     */
    @NeedNotLogin
    @ResponseBody
    @RequestMapping(value = "/article_advertisement", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> article_advertisement(HttpServletRequest request, HttpServletResponse response){
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("article_advertisement");
        List<String> result=new ArrayList<>();
        if (mongoDictionary != null) {
            // getDeclaredFields is used so that private fields are visited; setAccessible(true)
            // below lets their values be read.
            Class cls = mongoDictionary.getClass();
            Field[] fields = cls.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                f.setAccessible(true);
                try {
                    // The key and subKey fields identify the dictionary entry rather than carry
                    // content, so they are skipped. Null fields are dropped, so a dictionary with
                    // three non-null content fields yields a list of three strings.
                    if ((!"key".equals(f.getName())) && !"subKey".equals(f.getName()) && f.get(mongoDictionary) != null) {

                        result.add((String) f.get(mongoDictionary));
                    }
                } catch (IllegalAccessException e) {
                    // An access failure is printed, that field is skipped, and the loop continues
                    // with the next field. The request still succeeds.
                    e.printStackTrace();
                }
            }
        }
        // If no dictionary entry exists, the result is an empty list, not an error.
        return ResponseMapBuilder.newBuilder().putSuccess().put("result", result).getResult();
    }

    /**
     * Renders the article list page. isLogin is true only when a user is present and has a
     * non-null id, and only then is userName set. categoryId is passed to the view only when
     * non-empty, so the page can tell "no category" apart from a chosen one.
     */
    @RequestMapping(value = "/all_list", method = {RequestMethod.POST, RequestMethod.GET})
    @NeedNotLogin
    public String all_list(Article article, HttpServletRequest request, HttpServletResponse response) {
        String categoryId = request.getParameter("categoryId");
        if (MUserInfo.getUserInfoValue() != null && MUserInfo.getUserInfoValue().getId() != null) {
            request.setAttribute("userName", MUserInfo.getUserInfoValue().getName());
            request.setAttribute("isLogin", true);
        } else {
            request.setAttribute("isLogin", false);
        }
        if (categoryId != null && !"".equals(categoryId)) {
            request.setAttribute("categoryId", categoryId);
        }
        return "article/all_list";
    }

    /**
     * Returns the child categories of parent id "1" in module "article", capped at four. The loop
     * bound i <= 3 admits indices 0 to 3. With six categories, the first four in service order are
     * returned. With none, or a null list, data is an empty list.
     */
    @RequestMapping(value = "/category_list", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    @NeedNotLogin
    public Map<String, Object> category_list(HttpServletRequest request, HttpServletResponse response) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        List<Category> list = categoryService.findByParentIdAndModule("1", "article");
        List<Category> categoryList = new ArrayList<Category>();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size() && i <= 3; i++) {
                categoryList.add(list.get(i));
            }
        }
        Map<String, Object> result = resultBuilder.putSuccess().put("data", categoryList).getResult();
        return result;
    }

    /**
     * Pages through articles matching the bound Article fields. pageNo defaults to 1 and pageSize
     * to 10 when absent or empty. Non-numeric text makes Integer.parseInt throw
     * NumberFormatException. For example, pageNo=3 and pageSize=20 ask the service for the third
     * block of twenty.
     */
    @RequestMapping(value = "/more_list", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    @NeedNotLogin
    public Map<String, Object> more_list(Article article, HttpServletRequest request, HttpServletResponse response) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        String pageNoStr = request.getParameter("pageNo");
        String pageSizeStr = request.getParameter("pageSize");
        int pageNo = 1;
        int pageSize = 10;
        if (pageNoStr != null && !"".equals(pageNoStr)) {
            pageNo = Integer.parseInt(pageNoStr);
        }
        if (pageSizeStr != null && !"".equals(pageSizeStr)) {
            pageSize = Integer.parseInt(pageSizeStr);
        }
        Page<Article> pageCondition = new Page<Article>(pageNo, pageSize);
        Page<Article> page = articleService.findByPage(pageCondition, article, true);
        // initialize() is called before getNext and getLast are read into the response. This is
        // the only paging handler here that calls it and that returns next and pageLast.
        page.initialize();
        Map<String, Object> result = resultBuilder.putSuccess().put("pageNo", page.getPageNo())
                .put("pageSize", page.getPageSize()).put("count", page.getCount())
                .put("data", page.getList()).put("next", page.getNext()).put("pageLast", page.getLast()).getResult();
        return result;
    }

    /**
     * Same paging and defaults as more_list, but queries through findRaiderByPage. The response
     * has pageNo, pageSize, count and data, without next or pageLast.
     */
    @RequestMapping(value = "/more_raiders", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    @NeedNotLogin
    public Map<String, Object> more_raiders(Article article, HttpServletRequest request, HttpServletResponse response) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        String pageNoStr = request.getParameter("pageNo");
        String pageSizeStr = request.getParameter("pageSize");
        int pageNo = 1;
        int pageSize = 10;
        if (pageNoStr != null && !"".equals(pageNoStr)) {
            pageNo = Integer.parseInt(pageNoStr);
        }
        if (pageSizeStr != null && !"".equals(pageSizeStr)) {
            pageSize = Integer.parseInt(pageSizeStr);
        }
        Page<Article> pageCondition = new Page<Article>(pageNo, pageSize);
        Page<Article> page = articleService.findRaiderByPage(pageCondition, article, true);
        Map<String, Object> result = resultBuilder.putSuccess().put("pageNo", page.getPageNo())
                .put("pageSize", page.getPageSize()).put("count", page.getCount())
                .put("data", page.getList()).getResult();
        return result;
    }


    /**
     * Renders the topline list page. The login attributes are set as in all_list, and hospitalId
     * is forwarded to the view only when non-empty.
     */
    @RequestMapping(value = "/topline_list", method = {RequestMethod.POST, RequestMethod.GET})
    @NeedNotLogin
    public String topline_list(Article article, HttpServletRequest request, HttpServletResponse response) {
        String hospitalId = request.getParameter("hospitalId");
        if (MUserInfo.getUserInfoValue() != null && MUserInfo.getUserInfoValue().getId() != null) {
            request.setAttribute("userName", MUserInfo.getUserInfoValue().getName());
            request.setAttribute("isLogin", true);
        } else {
            request.setAttribute("isLogin", false);
        }
        if (hospitalId != null && !"".equals(hospitalId)) {
            request.setAttribute("hospitalId", hospitalId);
        }
        return "article/topline_list";
    }

    /**
     * Same paging and defaults as more_raiders, but queries through findTopLineByPage.
     */
    @RequestMapping(value = "/more_topline", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    @NeedNotLogin
    public Map<String, Object> more_topline(Article article, HttpServletRequest request, HttpServletResponse response) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        String pageNoStr = request.getParameter("pageNo");
        String pageSizeStr = request.getParameter("pageSize");
        int pageNo = 1;
        int pageSize = 10;
        if (pageNoStr != null && !"".equals(pageNoStr)) {
            pageNo = Integer.parseInt(pageNoStr);
        }
        if (pageSizeStr != null && !"".equals(pageSizeStr)) {
            pageSize = Integer.parseInt(pageSizeStr);
        }
        Page<Article> pageCondition = new Page<Article>(pageNo, pageSize);
        Page<Article> page = articleService.findTopLineByPage(pageCondition, article, true);
        Map<String, Object> result = resultBuilder.putSuccess().put("pageNo", page.getPageNo())
                .put("pageSize", page.getPageSize()).put("count", page.getCount())
                .put("data", page.getList()).getResult();
        return result;
    }

    /**
     * Returns a page of articles related to a keyword string. The keywords are parsed first, and
     * the query runs only when the string is non-empty.
     */
    @RequestMapping(value = "/findListRelevant", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    @NeedNotLogin
    public Map<String, Object> findListRelevant(Article article, HttpServletRequest request, HttpServletResponse response) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        String pageNoStr = request.getParameter("pageNo");
        String pageSizeStr = request.getParameter("pageSize");
        int pageNo = 1;
        int pageSize = 10;
        if (pageNoStr != null && !"".equals(pageNoStr)) {
            pageNo = Integer.parseInt(pageNoStr);
        }
        if (pageSizeStr != null && !"".equals(pageSizeStr)) {
            pageSize = Integer.parseInt(pageSizeStr);
        }
        if (article.getKeywords() != null && !"".equals(article.getKeywords())) {
            // Splits on a full-width comma, an ASCII comma, or a run of whitespace. For "a， b,,c"
            // the split gives "a", "", "b", "", "c". The empty strings come from adjacent
            // delimiters. The filter below reduces this to [a, b, c]. Trailing empty tokens are
            // already dropped by String.split.
            String[] keywordArray = article.getKeywords().split("，|,|\\s+");
            List<String> keywordList = new ArrayList<String>();
            for (String keyword : keywordArray) {
                if (keyword != null && !"".equals(keyword)) {
                    keywordList.add(keyword);
                }
            }
            // The cleaned list is set on the Article so the service can match against each
            // keyword.
            article.setKeywordList(keywordList);
            Page<Article> pageCondition = new Page<Article>(pageNo, pageSize);
            Page<Article> page = articleService.findListRelevant(pageCondition, article, true);
            Map<String, Object> result = resultBuilder.putSuccess().put("pageNo", page.getPageNo())
                    .put("pageSize", page.getPageSize()).put("count", page.getCount())
                    .put("data", page.getList()).getResult();
            return result;
        }
        // With no keywords, success is returned with the requested paging values, count 0 and no
        // data key, and the database is not queried.
        return resultBuilder.putSuccess().put("pageNo", pageNo).put("pageSize", pageSize).put("count", 0).getResult();
    }

    /**
     * Adds one praise to the article. A missing or empty articleId raises ParamNotNullError. No
     * lookup checks that the article exists before the increment is sent to the service.
     */
    @RequestMapping(value = "/thumbUp", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> thumbUp(HttpServletRequest request, HttpServletResponse response) {
        String articleId = request.getParameter("articleId");
        if (articleId == null || "".equals(articleId)) {
            throw new BusinessException(new ParamNotNullError("articleId"));
        }
        articleService.updatePraiseAddNumber(articleId);
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        return resultBuilder.putSuccess().getResult();
    }

    /**
     * Returns only the praise and comment counts of one article, which are read fresh from the
     * service. A missing articleId raises ParamNotNullError, and an unknown id raises
     * BaseErrors.UNKNOW.
     */
    @RequestMapping(value = "/selectArticle", method = {RequestMethod.POST, RequestMethod.GET})
    @NeedNotLogin
    @ResponseBody
    public Map<String, Object> selectArticle(HttpServletRequest request, HttpServletResponse response) {
        String articleId = request.getParameter("articleId");
        if (articleId == null || "".equals(articleId)) {
            throw new BusinessException(new ParamNotNullError("articleId"));
        }
        Article article = new Article();
        article.setId(articleId);
        Article res = articleService.findById(article);
        if (res == null) {
            throw new BusinessException(BaseErrors.UNKNOW);
        }
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        return resultBuilder.putSuccess().put("praise", res.getPraise()).put("comment", res.getComment()).getResult();
    }

    /**
     * Renders an article detail page, or redirects to the PC page. An empty articleId or an
     * unknown article raises BusinessException before anything else happens.
     */
    @NeedNotLogin
    @RequestMapping(value = "/detail", method = {RequestMethod.POST, RequestMethod.GET})
    public String order_detail(HttpServletRequest request, HttpServletResponse response) {
        String articleId = request.getParameter("articleId");
        if (articleId == null || "".equals(articleId)) {
            throw new BusinessException(new ParamNotNullError("articleId"));
        }
        Article condition = new Article();
        condition.setId(articleId);
        Article article = articleService.findById(condition);
        if (article == null) {
            throw new BusinessException(BaseErrors.UNKNOW);
        }

        //检测当前访问设备，如果不是在移动终端上授权访问，则跳转到PC查看
        UserAgent ua = UserAgent.parseUserAgentString(request.getHeader("User-Agent"));
        OperatingSystem os = ua.getOperatingSystem();
        // The redirect happens only when the parsed device type is not MOBILE and releaseToPc
        // equals 1. A desktop browser viewing an article with releaseToPc 0 still gets the mobile
        // page.
        if (!DeviceType.MOBILE.equals(os.getDeviceType())&&article.getReleaseToPc()==1) {
            try {
                // The PC address is built from the article category's short name and the article
                // id, so the article must have a category here.
                String url = CmsUtils.getPcArticleDetailUrl(article.getCategory().getShortname(),article.getId());
                // getSession() creates an HTTP session if none exists yet, before the redirect
                // response is committed.
                request.getSession();
                response.sendRedirect(url);
                // Returning null tells Spring that the response has been handled, so no view is
                // rendered. Redirected visits return before the hit counter below, so they are not
                // counted here.
                return null;
            } catch (IOException e) {
                // If the redirect fails with IOException, the error is printed and the handler
                // falls through to render the mobile page instead.
                e.printStackTrace();
            }
        }

        // The stored hit count is incremented first, and the in-memory copy is then bumped by one.
        // This lets the page show the new count, such as 42 becoming 43, without reloading the
        // article.
        articleService.updateHitsAddOne(articleId);
        article.setHits(article.getHits() + 1);
        ArticleData articleData = articleDataService.get(article.getId());
        article.setArticleData(articleData);
        request.setAttribute("detail", article);
        // Comments are enabled only when article data exists and allowComment is exactly "1".
        // Missing data or any other value disables them.
        if (articleData != null && "1".equals(articleData.getAllowComment())) {
            request.setAttribute("isAllowComment", true);
        } else {
            request.setAttribute("isAllowComment", false);
        }
        // Unlike all_list, login here depends only on whether a user object is present, without
        // checking its id. The whole user is exposed to the view as "user".
        User userInfo = MUserInfo.getUserInfoValue();
        if (userInfo == null) {
            request.setAttribute("isLogin", false);
        } else {
            request.setAttribute("isLogin", true);
            request.setAttribute("user", userInfo);
        }
        return "article/detail";
    }

    /**
     * Renders the detail page used by the sp views. It loads the article as an ArticleVo for the
     * optional userId, counts a hit the same way as order_detail, and attaches up to four related
     * articles as relateList.
     */
    @NeedNotLogin
    @RequestMapping(value = "/spdetail", method = {RequestMethod.POST, RequestMethod.GET})
    public String spdetail(HttpServletRequest request, HttpServletResponse response,
                           @RequestParam(value = "userId", required = false) String userId,
                           @RequestParam(value = "articleId", required = false) String articleId) {
        if (articleId == null || "".equals(articleId)) {
            throw new BusinessException(new ParamNotNullError("articleId"));
        }
        Article condition = new Article();
        condition.setId(articleId);

        ArticleVo articleVo = hyDoctorArticleService.findArticleVoById(articleId, userId);
        if (articleVo == null) {
            throw new BusinessException(BaseErrors.UNKNOW);
        }
        articleService.updateHitsAddOne(articleId);
        // The hit is added to the database and then mirrored in memory, so the view shows the
        // incremented count.
        articleVo.setHits(articleVo.getHits() + 1);
        ArticleData articleData = articleDataService.get(articleVo.getId());
        articleVo.setArticleData(articleData);
        request.setAttribute("detail", articleVo);

        // userId is forwarded only when it is non-blank after trimming, so whitespace-only ids are
        // not exposed to the view.
        if (userId != null && userId.trim().length() > 0) {
            request.setAttribute("userId", userId);
        }
        //处理相关推荐
        List<ArticleVo> resultList = null;
        // Related articles are looked up only when the article has a non-blank category id.
        // Otherwise relateList stays null.
        if( articleVo!=null && articleVo.getCategory() !=null && articleVo.getCategory().getId()!=null && articleVo.getCategory().getId().trim().length() > 0 ){
            CmsArticleExample articleExample = new CmsArticleExample();
            CmsArticleExample.Criteria articleExampleCriteria = articleExample.createCriteria();
            // Related means the same category. The current article is excluded by id so it is
            // never recommended to itself.
            articleExampleCriteria.andCategoryIdEqualTo(articleVo.getCategory().getId());
            if( articleId!=null && articleId.trim().length() > 0 ){
                articleExampleCriteria.andIdNotEqualTo(articleId);
            }

            List<ArticleVo> list = hyDoctorArticleService.findArticleVoList(null,articleExample,userId);
            if( list!=null && list.size() > 0 ){
                resultList = new ArrayList<ArticleVo>();
                //随机取四条数据
                if( list.size() <= 4 ){
                    // With four or fewer candidates, the service list itself is used unchanged and
                    // in order.
                    resultList = list;
                }else{
                    Set<String> articleIdSet = new HashSet<String>();
                    // Random indices are drawn until four different article ids are collected. The
                    // set rejects an id already chosen, so repeat draws add nothing. For ten
                    // candidates, each index is floor(random × 10), a value from 0 to 9, and the
                    // loop ends after the fourth distinct pick.
                    while( articleIdSet.size() < 4 ){
                        int index = (int)(Math.random()*list.size());
                        if( articleIdSet.add(list.get(index).getId()) ){
                            resultList.add(list.get(index));
                        }
                    }
                }
            }
        }
        // relateList is null when there was no category or no candidates, and non-null otherwise.
        request.setAttribute("relateList", resultList);
        return "article/spdetail";
    }

    /**
     * Records that a user collected an article. The request must carry articleId and userId, and
     * userId must equal the logged-in user's id, or NO_AUTHORITY is raised. The null assertion on
     * userId runs before userId.equals, so that call never sees null.
     */
    @NeedNotLogin
    @ResponseBody
    @RequestMapping(value = "/spcollect", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> spcollect(HttpServletRequest request, HttpServletResponse response, HyArticleCollect hyArticleCollect, @RequestParam(value = "userId", required = false) String userId) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        AssertEx.assertNotNullByError(new ParamNotNullError("hyArticleCollect"), hyArticleCollect);
        AssertEx.assertNotNullByError(new ParamNotNullError("articleId"), hyArticleCollect.getArticleId());
        AssertEx.assertNotNullByError(new ParamNotNullError("userId"), userId);
        if (MUserInfo.getUserInfoValue() == null || !userId.equals(MUserInfo.getUserInfoValue().getId())) {
            throw new BusinessException(HaoyunErrors.NO_AUTHORITY);
        }

        HyArticleCollectExample collectExample = new HyArticleCollectExample();
        HyArticleCollectExample.Criteria collectExampleCriteria = collectExample.createCriteria();
        // Only records with delFlag "0" count as existing collects. A collect marked with another
        // delFlag value does not block a new one.
        collectExampleCriteria.andDelFlagEqualTo("0");
        collectExampleCriteria.andUserIdEqualTo(userId);
        collectExampleCriteria.andArticleIdEqualTo(hyArticleCollect.getArticleId());
        List<HyArticleCollect> collectList = hyArticleCollectService.selectByExample(collectExample);
        // Saving happens only when no live collect exists, so calling this twice for the same user
        // and article stores one record and reports success both times.
        if (collectList == null || collectList.size() == 0) {
            // userId and collectTime are set by the server, overriding whatever the request bound
            // into those fields.
            hyArticleCollect.setUserId(userId);
            hyArticleCollect.setCollectTime(new Date());
            boolean saveFlag = hyArticleCollectService.save(hyArticleCollect);
            if (!saveFlag) {
                throw new BusinessException(BaseErrors.UNKNOW);
            }
        }
        Map<String, Object> result = resultBuilder.putSuccess().getResult();
        return result;
    }

    /**
     * Removes a user's live collect of an article. If userId is blank after trimming, no query or
     * delete runs and success is still returned.
     */
    @NeedNotLogin
    @ResponseBody
    @RequestMapping(value = "/spremovecollect", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> spremovecollect(HttpServletRequest request, HttpServletResponse response,
                                               @RequestParam(value = "articleId", required = false) String articleId,
                                               @RequestParam(value = "userId", required = false) String userId) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        AssertEx.assertNotNullByError(new ParamNotNullError("articleId"), articleId);
        AssertEx.assertNotNullByError(new ParamNotNullError("userId"), userId);

        if (userId != null && userId.trim().length() > 0) {
            HyArticleCollectExample example = new HyArticleCollectExample();
            HyArticleCollectExample.Criteria exampleCriteria = example.createCriteria();
            exampleCriteria.andUserIdEqualTo(userId);
            exampleCriteria.andArticleIdEqualTo(articleId);
            exampleCriteria.andDelFlagEqualTo("0");
            List<HyArticleCollect> articleCollectList = hyArticleCollectService.selectByExample(example);
            // Having no live collect for this user and article is reported as BaseErrors.UNKNOW
            // rather than as success.
            if (articleCollectList == null || articleCollectList.size() == 0) {
                throw new BusinessException(BaseErrors.UNKNOW);
            }
            // Only the first matching record is deleted. If several live records exist, the others
            // remain.
            HyArticleCollect articleCollect = articleCollectList.get(0);
            // The stored record's owner must match the logged-in user. With no logged-in user,
            // NO_AUTHORITY is raised.
            if (articleCollect != null && (MUserInfo.getUserInfoValue() == null || !articleCollect.getUserId().equals(MUserInfo.getUserInfoValue().getId()))) {
                throw new BusinessException(HaoyunErrors.NO_AUTHORITY);
            }
            boolean deleteFlag = hyArticleCollectService.delete(articleCollect.getId());
            if (!deleteFlag) {
                throw new BusinessException(BaseErrors.UNKNOW);
            }
        }
        return resultBuilder.putSuccess().getResult();
    }

    /**
     * Passes followUserId, the current user's id and the isQueryFollow flag to findIsFollow, and
     * returns its map under resultHtml. The current user's id comes from MUserInfo, so a logged-in
     * user is required. An absent isQueryFollow binds to false, because the parameter is a
     * primitive boolean that Spring fills with false when missing.
     */
    @RequestMapping(value = "/follow", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> follwo(HttpServletRequest request, HttpServletResponse response,
                                      @RequestParam(value = "followUserId", required = false) String followUserId,
                                      @RequestParam(value = "followArticleId", required = false) String followArticleId,
                                      @RequestParam(value = "isQueryFollow", required = false) boolean isQueryFollow) {
        AssertEx.assertNotNullByError(new ParamNotNullError("followUserId"), followUserId);
        AssertEx.assertNotNullByError(new ParamNotNullError("followArticleId"), followArticleId);
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        Map resultMsg = sysUserFollowService.findIsFollow(followUserId, MUserInfo.getUserInfoValue().getId(), isQueryFollow);
        Map<String, Object> result = resultBuilder.putSuccess().put("resultHtml", resultMsg).getResult();
        return result;
    }

    /**
     * Passes collectUserId, collectArticleId, the current user's id and isQueryCollect to
     * findIsCollect, and returns its map under resultHtml. An absent isQueryCollect binds to
     * false, and the current user must be logged in for the id lookup.
     */
    @RequestMapping(value = "/collect", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> collect(HttpServletRequest request, HttpServletResponse response,
                                       @RequestParam(value = "collectUserId", required = false) String collectUserId,
                                       @RequestParam(value = "collectArticleId", required = false) String collectArticleId,
                                       @RequestParam(value = "isQueryCollect", required = false) boolean isQueryCollect) {
        AssertEx.assertNotNullByError(new ParamNotNullError("collectUserId"), collectUserId);
        AssertEx.assertNotNullByError(new ParamNotNullError("collectArticleId"), collectArticleId);
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        Map resultMsg = sysUserCollectService.findIsCollect(collectUserId, collectArticleId, MUserInfo.getUserInfoValue().getId(), isQueryCollect);
        Map<String, Object> result = resultBuilder.putSuccess().put("resultHtml", resultMsg).getResult();
        return result;
    }


    /**
     * Pages through articles tied to the current user's follows, using an ArticleCondition built
     * from that user's id. The whole Page object is returned under result, not copied field by
     * field.
     */
    @RequestMapping(value = "/followPage", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> followPage(HttpServletRequest request, HttpServletResponse response,
                                          @RequestParam(value = "pageNo", required = false) Integer pageNo,
                                          @RequestParam(value = "pageSize", required = false) Integer pageSize) {


        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // A null or zero value takes the default, so pageNo=0 becomes 1 and pageSize=0 becomes 10.
        // Negative values are passed through unchanged.
        pageNo = pageNo == null || pageNo == 0 ? 1 : pageNo;
        pageSize = pageSize == null || pageSize == 0 ? 10 : pageSize;

        Page<Article> page = articleService.findPageByFollow(new Page<Article>(pageNo, pageSize), new ArticleCondition(MUserInfo.getUserInfoValue().getId()));

        Map<String, Object> result = resultBuilder.putSuccess().put("result", page).getResult();
        return result;
    }

    /**
     * Same paging defaults and response shape as followPage, but for the current user's collected
     * articles.
     */
    @RequestMapping(value = "/collectPage", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> collectPage(HttpServletRequest request, HttpServletResponse response,
                                           @RequestParam(value = "pageNo", required = false) Integer pageNo,
                                           @RequestParam(value = "pageSize", required = false) Integer pageSize) {


        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        pageNo = pageNo == null || pageNo == 0 ? 1 : pageNo;
        pageSize = pageSize == null || pageSize == 0 ? 10 : pageSize;
        Page<Article> page = articleService.findPageByCollect(new Page<Article>(pageNo, pageSize), new ArticleCondition(MUserInfo.getUserInfoValue().getId()));

        Map<String, Object> result = resultBuilder.putSuccess().put("result", page).getResult();
        return result;
    }

    /**
     * Renders the hot-list page. The page gets no request attributes from this handler, and the
     * tops string is only read here.
     */
    @NeedNotLogin
    @RequestMapping(value = "/hotList", method = {RequestMethod.POST, RequestMethod.GET})
    public String hotList(HttpServletRequest request, HttpServletResponse response) {
        String articleTops = articleService.getTops();
        if (articleTops != null && !"".equals(articleTops)) {
            JSON.parseArray(articleTops);
        }
        return "article/hotList";
    }

    /**
     * Returns the configured top articles under "articles". The service stores them as a JSON
     * array in text form. A null or empty string gives an empty JSONArray, and text that is not a
     * JSON array makes fastjson throw.
     */
    @RequestMapping(value = "/hotArticleList", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    @NeedNotLogin
    public Map<String, Object> hotArticleList(HttpServletRequest request, HttpServletResponse response) {
        String articleTops = articleService.getTops();
        JSONArray array = new JSONArray();
        if (articleTops != null && !"".equals(articleTops)) {
            array = JSON.parseArray(articleTops);
        }
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        return resultBuilder.putSuccess().put("articles", array).getResult();
    }
}
