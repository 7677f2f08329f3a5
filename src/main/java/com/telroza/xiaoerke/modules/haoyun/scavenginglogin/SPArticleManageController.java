/*
 * Lets the current doctor, identified by ScavengDoctorInfo, write, save, submit, list and delete
 * their own articles. writearticle fills the edit form. saveDraft stores an article with status
 * "3" and redirects to the draft list, and commitArticle stores it with status "2" and redirects
 * to the audit list. The list handlers query by the current doctor, a status and delFlag "0":
 * draftarticle uses "3", auditArticleList "2", passArticleList "0" and failArticleList "1". The
 * last three also publish counts for statuses "2", "0" and "1". Every handler that reads or
 * changes an existing record by id first checks through isOwner that the stored doctorUserId
 * matches the current user.
 */
package com.telroza.xiaoerke.modules.haoyun.scavenginglogin;

import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.web.BaseController;
import com.telroza.xiaoerke.modules.cms.entity.Article;
import com.telroza.xiaoerke.modules.cms.entity.Category;
import com.telroza.xiaoerke.modules.cms.entity.CmsCategoryExample;
import com.telroza.xiaoerke.modules.cms.enums.CategoryModuleEnum;
import com.telroza.xiaoerke.modules.cms.service.ArticleService;
import com.telroza.xiaoerke.modules.cms.service.CategoryService;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorArticleVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorArticle;
import com.telroza.xiaoerke.modules.haoyun.example.HyDoctorArticleExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorArticleService;
import com.telroza.xiaoerke.modules.haoyun.web.ScavengDoctorInfo;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping(value = "${haoyun.scavenging_path}/articlemanage")
public class SPArticleManageController extends BaseController {

	/**
	 * Stores, loads, lists and deletes the doctor-side article records.
	 */
	@Autowired
    HyDoctorArticleService hyDoctorArticleService;
	/**
	 * Used only in deletearticle to remove the linked CMS Article.
	 */
	@Autowired
	ArticleService articleService;
	
    /**
     * Supplies the category passed to the writing form.
     */
    @Autowired
    private CategoryService categoryService;
	
	/**
	 * With a non-blank dArticleId, the stored article is shown only when it exists and belongs to
	 * the current doctor; otherwise the form opens with an empty HyDoctorArticleVo, so another
	 * doctor's id yields a blank form instead of an error.
	 */
	@RequestMapping(value = "/writearticle",method = {RequestMethod.POST, RequestMethod.GET})
    public String  writearticle(HttpServletRequest request, HttpServletResponse response,Model model,String dArticleId) throws IOException {
		HyDoctorArticleVo doctorArticleVo = new HyDoctorArticleVo();
		if(dArticleId!=null && dArticleId.trim().length()>0){
			HyDoctorArticleVo foundVo = hyDoctorArticleService.findVoById(dArticleId);
			if(foundVo!=null && isOwner(foundVo.getDoctorUserId())){
				doctorArticleVo = foundVo;
			}
		}
		//查询文章分类
		CmsCategoryExample categoryExample = new CmsCategoryExample();
		CmsCategoryExample.Criteria categoryExampleCriteria = categoryExample.createCriteria();
		// Restricts categories to those with parent id "1" in the REPOSITORY module.
		categoryExampleCriteria.andParentIdEqualTo("1");
		categoryExampleCriteria.andModuleEqualTo(CategoryModuleEnum.REPOSITORY.getValue());
		List<Category> categoryList = categoryService.findByExample(categoryExample);
		
		Category category = new Category();
		// Only the first match is used, so its order depends on categoryService. With no match, an
		// empty Category is passed so the view still gets a non-null attribute.
		if(categoryList!=null && categoryList.size()>0){
			category = categoryList.get(0);
		}
		
		model.addAttribute("doctorArticleVo", doctorArticleVo);
		model.addAttribute("user", ScavengDoctorInfo.getUser());
		model.addAttribute("category", category);
		return "doctorScaven/write_article";
	}

	/**
	 * 保存将文章存为草稿
	 */
	@RequestMapping(value = "/saveDraft",method = {RequestMethod.POST, RequestMethod.GET})
    public void saveDraft(HttpServletRequest request, HttpServletResponse response,HyDoctorArticleVo vo){
		// vo is checked against null with a ParamNotNullError before any of its fields are read.
		AssertEx.assertNotNullByError(new ParamNotNullError("vo"), vo);
		// When an id is given and the record belongs to another doctor, the method returns with no
		// redirect. An id that finds no record falls through and is saved like any other.
		if(vo.getId()!=null && vo.getId().trim().length()>0){
			HyDoctorArticle existing = hyDoctorArticleService.findById(vo.getId());
			if(existing!=null && !isOwner(existing.getDoctorUserId())){
				return;
			}
		}
		// The owner is always overwritten with the current user, so any doctorUserId bound from
		// the request is ignored.
		vo.setDoctorUserId(ScavengDoctorInfo.getUserId());
		// Status "3" is the value draftarticle filters on, so the saved article appears in the
		// draft list.
		vo.setStatus("3");
		vo.getArticleVo().setDelFlag("2");
		vo.getArticleVo().setUpdateBy(ScavengDoctorInfo.getUser());
		// createBy is set only when there is no id, that is, for a new article. For an existing
		// one it is left as bound from the request.
		if(vo.getId()==null ||vo.getId().trim().length()==0){
			vo.getArticleVo().setCreateBy(ScavengDoctorInfo.getUser());
		}
		this.hyDoctorArticleService.saveOrUpdate(vo);
		try {
			// The redirect is relative to the current path. An IOException is only printed and the
			// request ends normally.
			response.sendRedirect("draftarticle.do");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 提交文章
	 */
	@RequestMapping(value = "/commitArticle",method = {RequestMethod.POST, RequestMethod.GET})
    public void commitArticle(HttpServletRequest request, HttpServletResponse response,HyDoctorArticleVo vo){
		// Same guard as saveDraft: vo is checked against null before use.
		AssertEx.assertNotNullByError(new ParamNotNullError("vo"), vo);
		// A non-owner's id returns silently with no redirect, exactly as in saveDraft.
		if(vo.getId()!=null && vo.getId().trim().length()>0){
			HyDoctorArticle existing = hyDoctorArticleService.findById(vo.getId());
			if(existing!=null && !isOwner(existing.getDoctorUserId())){
				return;
			}
		}
		vo.setDoctorUserId(ScavengDoctorInfo.getUserId());
		// Status "2" is what the audit list and the auditNum count query, so a committed article
		// leaves the draft list.
		vo.setStatus("2");
		vo.getArticleVo().setDelFlag("2");
		vo.getArticleVo().setUpdateBy(ScavengDoctorInfo.getUser());
		// As in saveDraft, the creator is set only when there is no id.
		if(vo.getId()==null ||vo.getId().trim().length()==0){
			vo.getArticleVo().setCreateBy(ScavengDoctorInfo.getUser());
		}
		this.hyDoctorArticleService.saveOrUpdate(vo);
		try {
			// After committing, the doctor lands on the audit list instead of the draft list.
			response.sendRedirect("auditArticleList.do");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//进入草稿列表
	@RequestMapping(value = "/draftarticle",method = {RequestMethod.POST, RequestMethod.GET})
	public String  draftarticle(HttpServletRequest request, HttpServletResponse response,Model model, @RequestParam(value = "pageNo", required = false) Integer pageNo,@RequestParam(value = "pageSize", required = false) Integer pageSize){
		// Missing or non-positive paging values fall back to page 1 and size 10.
		if(pageNo==null || pageNo<=0){
			pageNo=1;
		}
		if(pageSize==null || pageSize<=0){
			pageSize=10;
		}
		HyDoctorArticleExample example= new HyDoctorArticleExample();
		HyDoctorArticleExample.Criteria criteria = example.createCriteria();
		// Drafts are limited to the current doctor, status "3" and delFlag "0".
		criteria.andDoctorUserIdEqualTo(ScavengDoctorInfo.getUserId());
		criteria.andStatusEqualTo("3");
		criteria.andDelFlagEqualTo("0");
		// The second argument is null, and the whole matching list is put on the model.
		List<HyDoctorArticleVo> list = hyDoctorArticleService.findVoByList(example,null);
		model.addAttribute("list", list);
		model.addAttribute("user", ScavengDoctorInfo.getUser());
		return "doctorScaven/draftArticleList";
	}
	
	
	//进入文章审核通过列表
	@RequestMapping(value = "/passArticleList",method = {RequestMethod.POST, RequestMethod.GET})
    public String  passArticleList(HttpServletRequest request, HttpServletResponse response,Model model, @RequestParam(value = "pageNo", required = false) Integer pageNo,@RequestParam(value = "pageSize", required = false) Integer pageSize){
        // Same defaults as draftarticle: page 1, size 10.
        if(pageNo==null || pageNo<=0){
			pageNo=1;
		}
		if(pageSize==null || pageSize<=0){
			pageSize=10;
		}
		// The three queries below differ only in status, giving the counts shown beside every list
		// page.
		HyDoctorArticleExample auditExample= new HyDoctorArticleExample();
		HyDoctorArticleExample.Criteria auditExampleCriteria = auditExample.createCriteria();
		auditExampleCriteria.andDoctorUserIdEqualTo(ScavengDoctorInfo.getUserId());
		auditExampleCriteria.andStatusEqualTo("2");
		auditExampleCriteria.andDelFlagEqualTo("0");
		List<HyDoctorArticleVo> auditList = hyDoctorArticleService.findVoByList(auditExample,null);
		// A null or empty result gives a count of 0. For example, two status "2" articles give
		// auditNum 2.
		if(auditList!=null && auditList.size()>0){
			model.addAttribute("auditNum", auditList.size());
		}else{
			model.addAttribute("auditNum", 0);
		}
		
		HyDoctorArticleExample passExample= new HyDoctorArticleExample();
		HyDoctorArticleExample.Criteria passExampleCriteria = passExample.createCriteria();
		passExampleCriteria.andDoctorUserIdEqualTo(ScavengDoctorInfo.getUserId());
		// This page lists status "0" articles, and their count becomes passNum.
		passExampleCriteria.andStatusEqualTo("0");
		passExampleCriteria.andDelFlagEqualTo("0");
		List<HyDoctorArticleVo> passList = hyDoctorArticleService.findVoByList(passExample,null);
		if(passList!=null && passList.size()>0){
			model.addAttribute("passNum", passList.size());
		}else{
			model.addAttribute("passNum", 0);
		}
		
		HyDoctorArticleExample failExample= new HyDoctorArticleExample();
		HyDoctorArticleExample.Criteria failExampleCriteria = failExample.createCriteria();
		failExampleCriteria.andDoctorUserIdEqualTo(ScavengDoctorInfo.getUserId());
		// Status "1" articles are counted as failNum.
		failExampleCriteria.andStatusEqualTo("1");
		failExampleCriteria.andDelFlagEqualTo("0");
		List<HyDoctorArticleVo> failList = hyDoctorArticleService.findVoByList(failExample,null);
		if(failList!=null && failList.size()>0){
			model.addAttribute("failNum", failList.size());
		}else{
			model.addAttribute("failNum", 0);
		}
			
		// Of the three queried lists, only the status "0" list is displayed here; the other two
		// supply counts only.
		model.addAttribute("list", passList);
		model.addAttribute("user", ScavengDoctorInfo.getUser());
		return "doctorScaven/passArticleList";
	}
	
	//进入文章正在审核列表
	@RequestMapping(value = "/auditArticleList",method = {RequestMethod.POST, RequestMethod.GET})
    public String  auditArticleList(HttpServletRequest request, HttpServletResponse response,Model model, @RequestParam(value = "pageNo", required = false) Integer pageNo,@RequestParam(value = "pageSize", required = false) Integer pageSize){
        // Missing or non-positive paging values fall back to 1 and 10, as in the other list
        // handlers.
        if(pageNo==null || pageNo<=0){
			pageNo=1;
		}
		if(pageSize==null || pageSize<=0){
			pageSize=10;
		}
		// Counts are computed the same way as in passArticleList, so all three pages show matching
		// totals.
		HyDoctorArticleExample auditExample= new HyDoctorArticleExample();
		HyDoctorArticleExample.Criteria auditExampleCriteria = auditExample.createCriteria();
		auditExampleCriteria.andDoctorUserIdEqualTo(ScavengDoctorInfo.getUserId());
		auditExampleCriteria.andStatusEqualTo("2");
		auditExampleCriteria.andDelFlagEqualTo("0");
		List<HyDoctorArticleVo> auditList = hyDoctorArticleService.findVoByList(auditExample,null);
		// For example, one pending and zero failed articles give auditNum 1 and failNum 0.
		if(auditList!=null && auditList.size()>0){
			model.addAttribute("auditNum", auditList.size());
		}else{
			model.addAttribute("auditNum", 0);
		}
		
		HyDoctorArticleExample passExample= new HyDoctorArticleExample();
		HyDoctorArticleExample.Criteria passExampleCriteria = passExample.createCriteria();
		passExampleCriteria.andDoctorUserIdEqualTo(ScavengDoctorInfo.getUserId());
		passExampleCriteria.andStatusEqualTo("0");
		passExampleCriteria.andDelFlagEqualTo("0");
		List<HyDoctorArticleVo> passList = hyDoctorArticleService.findVoByList(passExample,null);
		if(passList!=null && passList.size()>0){
			model.addAttribute("passNum", passList.size());
		}else{
			model.addAttribute("passNum", 0);
		}
		
		HyDoctorArticleExample failExample= new HyDoctorArticleExample();
		HyDoctorArticleExample.Criteria failExampleCriteria = failExample.createCriteria();
		failExampleCriteria.andDoctorUserIdEqualTo(ScavengDoctorInfo.getUserId());
		failExampleCriteria.andStatusEqualTo("1");
		failExampleCriteria.andDelFlagEqualTo("0");
		List<HyDoctorArticleVo> failList = hyDoctorArticleService.findVoByList(failExample,null);
		if(failList!=null && failList.size()>0){
			model.addAttribute("failNum", failList.size());
		}else{
			model.addAttribute("failNum", 0);
		}
		
		// Here the status "2" list is the one displayed.
		model.addAttribute("list", auditList);
		model.addAttribute("user", ScavengDoctorInfo.getUser());
		return "doctorScaven/auditArticleList";
	}
	
	//进入审核失败的列表
	@RequestMapping(value = "/failArticleList",method = {RequestMethod.POST, RequestMethod.GET})
    public String  failArticleList(HttpServletRequest request, HttpServletResponse response,Model model, @RequestParam(value = "pageNo", required = false) Integer pageNo,@RequestParam(value = "pageSize", required = false) Integer pageSize){
        // Missing or non-positive paging values fall back to 1 and 10, as in the other list
        // handlers.
        if(pageNo==null || pageNo<=0){
			pageNo=1;
		}
		if(pageSize==null || pageSize<=0){
			pageSize=10;
		}
		// The same three status counts are built again so this page's summary matches the other
		// two.
		HyDoctorArticleExample auditExample= new HyDoctorArticleExample();
		HyDoctorArticleExample.Criteria auditExampleCriteria = auditExample.createCriteria();
		auditExampleCriteria.andDoctorUserIdEqualTo(ScavengDoctorInfo.getUserId());
		auditExampleCriteria.andStatusEqualTo("2");
		auditExampleCriteria.andDelFlagEqualTo("0");
		List<HyDoctorArticleVo> auditList = hyDoctorArticleService.findVoByList(auditExample,null);
		if(auditList!=null && auditList.size()>0){
			model.addAttribute("auditNum", auditList.size());
		}else{
			model.addAttribute("auditNum", 0);
		}
		
		HyDoctorArticleExample passExample= new HyDoctorArticleExample();
		HyDoctorArticleExample.Criteria passExampleCriteria = passExample.createCriteria();
		passExampleCriteria.andDoctorUserIdEqualTo(ScavengDoctorInfo.getUserId());
		passExampleCriteria.andStatusEqualTo("0");
		passExampleCriteria.andDelFlagEqualTo("0");
		List<HyDoctorArticleVo> passList = hyDoctorArticleService.findVoByList(passExample,null);
		if(passList!=null && passList.size()>0){
			model.addAttribute("passNum", passList.size());
		}else{
			model.addAttribute("passNum", 0);
		}
		
		HyDoctorArticleExample failExample= new HyDoctorArticleExample();
		HyDoctorArticleExample.Criteria failExampleCriteria = failExample.createCriteria();
		failExampleCriteria.andDoctorUserIdEqualTo(ScavengDoctorInfo.getUserId());
		failExampleCriteria.andStatusEqualTo("1");
		failExampleCriteria.andDelFlagEqualTo("0");
		List<HyDoctorArticleVo> failList = hyDoctorArticleService.findVoByList(failExample,null);
		// A null or empty failed list gives failNum 0, so the view always receives a number.
		if(failList!=null && failList.size()>0){
			model.addAttribute("failNum", failList.size());
		}else{
			model.addAttribute("failNum", 0);
		}
		
		// This page displays the status "1" list.
		model.addAttribute("list", failList);
		model.addAttribute("user", ScavengDoctorInfo.getUser());
		return "doctorScaven/failArticleList";
	}
	
	@RequestMapping(value = "/deletearticle",method = {RequestMethod.POST, RequestMethod.GET})
    public void  deletearticle(HttpServletRequest request, HttpServletResponse response,@RequestParam(required=false) String dArticleId){
        // Nothing is deleted for a blank id, a missing record or another doctor's record, but each
        // case still redirects to the draft list.
        if(dArticleId!=null && dArticleId.trim().length()>0){
        	HyDoctorArticle hyDoctorArticle = hyDoctorArticleService.findById(dArticleId);
        	if(hyDoctorArticle!=null && isOwner(hyDoctorArticle.getDoctorUserId())){
        		hyDoctorArticle.setDelFlag("1");
        		// The doctor article is deleted by id first, then the CMS Article it points to via
        		// articleId.
        		hyDoctorArticleService.delete(dArticleId);
        		//删除该文章
        		Article article=new Article();
        		article.setId(hyDoctorArticle.getArticleId());
        		articleService.delete(article);
        	}
        }
        try {
			// Redirects to the draft list whatever the outcome. An IOException is only printed.
			response.sendRedirect("draftarticle.do");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null owner is never a match. Otherwise the stored value must equal the current user id;
	 * for example, a stored "u1" matches only while ScavengDoctorInfo.getUserId() returns "u1".
	 */
	private boolean isOwner(Object doctorUserId){
		return doctorUserId!=null && doctorUserId.equals(ScavengDoctorInfo.getUserId());
	}
}
