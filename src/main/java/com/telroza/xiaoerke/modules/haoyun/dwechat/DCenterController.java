/*
 * Serves the doctor-side pages and JSON endpoints under the doctor path. Page handlers put data on
 * the request as attributes for the views: income, the graphic-consultation price picker and the
 * home page. They then return a view name. The @ResponseBody handlers change the doctor's
 * graphic-consultation settings and avatar, and return paged orders. Every handler that needs the
 * caller reads the logged-in doctor from DMUserInfo.getDoctorInfo(), casting it to
 * DoctorInfoCookie in some handlers and to User in others. updateHeadJsonp runs updateHead first
 * and relies on it having stored the changed user in MUserInfo before rebuilding the cookie
 * payload.
 */
package com.telroza.xiaoerke.modules.haoyun.dwechat;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.DMUserInfo;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.WCurrentUserUtil;
import com.telroza.xiaoerke.common.web.JsonpUtils;
import com.telroza.xiaoerke.modules.haoyun.beans.HyGraphicOrderVo;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorInfoCookie;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserAccount;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorHospitalRelationService;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountService;
import com.telroza.xiaoerke.modules.sys.entity.DoctorHospitalRelationVo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.telroza.xiaoerke.modules.sys.service.impl.UserInfoServiceImpl;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${haoyun.dmweb_path}/doctor")
public class DCenterController {

    @Autowired
    private HyGraphicOrderService hyGraphicOrderService;
    @Autowired
    private DoctorInfoService doctorInfoService;
    @Autowired
    private UserInfoService userInfoService;
    @Autowired
    DoctorHospitalRelationService doctorHospitalRelationService;
    @Autowired
    UserInfoServiceImpl userInfoServiceImpl;
    @Autowired
    SysUserAccountService sysUserAccountService;
    @Autowired
    MongoDictionaryService mongoDictionaryService;
    /*
	* 订单管理
	*/
    @RequestMapping(value = "/order_list", method = {RequestMethod.POST, RequestMethod.GET})
    public String OrderList() {
        return "doctor/order_list";
    }
    /*
	* 收入
	*/

    @RequestMapping(value = "/income", method = {RequestMethod.POST, RequestMethod.GET})
    public String openIncome(HttpServletRequest request, @RequestParam(required = false, value = "docterId") String docterId) {
        // income stays 0 when docterId is missing or empty; the id comes from the request
        // parameter, not from the session doctor used for the balance below.
        Float income = 0f;
        if (docterId != null && docterId.length() > 0) {
            income = hyGraphicOrderService.findIncome(docterId);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DoctorInfoCookie doctor = (DoctorInfoCookie) DMUserInfo.getDoctorInfo();
        // The balance is only queried when a doctor is in session; otherwise the view gets a null
        // sysUserAccount.
        SysUserAccount sysUserAccount = doctor == null ? null : sysUserAccountService.queryBalanceByUserId(doctor.getId());
        request.setAttribute("currentTime", sdf.format(new Date()));
        request.setAttribute("income", income);
        request.setAttribute("sysUserAccount", sysUserAccount);

        return "doctor/income";
    }
    /*
	* 服务
	*/

    @RequestMapping(value = "/service", method = {RequestMethod.POST, RequestMethod.GET})
    public String openService(HttpServletRequest request) {
    	DoctorInfoCookie doctor = (DoctorInfoCookie)DMUserInfo.getDoctorInfo();
    	DoctorVo doctorVo = null;
    	// doctorVo stays null when there is no session doctor or its id is blank, which later sets
    	// disabled to "1".
    	if (doctor != null && doctor.getId() != null && doctor.getId().trim().length() > 0) {
    		doctorVo = doctorInfoService.findDoctorDetailByUserId(doctor.getId());
    	}
    	
    	request.setAttribute("doctorVo",doctorVo);
    	// graphicPrice is null whenever doctorVo is null, so no price item can be pre-selected in
    	// that case.
    	Double graphicPrice = doctorVo == null?null:doctorVo.getGraphicPrice();
    	List<String> pricesList = new ArrayList<String>();
    	String selected = "-1";
		pricesList.add("-1");
		// "#.#" prints whole numbers without a decimal part, so 5 becomes "5" and the list holds
		// "-1" followed by "5" through "50" in steps of 5, eleven entries in all.
		DecimalFormat df = new DecimalFormat("#.#");
    	for (int i = 5; i <= 50; i = i + 5) {
    		String item = df.format(i);
    		pricesList.add(item);
    		// A price is selected only when it equals one of the multiples of 5 exactly: 20.0
    		// selects "20", while 12.5 or 60 leave selected at "-1".
    		if (graphicPrice != null && graphicPrice.doubleValue() == i) {
				selected = item;
			}
    	}
    	request.setAttribute("selected", selected);
    	request.setAttribute("priceItems", pricesList);
		if (doctorVo == null) {
			request.setAttribute("disabled", "1");
		} else {
			request.setAttribute("disabled", "0");
		}

        return "doctor/service";
    }
    /*
	*开通图文服务
	*/
    @ResponseBody
    @RequestMapping(value = "/updateServiceTuwen",  method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> updateServiceTuwen(HttpServletRequest request, HttpServletResponse response) {
		Double price = null;
		boolean isKaitong = false;
		String isKaitongStr = request.getParameter("isKaitong");
		String priceStr = request.getParameter("price");
		// Any non-blank value other than "0" counts as enabling, e.g. "1" or "true"; a missing,
		// blank or "0" value disables.
		if (isKaitongStr != null && isKaitongStr.trim().length() != 0 && !isKaitongStr.equals("0")) {
			isKaitong = true;
		}
		if (priceStr != null && priceStr.trim().length() != 0) {
			try {
				// An unparsable price is only printed, so price stays null and a null graphic
				// price is written to the doctor record below.
				price = Double.parseDouble(priceStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
    	DoctorInfoCookie doctor = (DoctorInfoCookie)DMUserInfo.getDoctorInfo();
    	DoctorVo doctorVo = new DoctorVo();
    	doctorVo.setId(doctor == null ? null : doctor.getId());
    	DoctorVo Vo = null;
    	if (doctor != null && doctor.getId() != null && doctor.getId().trim().length() > 0) {
    		Vo = doctorInfoService.findDoctorDetailByUserId(doctor.getId());
    	}
		// Fails with a BusinessException when there is no session doctor or no doctor detail for
		// its id.
		if (Vo == null) {
			throw new BusinessException(new ParamNotNullError("医生ID"));
		}
		// The stored flag is inverted: enabling writes 0 and disabling writes 1.
		Vo.setIsConsultGraphic(isKaitong ? 0 : 1);
		Vo.setGraphicPrice(price);
		doctorInfoService.updateDoctorInfoBySysUserId(Vo);
		return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }
    /*
	* 主页
	*/

    @RequestMapping(value = "/home", method = {RequestMethod.POST, RequestMethod.GET})
    public String openChatList(HttpServletRequest request) {
    	DoctorInfoCookie doctor = (DoctorInfoCookie)DMUserInfo.getDoctorInfo();
    	DoctorVo doctorVo = null;
    	User user = null;
    	if (doctor != null && doctor.getId() != null && doctor.getId().trim().length() > 0) {
    		doctorVo = doctorInfoService.findDoctorDetailByUserId(doctor.getId());
    		user = userInfoService.getUserById(doctor.getId());
    		// The hospital relation is looked up by the DoctorVo id, not the session user id, and
    		// is skipped when no doctor detail was found.
    		DoctorHospitalRelationVo vo = doctorVo == null ? null : doctorHospitalRelationService.findDoctorInfoById(doctorVo.getId());
    		if (vo != null) {
    			doctorVo.setHospitalName(vo.getHospitalName());
    			request.setAttribute("districtName", vo.getDistrict());
    		}
    		request.setAttribute("user", user);
    	}
    	request.setAttribute("doctorVo", doctorVo);
    	String jhsx_basepath = Global.getConfig("jhsx_basepath");
    	request.setAttribute("jhsx_basepath", jhsx_basepath);
        // The "test_user" dictionary holds a comma-separated list of login names in str1; a
        // session user whose login name matches a trimmed entry gets the alternative doctor_home
        // view. For example, "alice, bob" matches "alice" or "bob". Every other case falls through
        // to doctor/home, including a missing user or an empty list.
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("test_user");

        if(user!=null && mongoDictionary!=null
                &&  mongoDictionary.getStr1()!=null && mongoDictionary.getStr1().length()>0){
            String[] s = mongoDictionary.getStr1().split(",");
            if(s!=null && s.length>0){
                for(int i=0;i<s.length;i++){
                    if(user.getLoginName().equals(s[i].trim())){
                      return  "doctor/doctor_home";
                    }
                }
            }
        }
        return "doctor/home";
    }
    /*
	* 设置
	*/

    @RequestMapping(value = "/setting", method = {RequestMethod.POST, RequestMethod.GET})
    public String openSetting() {

        return "doctor/setting";
    }

	/*
	 * 修改头像
	 */
    @ResponseBody
    @RequestMapping(value = "/updateHead",  method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> updateHead(HttpServletRequest request, HttpServletResponse response ){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        String bucket = request.getParameter("bucket");
        String key = request.getParameter("key");
        // Here the session doctor is cast to User rather than DoctorInfoCookie.
        User user = (User)DMUserInfo.getDoctorInfo();
        // Both bucket and key must be present; otherwise nothing is changed and the 500 result is
        // returned.
        if(user!=null && user.getId()!=null && bucket!=null && key!=null){
            User newUser = new User();
            newUser.setId(user.getId());
            newUser.setPhoto(key);
            newUser.setBuckter(bucket);
	        //调用service修改相关的头像
            user.setPhoto(key);
            MUserInfo.setUserInfoValue(user);
            int isSuccess = userInfoServiceImpl.updateUserHeadPic(newUser);
            // Success requires exactly one updated row; any other count falls through to
            // resultCode "500".
            if(isSuccess==1){
                return resultBuilder.putSuccess().getResult();
            }
        }
        return resultBuilder.put("resultCode", "500").put("resultMsg", "用户头像修改失败!").getResult();
    }

    /*
    * 获取订单：包括进行中和已结束的
    * @params:GET 拿到的参数为：pageNo,pageSize,orderType
    * */
    @RequestMapping(value = "/order_manger",  method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> order_manger(HttpServletRequest request, HttpServletResponse response){
          String pageNoStr = request.getParameter("pageNo");
          String pageSizeStr = request.getParameter("pageSize");
          String orderStatus = request.getParameter("orderType");
          // Defaults are page 1, 10 per page and order type 0. A non-numeric parameter makes
          // Integer.parseInt throw NumberFormatException.
          int pageNo =1;
          int pageSize = 10;
         if(pageNoStr != null && !pageNoStr.equals("")){
              pageNo = Integer.parseInt(pageNoStr);
          }
        if(pageSizeStr != null && !pageSizeStr.equals("")){
            pageSize = Integer.parseInt(pageSizeStr);
        }
        int orderstatus = 0;
         if(orderStatus!=null && orderStatus.length()>0) {
             orderstatus = Integer.parseInt(orderStatus);
         }

        User user = (User)DMUserInfo.getDoctorInfo();
        Page<HyGraphicOrderVo> pagevo = hyGraphicOrderService.findCurrentUserorder(pageNo,pageSize,orderstatus,user);

		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		// Echoes the paging values from the returned Page rather than the request, and adds the
		// user's type alongside the order list.
		Map<String, Object> result = resultBuilder.putSuccess().put("pageNo",pagevo.getPageNo()).put("pageSize",pagevo.getPageSize()).put("count",pagevo.getCount()).put("userType",user.getUserType()).put("data",pagevo.getList()).getResult();
        return result;
    }

    /*
     * 修改头像,返回到APP
     */
    @NeedNotLogin
    @RequestMapping(value = "/updateHeadJsonp",method = {RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public String updateHeadJsonp(final HttpServletRequest request, final HttpServletResponse response){
        // JsonpUtils turns the delegate's map into the JSONP response. Inside, updateHead runs
        // first, and then the user it placed in MUserInfo is reloaded from the database by id.
        // That user is packed into cookie JSON, which is URL-encoded as UTF-8. It is returned
        // under "userinfo" together with the cookie version and an MD5 token of the same JSON.
        String result = JsonpUtils.getResultForJsonp(request, new JsonpUtils.ControllerDelegate() {
            @Override
            public Map delegate() throws Exception {
                Map map = updateHead(request, response);
                User user = MUserInfo.getUserInfoValue();
                user = userInfoServiceImpl.getUserById(user.getId());
                JSONObject userCookie = WCurrentUserUtil.packagingUserCookie(user);
                Map<String, Object> user_info = ResponseMapBuilder.newBuilder().put("user_info", URLEncoder.encode(String.valueOf(userCookie), "UTF-8"))
                        .put("user_version", WCurrentUserUtil.COOKIE_VERSION)
                        .put("user_token", WCurrentUserUtil.MD5UserToken(String.valueOf(userCookie)))
                        .getResult();
                map.put("userinfo", user_info);
                return map;
            }
        });
        return result;
    }
}
