/*
 * Spring MVC controller for article comments on the mobile web path. more_list returns a JSON page
 * of visible comments, optionally filtered by content id. comment_list forwards the content id to
 * a view template. save_comment escapes angle brackets in the text and fills author fields from
 * the current MUserInfo user when one is set. It then stores the comment as visible or pending,
 * depending on the article's audit setting. Saving needs a non-empty contentId, otherwise a
 * BusinessException is thrown.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.cms.entity.Article;
import com.telroza.xiaoerke.modules.cms.entity.Comment;
import com.telroza.xiaoerke.modules.cms.service.ArticleService;
import com.telroza.xiaoerke.modules.cms.service.CommentService;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${haoyun.mweb_path}/comment")
public class HyWCommentController {

    @Autowired
    private CommentService commentService;
    @Autowired
    private UserInfoService userInfoService;
    @Autowired
    private ArticleService articleService;

    //分页查询更多评论列表信息
    @RequestMapping(value = "/more_list", method = {RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    @NeedNotLogin
    public Map<String,Object> more_list(HttpServletRequest request, HttpServletResponse response){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        String pageNoStr = request.getParameter("pageNo");
        String pageSizeStr = request.getParameter("pageSize");
        String contentId = request.getParameter("contentId");
        // These defaults (page 1, ten rows) apply when a parameter is missing or empty; a
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        int pageNo = 1;
        int pageSize = 10;
        if(pageNoStr!=null && !pageNoStr.equals("")){
            pageNo = Integer.parseInt(pageNoStr);
        }
        if(pageSizeStr!=null && !pageSizeStr.equals("")){
            pageSize = Integer.parseInt(pageSizeStr);
        }
        Page<Comment> pageCondition = new Page<Comment>(pageNo,pageSize);
        Comment comment = new Comment();
        // delFlag "0" limits the list to visible comments, so comments saved with "2" by
        // save_comment while awaiting audit are left out.
        comment.setDelFlag("0");

        // With no contentId the example entity carries no content filter, so the query is not
        // narrowed to one article.
        if(contentId != null && !contentId.equals("")){
            comment.setContentId(contentId);
        }

        Page<Comment> page = commentService.findPage(pageCondition,comment);
        //用于计算page对象中的几个参数
        page.initialize();
        // Values are read after initialize(), so pageNo, count and pageLast reflect the
        // recalculated page rather than the raw request values.
        Map<String,Object> result = resultBuilder.putSuccess()
                .put("pageNo",page.getPageNo())
                .put("pageSize",page.getPageSize())
                .put("count",page.getCount())
                .put("data",page.getList())
                .put("pageLast",page.getLast())
                .getResult();
        return result;
    }

    // 到评论列表页面
    @RequestMapping(value = "/comment_list", method = {RequestMethod.POST,RequestMethod.GET})
    @NeedNotLogin
    public String comment_list(HttpServletRequest request, HttpServletResponse response){
        String contentId = request.getParameter("contentId");
        if(contentId != null && !contentId.equals("")) {
            // The attribute is only set for a non-empty id, so the view sees no contentId
            // attribute otherwise.
            request.setAttribute("contentId", contentId);
        }
        return "article/comment_list";
    }

    //保存评论
    @RequestMapping(value = "/save_comment", method = {RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public Map<String,Object> save_comment(HttpServletRequest request, HttpServletResponse response){
        String contentId = request.getParameter("contentId");
        String comment = request.getParameter("comment");
        // Escaping runs before the contentId check; a null or blank comment passes through
        // unchanged.
        comment = escapeHtml(comment);
        if(contentId != null && !contentId.equals("")) {
            Comment po = new Comment();
            // This method lacks NeedNotLogin, yet author fields are filled only when MUserInfo
            // holds a user with an id; otherwise name, userId, openid and headimgurl stay unset.
            if (MUserInfo.getUserInfoValue() != null && MUserInfo.getUserInfoValue().getId() != null) {
                User user = userInfoService.getUserById(MUserInfo.getUserInfoValue().getId());
                po.setName(user.getName());
                po.setUserId(user.getId());
                po.setOpenid(user.getOpenid());
                po.setHeadimgurl(user.getFullPhoto());
            }
            // 判断该文章是否需要审核
            Article article = new Article();
            article.setId(contentId);
            // The result is later dereferenced with isAudit.equals, so it must not be null.
            String isAudit = articleService.articleIsAudit(article);
            po.setContentId(contentId);
            po.setContent(comment);
            po.setCreateDate(new Date());
            // For example, isAudit "0" gives delFlag "0" and saveComment, while any other value
            // such as "2" gives delFlag "2" and a plain save.
            if (isAudit.equals("0")) { // 0--通过，2--审核
                po.setDelFlag("0");
            } else {
                po.setDelFlag("2");
            }
            // The remote address is as seen by the servlet container.
            po.setIp(request.getRemoteAddr());
            if (isAudit.equals("0")) {
                commentService.saveComment(po);
            } else {
                commentService.save(po);
            }
        }else{
            throw new BusinessException(HaoyunErrors.ARTICLEID_NOT_NULL);
        }
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        Map<String,Object> result = resultBuilder.putSuccess().getResult();
        return result;
    }

    /**
     * Each "<" becomes "&lt" and each ">" becomes "&gt", so "<b>" turns into "&ltb&gt"; neither
     * character is special in the regex used by replaceAll.
     */
    private String escapeHtml(String str) {
        if (str == null || str.trim().length() <= 0) {
            return str;
        }
        String newstr = str.replaceAll("<", "&lt");
        newstr = newstr.replaceAll(">", "&gt");
        return newstr;
    }
}
