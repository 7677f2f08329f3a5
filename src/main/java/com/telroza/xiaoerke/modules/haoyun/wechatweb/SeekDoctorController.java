/*
 * Serves the expert-doctor pages and their AJAX data for the mobile web path, building on
 * AskDoctorController, from which it takes doctorInfoService, hyGraphicOrderService and the
 * selectDoctorList(Integer, Integer, DoctorVo) query. View methods copy query results and echoed
 * parameters into request attributes and return a view name under seekDoctor/. The @ResponseBody
 * methods return maps built with ResponseMapBuilder that hold a success flag plus page data. Every
 * endpoint is marked @NeedNotLogin, so the current user from MUserInfo.getUserInfoValue() may be
 * null and each method checks that before using it. No request state is kept in the controller;
 * its fields are only injected services.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.Encodes;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.cms.entity.Article;
import com.telroza.xiaoerke.modules.cms.service.ArticleService;
import com.telroza.xiaoerke.modules.haoyun.beans.HyGraphicOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.enums.GraphicOrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.publicweb.AskDoctorController;
import com.telroza.xiaoerke.modules.order.entity.RegisterServiceVo;
import com.telroza.xiaoerke.modules.order.service.RegisterService;
import com.telroza.xiaoerke.modules.sys.beans.DoctorVoBeans;
import com.telroza.xiaoerke.modules.sys.entity.Dict;
import com.telroza.xiaoerke.modules.sys.entity.DoctorHospitalRelationVo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.PayCouponExample;
import com.telroza.xiaoerke.modules.sys.entity.SysPropertyVoWithBLOBsVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.enums.CouponStatus;
import com.telroza.xiaoerke.modules.sys.service.PayCouponService;
import com.telroza.xiaoerke.modules.sys.service.SysPropertyServiceImpl;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.telroza.xiaoerke.modules.sys.utils.DictUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Description 好孕专家controller
 */
@Controller
@RequestMapping("${haoyun.mweb_path}/seekDoctor")
public class SeekDoctorController extends AskDoctorController {
    @Autowired
    private ArticleService articleService;

    /**
     * Supplies the system property whose order price doctorDetail shows.
     */
    @Autowired
    private SysPropertyServiceImpl sysPropertyService;

    /**
     * Used by doctorDetail to tell whether the doctor has any effective register entries.
     */
    @Autowired
    private RegisterService registerService;

    /**
     * Counts the current user's unused coupons for the askDoctor page.
     */
    @Autowired
    PayCouponService payCouponService;
	
    @Autowired
    UserInfoService userInfoService;
    
    /**
     * Holds the "hospital_tag" dictionary whose str1 text is the JSON tag list for the askDoctor
     * filter.
     */
    @Autowired
    MongoDictionaryService mongoDictionaryService;

    
    /**
     * Renders the ask-doctor search page with the user's unused coupon count (yhj), the echoed
     * queryStr and tag, and the parsed hospital tag array. Anonymous visitors get yhj 0.
     */
    @NeedNotLogin
    @RequestMapping(value = "/askDoctor", method = {RequestMethod.POST, RequestMethod.GET})
    public String askDoctor(HttpServletRequest request,@RequestParam(required = false, value = "queryStr") String queryStr,@RequestParam(required = false, value = "tag") String tag){
		User user = MUserInfo.getUserInfoValue();
    	// The session user is swapped for the record loaded by its id; if that lookup returns
    	// null, the coupon query is skipped and yhj stays 0.
    	if(user!=null)
    		user = userInfoService.getUserById(user.getId());
    	int yhj = 0;	
    	if(user!=null){
    		PayCouponExample query = new PayCouponExample();
    		query.createCriteria().andUserIdEqualTo(user.getId()).andStatusEqualTo(CouponStatus.NOT_USED.getValue());
    		yhj = payCouponService.countByExample(query);
    	}
    	MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("hospital_tag");
    	// str1 must hold a JSON array text, which fastjson turns into a JSONArray for the view.
    	String json = mongoDictionary.getStr1();
    	JSONArray array = JSON.parseArray(json);
    	request.setAttribute("yhj", yhj);
    	request.setAttribute("queryStr", queryStr);
    	request.setAttribute("tag", tag);
    	request.setAttribute("array", array);
    	return "seekDoctor/askDoctor";
    }
    
    
    /**
     * Returns one page of doctors filtered by the fuzzy text queryStr and the comma-separated
     * hospital ids in tag. The logged-in user's id is also set on the query when present.
     */
    @NeedNotLogin
    @ResponseBody
    @RequestMapping(value = "/selectDoctorList", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> selectDoctorList(@RequestParam(required = false, value = "pageNo") Integer pageNo,@RequestParam(required = false, value = "pageSize") Integer pageSize,@RequestParam(required = false, value = "queryStr") String queryStr,@RequestParam(required = false, value = "tag") String tag){
    	 ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
    	 DoctorVo doctorVo = new DoctorVo();
    	 if (MUserInfo.getUserInfoValue() != null) {
           doctorVo.setSysUserId(MUserInfo.getUserInfoValue().getId()); // 患者ID
         }
         if(queryStr!=null&&queryStr.trim().length()>0){
        	 doctorVo.setMohuchaxun(queryStr); 
         }
         if(tag!=null&&tag.trim().length()>0){
             // Pieces are trimmed and blanks dropped. For example, tag " 3, ,7," splits into " 3",
             // " " and "7" (split drops the trailing empty string), giving the list ["3", "7"].
             String ids[]=tag.split(",");
             List<String> list = new ArrayList<String>();  
             for (int i = 0; i < ids.length; i++) {
            	 if(ids[i].trim().length()>0){
            		 list.add(ids[i].trim());
            	 }
			}
            doctorVo.setConditionHospitalIds(list);
         }
         
    	Page<DoctorVoBeans> dataList = selectDoctorList(pageNo, pageSize,doctorVo );
    	String searchisnot = "0";
    	//首页无结果时去掉筛选条件重新查询
    	if((dataList==null||dataList.getList()==null||dataList.getList().size()<=0)&&pageNo==0){
    		 	searchisnot = "1";
          	doctorVo.setMohuchaxun("");
          	doctorVo.setConditionHospitalIds(null); // 筛选项目
          	dataList = selectDoctorList(pageNo, pageSize,doctorVo );
    	}
    	return resultBuilder.putSuccess().put("page",dataList).put("searchisnot", searchisnot).getResult();
    }
    
    /**
     * 专家列表
     * @return
     */
    @NeedNotLogin
    @RequestMapping(value = "/seekDoctorList", method = {RequestMethod.POST, RequestMethod.GET})
    public String seekDoctorList(HttpServletRequest request, HttpServletResponse response){
        DoctorVo vo=new DoctorVo();
        int pageNo=0;
        int pageSize=10;
        if(request.getParameter("pageNo")!=null){
        	pageNo=Integer.parseInt(request.getParameter("pageNo"));
        }
        if(request.getParameter("pageSize")!=null){
        	pageSize=Integer.parseInt(request.getParameter("pageSize"));
        }

        if(request.getParameter("city_name")!=null){
            // The value is URL-decoded and then stripped of every whitespace character, so "New
            // York\n" becomes "NewYork".
            String cityName=Encodes.urlDecode(request.getParameter("city_name"));
            vo.setCityName(cityName.replaceAll("\\n", "").replaceAll("\\s*", ""));
        }
        if(request.getParameter("department")!=null){
            String department=Encodes.urlDecode(request.getParameter("department"));
            vo.setDepartment(department.replaceAll("\\n", "").replaceAll("\\s*", ""));
        }

        String service_type = request.getParameter("service_type");
        // Only service_type "1" adds the isConsultGraphic 0 condition. Any other value, or none,
        // leaves it unset, and the raw value is passed back to the view either way.
        if(service_type!= null && service_type.equals("1")){
        	vo.setIsConsultGraphic(0); //在线有查询
        }
        
        vo.setIsDisplay("display"); //允许显示在首页
        
        List<Dict> list = DictUtils.getDictList("sys_city"); //城市
        // 科室列表
        List<DoctorHospitalRelationVo> dhrList=doctorInfoService.queryAllDepartment();
        request.setAttribute("dhrList", dhrList);
        request.setAttribute("department", vo.getDepartment());
        request.setAttribute("cityName", vo.getCityName());
        request.setAttribute("city_list", list);
        request.setAttribute("service_type", service_type);
        return "seekDoctor/seekDoctorList";
    }
    
    /**
     * Returns one page of displayable doctors filtered by city and department; empty strings count
     * as no filter. pageNo and pageSize must be present and numeric, because Integer.parseInt
     * throws NumberFormatException on null or non-digit text.
     */
    @NeedNotLogin
    @ResponseBody
    @RequestMapping(value = "/seekDoctorAJAXList", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> seekDoctorAJAXList(HttpServletRequest request, HttpServletResponse response,
    		@RequestParam(required = false, value = "city_name") String cityName,@RequestParam(required = false, value = "department") String department){
        DoctorVo vo=new DoctorVo();
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        if(cityName!=null&&!"".equals(cityName)){
        	vo.setCityName(cityName);
        }
        if(department!=null&&!"".equals(department)){
        	vo.setDepartment(department);
        }
        String pageNo = request.getParameter("pageNo");
        String pageSize = request.getParameter("pageSize");
        vo.setIsDisplay("display");
        Page<DoctorVo> page = doctorInfoService.findDoctorByNameOrByHospitalNamePage(new Page<DoctorVo>(Integer.parseInt(pageNo), Integer.parseInt(pageSize)), vo);
        return resultBuilder.putSuccess().put("page",page).getResult();
    }

	/**
	 * Ignores the request and always answers with just the success flag.
	 */
	@NeedNotLogin
	@ResponseBody
	@RequestMapping(value = "/orderStatus", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String, Object> orderStatus(HttpServletRequest request,HttpServletResponse response) {
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		return resultBuilder.putSuccess().getResult();
	}

    /**
     * Renders the detail page for the doctor given by the "id" parameter. It gathers the doctor
     * record with minimum prices, the first 10 articles, up to 3 headline articles, the consult
     * price, whether any effective register entry exists, and the current user's paid-order state
     * with this doctor.
     */
    @NeedNotLogin
    @RequestMapping(value = "/doctorDetail", method = {RequestMethod.POST, RequestMethod.GET})
    public String doctorDetail(HttpServletRequest request, HttpServletResponse response){
        DoctorVo vo=new DoctorVo();
        Article article = new Article();
        String doctorId = request.getParameter("id");
        vo.setId(doctorId);
        vo.setRelationType("1");  //主要就诊 ， 其余值： 所有就诊
        article.setDoctorId(doctorId);
        int pageNo = 0;
        int pageSize = 10;
        Page<Article> page = articleService.queryArticleListByDoctorIdPage(new Page<Article>(pageNo, pageSize), article);
        // Takes the first record returned for the id with relationType "1".
        DoctorVo doctorVo = ((List<DoctorVo>)doctorInfoService.findDoctorDetailInfo(vo)).get(0);
        //查询最低价格 最低手术价格
		doctorInfoService.loadDoctorMinPrice(doctorVo);
		doctorInfoService.loadDoctorMinOperationPrice(doctorVo);
		
		//专家头条
		int pageArticleNo = 1;
        int pageArticleSize = 3;
	    // Headlines use page 1 with size 3, while the article list above uses page 0 with size 10.
	    Page<Article> pageArticle = articleService.findByDoctorHeadLinesPage(new Page<Article>(pageArticleNo, pageArticleSize), article);

	    SysPropertyVoWithBLOBsVo sysPropertyVoWithBLOBsVo = sysPropertyService.querySysProperty();
        // orderPrice is truncated to an int and then divided by 100.0, so a stored 2500 is shown
        // as 25.0.
        Double price = sysPropertyVoWithBLOBsVo.getOrderPrice().intValue()/100.0;
        request.setAttribute("price", price);
        request.setAttribute("doctorVo", doctorVo);
        request.setAttribute("articleList", page);
        // The doctorHeadLines attribute is set only when there is at least one headline, so the
        // view sees it as absent rather than empty.
        if(pageArticle.getList()!=null && pageArticle.getList().size()>0){
        	List<Article> articleHeadLines = pageArticle.getList();
        	request.setAttribute("doctorHeadLines", articleHeadLines);
        }
        // articleListSize is the number of rows on this page (at most 10), and articleAllSize is
        // the total count reported by the page.
        request.setAttribute("articleListSize",page.getList().size());
        request.setAttribute("articleAllSize",page.getCount());
        //查询号源剩余
		RegisterServiceVo registerServiceVo = new RegisterServiceVo();
		registerServiceVo.setSysDoctorId(doctorId);
		Page<RegisterServiceVo> pageCondition = new Page<RegisterServiceVo>(pageNo, pageSize);
		Page<RegisterServiceVo> pageNumberSource = registerService.findEffectiveRegisterList(pageCondition,registerServiceVo);
		Integer numberSource = 0;
		// numberSource is a 0/1 flag based only on whether the first page of 10 effective entries
		// is non-empty; it is not a count.
		if(pageNumberSource.getList()!=null && pageNumberSource.getList().size()>0){//有号源
			numberSource = 1;
		}
		User currentLoginUse = null;
		String orderstatus = "none";
		// orderstatus is "none" for anonymous users or when no PAYED order exists. It is "start"
		// when the first such order exists, and "chat" when that order also has a non-empty
		// userfirstask, in which case orderid is exposed too.
		if(MUserInfo.getUserInfoValue()!=null&&MUserInfo.getUserInfoValue().getId() != null){
		currentLoginUse = MUserInfo.getUserInfoValue();
			HyGraphicOrderCondition hgoc = new HyGraphicOrderCondition();
			hgoc.setDoctor(doctorVo);
			hgoc.setUser(currentLoginUse);
			hgoc.setOrderStatus1(GraphicOrderStatusEnum.PAYED.getValue());
			
			List<HyGraphicOrder> list = hyGraphicOrderService.findListByStatusCondition(hgoc);
			if (list != null && list.size() > 0) {
				HyGraphicOrder order = list.get(0);
				orderstatus="start";
				if (order.getUserfirstask()!=null&&!"".equals(order.getUserfirstask())){
					orderstatus="chat";
					request.setAttribute("orderid", order.getId());
				}
			}
		}
        request.setAttribute("orderstatus", orderstatus);
        request.setAttribute("numberSource", numberSource);
        return "seekDoctor/doctorDetail";
    }

    /**
     * Returns one page of the given doctor's articles. A missing or empty pageSize defaults to
     * "10", but pageNo has no default and must be numeric.
     */
    @NeedNotLogin
    @ResponseBody
    @RequestMapping(value = "/seekDoctorArticleAJAXList", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> seekDoctorArticleAJAXList(HttpServletRequest request, HttpServletResponse response){
        Article article = new Article();
        String doctorId = request.getParameter("doctorId");
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        String pageNo = request.getParameter("pageNo");
        String pageSize = request.getParameter("pageSize");
        if(request.getParameter("pageSize") == null || request.getParameter("pageSize").equals("")){
            pageSize = "10";
        }
        article.setDoctorId(doctorId);
        Page<Article> page = articleService.queryArticleListByDoctorIdPage(new Page<Article>(Integer.parseInt(pageNo), Integer.parseInt(pageSize)), article);
        return resultBuilder.putSuccess().put("page",page).getResult();
    }

    /**
     * Returns one page of the doctor's headline articles as flat pageNo, pageSize, count and data
     * entries. pageNo defaults to 1 and pageSize to 10 when missing or empty.
     */
    @NeedNotLogin
    @RequestMapping(value = "/more_list",method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> more_list(Article article,HttpServletRequest request, HttpServletResponse response){
            ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
            String pageNoStr = request.getParameter("pageNo");
            String pageSizeStr = request.getParameter("pageSize");
            int pageNo = 1;
            int pageSize = 10;
            if(pageNoStr!=null&&!pageNoStr.equals("")){
                pageNo= Integer.parseInt(pageNoStr);
            }
            if(pageSizeStr!=null&&!pageSizeStr.equals("")){
                pageSize = Integer.parseInt(pageSizeStr);
            }
        String doctorId = request.getParameter("doctorId");
        // The bound Article argument is replaced, so only doctorId from the request filters the
        // query.
        article = new Article();
        article.setDoctorId(doctorId);
        Page<Article> pageCondition = new Page<Article>(pageNo, pageSize);
        Page<Article> page = articleService.findByDoctorHeadLinesPage(pageCondition, article);
            Map<String, Object> result = resultBuilder.putSuccess().
                    put("pageNo", page.getPageNo()).
                    put("pageSize", page.getPageSize()).
                    put("count", page.getCount()).
                    put("data",page.getList()).getResult();
            return result;

    }

    /**
     * Renders the article list view and passes along only the doctorId parameter; no articles are
     * loaded here.
     */
    @RequestMapping(value = "/doctorArticleList",method = {RequestMethod.POST, RequestMethod.GET})
    @NeedNotLogin
    public String all_list(Article article,HttpServletRequest request, HttpServletResponse response){
        request.setAttribute("doctorId", request.getParameter("doctorId"));
        return "seekDoctor/doctorArticleList";
    }
}
