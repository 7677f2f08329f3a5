/*
 * Serves the JSON endpoints behind a user's diary and cycle calendar: day entries, disease labels
 * attached to entries, and medication records with their dosing times. Each handler builds its
 * reply with ResponseMapBuilder, and most of them scope queries or writes to the user id returned
 * by SpUserInfo.getUserId(). The calendar endpoints take the user's HyUserPeriod record (last
 * period start, period length, cycle length) and derive period, ovulation and
 * intercourse-suggestion dates from it, either as yyyy-MM-dd strings produced by genData or as a
 * status object. Handlers that read or change a single diary by id first call isOwnDiary, which
 * rejects ids that are not among the caller's own diaries. Day-level diary lookups rebuild the
 * date as a midnight value before comparing, so they match record dates stored without a time of
 * day.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.BaseErrors;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.FormatError;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.CountWeightDayVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyLabelTopCategoryVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyPeriodDynamicData;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserDiaryVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserDiseaseHistoryVo;
import com.telroza.xiaoerke.modules.haoyun.beans.MonthlyCountVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelSubCategory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserDiary;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserDiseaseHistory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserPeriod;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserUseDrugInfo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserUseDrugTime;
import com.telroza.xiaoerke.modules.haoyun.enums.HyLableOperatorTypeEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.HyOvulateSectionEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.HyPeriodSectionEnum;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelSubCategoryExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelTopCategoryExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserDiaryExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserDiseaseHistoryExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserUseDrugInfoExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyLabelSubCategoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyLabelTopCategoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserDiaryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserDiseaseHistoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserPeriodService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserUseDrugInfoService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserUseDrugTimeService;
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.telroza.xiaoerke.modules.util.web.Lunar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Every mapping below sits under the prefix taken from the haoyun.userside_path property, followed
 * by /diary.
 */
@Controller
@RequestMapping(value = "${haoyun.userside_path}/diary")
public class USpDiaryController {
    /**
     * Services injected by Spring; the controller holds no per-request state in them, and every
     * read or write goes through one of these.
     */
    @Autowired
    private HyUserDiaryService hyUserDiaryService;
    @Autowired
    private HyUserUseDrugInfoService hyUserUseDrugInfoService;
    @Autowired
    private HyUserDiseaseHistoryService hyUserDiseaseHistoryService;
    @Autowired
    private HyUserUseDrugTimeService hyUserUseDrugTimeService;
    @Autowired
    private HyLabelTopCategoryService hyLabelTopCategoryService;
    @Autowired
    private UserInfoService userInfoService;
    @Autowired
    private HyUserPeriodService hyUserPeriodService;
    @Autowired
    private HyLabelSubCategoryService hyLabelSubCategoryService;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 跳转到日记有的日子
     */
    @ResponseBody
    @RequestMapping(value = "/diaryriqi", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> diaryriqi() {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	Calendar now = Calendar.getInstance();
    	// The query covers the current calendar year as a half-open range: from Jan 1 of year Y
    	// inclusive to Jan 1 of Y+1 exclusive, so a diary dated Dec 31 is included and one dated
    	// Jan 1 of the next year is not.
    	int year=now.get(Calendar.YEAR);
    	Date start=null,end=null;
    	try{
    		start=sdf.parse(year+"-01-01");
    		end=sdf.parse((year+1)+"-01-01");
    	}catch(ParseException e){
    		e.printStackTrace();
    	}
		HyUserDiaryExample example = new HyUserDiaryExample();
		example.createCriteria().andRecordDateGreaterThanOrEqualTo(start).andRecordDateLessThan(end).andUserIdEqualTo(SpUserInfo.getUserId());
		List<HyUserDiary> hyUserDiaries = hyUserDiaryService.findByExampleWithBLOBs(example);
		Map<Integer,List<Integer>> riqi=new HashMap<Integer,List<Integer>>();
		// Builds month -> list of days, but only for entries whose haveSex flag is the string "1";
		// entries without a record date are skipped. Days are appended in the order the service
		// returns the entries, and two entries on the same day add that day twice.
		if(hyUserDiaries!=null&&hyUserDiaries.size()>0){
			for(int i=0; i<hyUserDiaries.size(); i++){
				HyUserDiary hyUserDiary=hyUserDiaries.get(i);
				Date data=hyUserDiary.getRecordDate();
				if(data!=null && "1".equals(hyUserDiary.getHaveSex())){
					// Formatting back to yyyy-MM-dd and splitting gives parts [year, month, day];
					// Integer.valueOf drops the leading zero, so "03" becomes month 3 and "09"
					// becomes day 9.
					String[] ymd=sdf.format(data).split("-");
					int mm=Integer.valueOf(ymd[1]);
					int dd=Integer.valueOf(ymd[2]);
					List<Integer> list=riqi.get(mm);
					if(list==null){
						list=new ArrayList<Integer>();
						riqi.put(mm, list);
					}
					list.add(dd);
				}
			}
		}
		// year and riqi are always in the reply; the period, ovulation and tongfang keys below are
		// added only when the user has a period record with a last menstrual time.
		ResponseMapBuilder result=ResponseMapBuilder.newBuilder()
			.put("year",year)
			.put("riqi",riqi)
			.putSuccess();
		 HyUserPeriod hyUserPeriod = hyUserPeriodService.findUserPeriodBySysUserId(SpUserInfo.getUserId());
		 if(hyUserPeriod!=null && hyUserPeriod.getLastMenstrualTime()!=null){
			 // Period length defaults to 3 days and stays 3 if the stored value cannot be parsed
			 // as an integer.
			 Integer jinqi=3;
			 if(hyUserPeriod.getMenstruationDays()!=null){
				 //经期天数
				try{
					jinqi = Integer.parseInt(hyUserPeriod.getMenstruationDays());
				}catch(Exception e){
					e.printStackTrace();
				}
			 }
			 //经期所在日期 开始  结束
			 String[] jingqi=new String[jinqi];
			 Date date =hyUserPeriod.getLastMenstrualTime();
			 Calendar calendar = Calendar.getInstance();
			 calendar.setTime(date);
			 for(int i=0;i<jingqi.length;i++){
				 jingqi[i]=genData(calendar.getTime());
				 calendar.add(Calendar.DATE, 1);// 把日期往后增加一天.整数往后推,负数往前移动
			 }
			 //排卵日前5后4 共10天
			int zouqi=28;
			String str=hyUserPeriod.getMenstruationCycleDays();
			if(str!=null&&str.trim().length()>0){
				//计算周期
				zouqi=Integer.valueOf(str);
			}
			// The ovulation day is placed cycle-14 days after the last period start: a 28-day
			// cycle gives start+14, a 30-day cycle gives start+16.
			zouqi=zouqi-14;
			calendar.setTime(date);
			calendar.add(Calendar.DATE, zouqi);// 把日期往后增加
			String pailuanri=genData(calendar.getTime());
			Date pailuanriData=calendar.getTime();
			// Ten slots for the ovulation window. The first loop steps back from the ovulation day
			// and fills indexes 4 down to 0 (i=1 writes day-1 at index 4, i=5 writes day-5 at
			// index 0). The second loop fills indexes 6 to 9 with day+1 to day+4. Only indexes 0
			// and 9 are returned, so the window reported runs from ovulation-5 to ovulation+4.
			String[] pailuanqi=new String[10];
			calendar.setTime(pailuanriData);
			for(int i=1;i<=5;i++){
				calendar.add(Calendar.DATE, -1);// 把日期往前移一天
				pailuanqi[5-i]=genData(calendar.getTime());
			}
			calendar.setTime(pailuanriData);
			for(int i=1;i<=4;i++){
				calendar.add(Calendar.DATE, 1);// 把日期往后增加
				pailuanqi[5+i]=genData(calendar.getTime());
			}
			//根据频密周期
			int qianzhi=2,houzhi=2;
			String[] tongfang=new String[qianzhi+houzhi+1];
			calendar.setTime(pailuanriData);
			tongfang[qianzhi]=genData(calendar.getTime());
			for(int i=1;i<=qianzhi;i++){
				calendar.add(Calendar.DATE, -1);// 把日期往前移一天
				tongfang[qianzhi-i]=genData(calendar.getTime());
			}
			calendar.setTime(pailuanriData);
			for(int i=1;i<=houzhi;i++){
				calendar.add(Calendar.DATE, 1);// 把日期往后增加
				tongfang[qianzhi+i]=genData(calendar.getTime());
			}
			// jingqiend is the last period day, not the day after, so a 3-day period starting on
			// day D reports D to D+2.
			result.put("jingqistart",jingqi[0])
					.put("jingqiend",jingqi[jingqi.length-1])
					.put("pailuanqistart",pailuanqi[0])
					.put("pailuanqiend",pailuanqi[pailuanqi.length-1])
					.put("pailuanri",pailuanri)
					.put("tongfang",tongfang);
		 }
		 System.out.println("hyUserPeriod="+hyUserPeriod);
		 return result.getResult();
    }
    /**
     * 跳转到日记对应的日子
     */
    @ResponseBody
    @RequestMapping(value = "/opendiary", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> opendiary(@RequestParam(value = "riqi", required = false) String riqi) {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	Calendar now = Calendar.getInstance();
    	// An unparseable riqi is printed and ignored, leaving the calendar on today rather than
    	// failing the request.
    	if(riqi!=null&&riqi.trim().length()>0){
    		try{
    			Date date=sdf.parse(riqi);
    			now.setTime(date);
    		}catch(ParseException e){
    			e.printStackTrace();
    		}
    	}
    	// Calendar months are zero-based, hence +1; yue is 1-12.
    	int yue = now.get(Calendar.MONTH)+1;
    	int ri=now.get(Calendar.DAY_OF_MONTH);
    	int year=now.get(Calendar.YEAR);
    	// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes this array
    	// with Sunday at 0 and Saturday at 6.
    	String[] xq={"日","一","二","三","四","五","六"};
    	int xingqi=now.get(Calendar.DAY_OF_WEEK)-1;
		// Rebuilding the date from year, month and day and parsing it drops any time of day, so
		// the equality query below matches a record date stored at midnight. Single-digit parts
		// such as 3 and 5 still parse with the two-letter pattern.
		String str=now.get(Calendar.YEAR)+"-"+yue+"-"+ri;
		Date query=null;
		try{
			query=sdf.parse(str);
		}catch(ParseException e){
			e.printStackTrace();
		}
		HyUserDiary hyUserDiary=null;
		if(query!=null){
			HyUserDiaryExample example = new HyUserDiaryExample();
			example.createCriteria().andRecordDateEqualTo(query).andUserIdEqualTo(SpUserInfo.getUserId());
			List<HyUserDiary> hyUserDiaries = hyUserDiaryService.findByExampleWithBLOBs(example);
			// Only the first matching entry is returned; hyUserDiary stays null when the user has
			// no entry for that day.
			if(hyUserDiaries.size()>0){
				hyUserDiary=hyUserDiaries.get(0);
			}
		}
		
    	
		// nongli is the lunar-calendar text produced by Lunar from the same calendar instance used
		// for the Gregorian fields.
		Map<String,Object> result = ResponseMapBuilder.newBuilder()
				.put("year",year)
				.put("yue",yue)
				.put("ri",ri)
				.put("xingqi",xq[xingqi])
				.put("nongli",new Lunar(now).toString())
				.put("hyUserDiary",hyUserDiary)
				.putSuccess().getResult();
		return result;
    }
    /**
     * 保存日记
     */
    @ResponseBody
    @RequestMapping(value = "/savediary", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> savediary(@RequestParam(value = "riqi", required = false) String riqi,
			@ModelAttribute HyUserDiary hyUserDiary) {
    	//将json的字符 转为对象
    	if(hyUserDiary!=null&&hyUserDiary.getDisease()!=null){
    		// The disease field is first read as a JSON array of objects carrying topLabelId, name
    		// and, for existing labels, id. If that parse or any step inside it throws, errormsg
    		// switches to the plain-text fallback below.
    		boolean errormsg=false;
    		try{
    			JSONArray jsonArray = JSON.parseArray(hyUserDiary.getDisease());
    			JSONArray newjson = new JSONArray();
    			for(int i=0;i<jsonArray.size();i++){
    				JSONObject obj=jsonArray.getJSONObject(i);
    				String topid=obj.getString("topLabelId");
    				// An entry with topLabelId "9999" gets a new sub-category label owned by the
    				// current user and tagged DIARY_DISEASE, with fresh ids from IdGen for both id
    				// and code. The new id is written back into the JSON object so the stored
    				// disease list points at the saved label. Labels saved before a later
    				// exception stay saved.
    				if("9999".equals(topid)){
    					//write db
    					HyLabelSubCategory tmp=new HyLabelSubCategory();
    					tmp.setId(IdGen.vestaId());
    					tmp.setName(obj.getString("name"));
    					tmp.setTopLabelId(topid);
        				tmp.setCreateDate(new Date());
        				tmp.setBelongUserId(SpUserInfo.getUserId());
        				tmp.setOperatorType(HyLableOperatorTypeEnum.DIARY_DISEASE.getCode());
        				tmp.setCode(IdGen.vestaId());
        				hyLabelSubCategoryService.save(tmp);
    					obj.put("id", tmp.getId());
    				}
    				newjson.add(obj);
    			}
    			hyUserDiary.setDisease(newjson.toJSONString());
    		}catch(Exception e){
    			errormsg=true;
    		}
    		if(errormsg){
    			// Fallback for non-JSON input: the text is split on single spaces, "..." is
    			// stripped from each token, and each token is looked up by name among labels whose
    			// operator type is not like "doctor". The first match becomes an {id, name,
    			// topLabelId} object; tokens with no match are dropped.
    			String[] bingzheng=hyUserDiary.getDisease().split(" ");
    			JSONArray jsonArray = new JSONArray();
        		if(bingzheng!=null&&bingzheng.length>0){
        			for(int i=0;i<bingzheng.length;i++){
        				//处理下三个点
        				bingzheng[i]=bingzheng[i].replace("...", "");
        				HyLabelSubCategoryExample query=new HyLabelSubCategoryExample();
        				query.createCriteria().andNameLike(bingzheng[i]).andOperatorTypeNotLike("doctor");
        				List<HyLabelSubCategory> list=hyLabelSubCategoryService.findByExample(query);
        				if(list!=null && list.size()>0){
        					JSONObject obj=new JSONObject();
        					obj.put("id", list.get(0).getId());
        					obj.put("name", list.get(0).getName());
        					obj.put("topLabelId", list.get(0).getTopLabelId());
        					jsonArray.add(obj);
        				}
        				
        			}
        		}
        		// If no token matched, the original text is kept unchanged rather than being
        		// replaced by an empty array.
        		if(jsonArray.size()>0){
        			hyUserDiary.setDisease(jsonArray.toJSONString());
        		}
    		}
    	}
    	
    	// The record day comes from riqi when given, otherwise today's date as year-month-day.
    	String str=null;
    	if(riqi!=null&&riqi.trim().length()>0){
    		str=riqi;
    	}else{
    		Calendar now = Calendar.getInstance();
    		int yue = now.get(Calendar.MONTH)+1;
    		int ri=now.get(Calendar.DAY_OF_MONTH);
    		str=now.get(Calendar.YEAR)+"-"+yue+"-"+ri;
    	}
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	Date date=null;
		try{
			// Unlike opendiary, a bad riqi here fails the request with a FormatError naming riqi.
			date=sdf.parse(str);
			hyUserDiary.setRecordDate(date);
		}catch(ParseException e){
			e.printStackTrace();
			throw new BusinessException(new FormatError("riqi"));
		}
		//判断是否已经存在 如果存在 则更新记录
		HyUserDiaryExample hyUserDiaryExample=new HyUserDiaryExample();
		hyUserDiaryExample.createCriteria().andUserIdEqualTo(SpUserInfo.getUserId()).andRecordDateEqualTo(date);
		List<HyUserDiary> list = hyUserDiaryService.findByExampleWithBLOBs(hyUserDiaryExample);
		if(list!=null&&list.size()>0){
			hyUserDiary.setId(list.get(0).getId());
		}else if(hyUserDiary.getId()!=null && !isOwnDiary(hyUserDiary.getId())){
			hyUserDiary.setId(null);
		}
		System.out.println("list size = "+list.size());
		// userId and createBy always come from SpUserInfo, so any user id bound from the request
		// is overwritten before saving.
		hyUserDiary.setUserId(SpUserInfo.getUserId());
		hyUserDiary.setCreateBy(SpUserInfo.getUser());
    	// A null or blank id means insert; dirayId is read after save, so it reflects whatever id
    	// the save call leaves on the entity.
    	if(hyUserDiary.getId()!=null && hyUserDiary.getId().trim().length()>0){
    		hyUserDiaryService.update(hyUserDiary);
    	}else{
    		hyUserDiaryService.save(hyUserDiary);
    	}
    	System.out.println("保存日记功能diray"+"Id="+hyUserDiary.getId());
    	Map<String,Object> result = ResponseMapBuilder.newBuilder()
    			.put("dirayId",hyUserDiary.getId())
    			.putSuccess().getResult();
    	return result;
    }
    /**
     * 用户 日记内容列表信息获取功能
     */
    @ResponseBody
    @RequestMapping(value = "/diaryList", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> diaryList(HttpServletRequest request, HttpServletResponse response,
    		@RequestParam(value = "pageNo", required = false) Integer pageNo,
    		@RequestParam(value = "pageSize", required = false) Integer pageSize) {
    	// Page number defaults to 1 and page size to 10 when missing, zero or negative.
    	if(pageNo == null || pageNo <= 0)pageNo = 1;
    	if(pageSize == null || pageSize <= 0)pageSize =10;
    	HyUserDiaryExample diaryExample = new HyUserDiaryExample();
    	HyUserDiaryExample.Criteria diaryExampleCriteria = diaryExample.createCriteria();
    	diaryExampleCriteria.andUserIdEqualTo(SpUserInfo.getUserId());
    	Page<HyUserDiaryVo> page = hyUserDiaryService.findVoByPage(new Page<HyUserDiaryVo>(pageNo,pageSize),diaryExample);
		Map<String,Object> result = ResponseMapBuilder.newBuilder().put("result",page).putSuccess().getResult();
    	return result;
    }
	/**
	 * 按年月归类列出月数
	 */
	@ResponseBody
	@RequestMapping(value = "/countYearMonths", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> countYearMonths(HttpServletRequest request, HttpServletResponse response) {
		List<MonthlyCountVo> monthlyCountList =hyUserDiaryService.countYearMonths(SpUserInfo.getUserId());
		Map<String,Object> result = ResponseMapBuilder.newBuilder().put("result",monthlyCountList).putSuccess().getResult();
		return result;
	}
	/**
	 * 日记内容列表信息获取功能
	 */
	@ResponseBody
	@RequestMapping(value = "/diaryListbytime", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> diaryListbytime(HttpServletRequest request, HttpServletResponse response,
											@RequestParam(value = "dyear", required = false) String dyear,
											  @RequestParam(value = "dmonth", required = false) String dmonth) {
		// dyear and dmonth are passed to the service as raw strings without parsing or validation.
		List<CountWeightDayVo> weightDayList =hyUserDiaryService.queryBetweenSect(SpUserInfo.getUserId(), dyear, dmonth);
		Map<String,Object> result = ResponseMapBuilder.newBuilder().put("result",weightDayList).putSuccess().getResult();
		return result;
	}

	/**
	 * 日记内容列表最新信息体重和身高获取功能
	 */
    @ResponseBody
    @RequestMapping(value = "/diaryLately", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> diaryLately(HttpServletRequest request, HttpServletResponse response) {
		// Empty year and month strings are passed, and the last element of the returned list is
		// reported; result is null when the list is empty, while height always comes from the user
		// record.
		List<CountWeightDayVo> weightDayList =hyUserDiaryService.queryBetweenSect(SpUserInfo.getUserId(),"","");
		CountWeightDayVo countWeightDayVo = null;
		if(weightDayList.size()>0){
			countWeightDayVo = weightDayList.get(weightDayList.size()-1);
		}
		User user = userInfoService.getUserById(SpUserInfo.getUserId());
    	Map<String,Object> result = ResponseMapBuilder.newBuilder().put("result",countWeightDayVo).put("height",user.getHeight()).putSuccess().getResult();
    	return result;
    }

	/**
	 * 身高信息更新
	 */
	@ResponseBody
	@RequestMapping(value = "/updateweight", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> updateweight(HttpServletRequest request, HttpServletResponse response,
										   @RequestParam(value = "height", required = false) String height) {
		User user = userInfoService.getUserById(SpUserInfo.getUserId());
		// Integer.parseInt throws NumberFormatException when height is missing or not a whole
		// number, so such a request fails before anything is saved.
		user.setHeight(Integer.parseInt(height));
		user.setUpdateDate(new Date());
		hyUserDiaryService.updateUserWeight(user);
		Map<String,Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
		return result;
	}
    /**
     * 获取日记详情
     */
	@ResponseBody
    @RequestMapping(value = "/diaryDetail", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> diaryDetail(HttpServletRequest request, HttpServletResponse response,
			@RequestParam(value = "diary_id", required = false) String diary_id) {
		// The id must be present; isOwnDiary then rejects ids that are not among the caller's
		// diaries with the same BaseErrors.UNKNOW error used for failed writes, so a missing entry
		// and someone else's entry look the same to the client.
		AssertEx.assertNotNullByError(new ParamNotNullError("diary_id"),diary_id);
		if(!isOwnDiary(diary_id)) throw new BusinessException(BaseErrors.UNKNOW);
		HyUserDiaryVo diaryVo = hyUserDiaryService.findVoById(diary_id);
		Map<String,Object> result = ResponseMapBuilder.newBuilder().put("result",diaryVo).putSuccess().getResult();
		return result;
	}
	/**
	 * 新增日记
	 */
	@ResponseBody
	@RequestMapping(value = "/addDiary", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> addDiary(HttpServletRequest request, HttpServletResponse response,
			 HyUserDiary hyUserDiary,
			 @RequestParam(required = false,value = "recordDateStr") String recordDateStr) {
		AssertEx.assertNotNullByError(new ParamNotNullError("hyUserDiary"),hyUserDiary);
		if(recordDateStr!=null && recordDateStr.trim().length()>0) {
			// recordDateStr here carries a time of day (yyyy-MM-dd HH:mm:ss), unlike the day-only
			// riqi used by savediary and addNDiary.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date recordDate = sdf.parse(recordDateStr);
				hyUserDiary.setRecordDate(recordDate);
			} catch (ParseException e) {
				e.printStackTrace();
				throw new BusinessException(new FormatError("recordDateStr"));
			}
		}
		// Defaults: today's timestamp for the record date and "0" for the menstruation, sex and
		// pregnancy flags when they are null or blank. There is no per-day uniqueness check here,
		// unlike savediary and addNDiary.
		if(hyUserDiary.getRecordDate()==null){
			hyUserDiary.setRecordDate(new Date());
		}
		if(hyUserDiary.getMenstruationComes()==null || hyUserDiary.getMenstruationComes().trim().length()==0){
			hyUserDiary.setMenstruationComes("0");//默认没来例假
		}
		if(hyUserDiary.getHaveSex()==null || hyUserDiary.getHaveSex().trim().length()==0){
			hyUserDiary.setHaveSex("0");//默认没有性生活
		}
		if(hyUserDiary.getPregnant()==null || hyUserDiary.getPregnant().trim().length()==0){
			hyUserDiary.setPregnant("0");//默认没有怀孕
		}
		hyUserDiary.setUserId(SpUserInfo.getUserId());
 		// A false result from the service becomes a BusinessException, so the client only sees
 		// success when the insert reported success.
 		boolean saveFlag = hyUserDiaryService.save(hyUserDiary);
 		if(!saveFlag) throw new BusinessException(BaseErrors.UNKNOW);
		Map<String,Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
    	return result;
    }
    /**
     * 编辑日记
     */
	@ResponseBody
    @RequestMapping(value = "/editDiary", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> editDiary(HttpServletRequest request, HttpServletResponse response,
			HyUserDiary hyUserDiary,
			@RequestParam(required = false,value = "recordDateStr") String recordDateStr){
		AssertEx.assertNotNullByError(new ParamNotNullError("hyUserDiary"),hyUserDiary);
		// The diary id is required, because it selects the row to update and is checked for
		// ownership.
		AssertEx.assertNotNullByError(new ParamNotNullError("id"),hyUserDiary.getId());
		if(recordDateStr!=null && recordDateStr.trim().length()>0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date recordDate = sdf.parse(recordDateStr);
				hyUserDiary.setRecordDate(recordDate);
			} catch (ParseException e) {
				e.printStackTrace();
				throw new BusinessException(new FormatError("recordDateStr"));
			}
		}
		// Ownership is checked after the date is parsed, so a bad recordDateStr gives a
		// FormatError even for someone else's diary.
		if(!isOwnDiary(hyUserDiary.getId())) throw new BusinessException(BaseErrors.UNKNOW);
		// userId is forced to the current user so an edit cannot move an entry to another account.
		hyUserDiary.setUserId(SpUserInfo.getUserId());
		boolean updateFlag = hyUserDiaryService.update(hyUserDiary);
 		if(!updateFlag) throw new BusinessException(BaseErrors.UNKNOW);
		Map<String,Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
    	return result;
    }
    /**
     * 删除日记
     */
	@ResponseBody
    @RequestMapping(value = "/removeDiary", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> removeDiary(HttpServletRequest request, HttpServletResponse response,
			@RequestParam(value = "diary_id", required = false) String diary_id){
		AssertEx.assertNotNullByError(new ParamNotNullError("diary_id"),diary_id);
		// The same ownership gate as diaryDetail runs before the delete; a delete the service
		// reports as failed also maps to BaseErrors.UNKNOW.
		if(!isOwnDiary(diary_id)) throw new BusinessException(BaseErrors.UNKNOW);
		boolean removeFlag = hyUserDiaryService.remove(diary_id);
 		if(!removeFlag) throw new BusinessException(BaseErrors.UNKNOW);
		Map<String,Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
    	return result;
    }
     /**
     * 获取用户疾病列表
     */
	@ResponseBody
    @RequestMapping(value = "/diseaseList", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> detail(HttpServletRequest request, HttpServletResponse response) {
		// Both queries join two criteria with OR: labels shared by everyone (no belonging user) or
		// labels owned by the current user, each limited to the DIARY_DISEASE operator type. The
		// service combines the top-level and sub-level results into one list of top categories.
		List<String> operatorTypeList = new ArrayList<String>();//用户日记标签
		operatorTypeList.add(HyLableOperatorTypeEnum.DIARY_DISEASE.getCode());
		HyLabelTopCategoryExample topCategoryExample = new HyLabelTopCategoryExample();
		HyLabelTopCategoryExample.Criteria topCategoryExampleCriteria1 = topCategoryExample.createCriteria();
		topCategoryExampleCriteria1.andOperatorTypeIn(operatorTypeList);
		topCategoryExampleCriteria1.andBelongUserIdIsNull();
		HyLabelTopCategoryExample.Criteria topCategoryExampleCriteria2 = topCategoryExample.or();
		topCategoryExampleCriteria2.andOperatorTypeIn(operatorTypeList);
		topCategoryExampleCriteria2.andBelongUserIdEqualTo(SpUserInfo.getUserId());
		HyLabelSubCategoryExample subCategoryExample = new HyLabelSubCategoryExample();
		HyLabelSubCategoryExample.Criteria subCategoryExampleCriteria1 = subCategoryExample.createCriteria();
		subCategoryExampleCriteria1.andOperatorTypeIn(operatorTypeList);
		subCategoryExampleCriteria1.andBelongUserIdIsNull();
		HyLabelSubCategoryExample.Criteria subCategoryExampleCriteria2 = subCategoryExample.or();
		subCategoryExampleCriteria2.andOperatorTypeIn(operatorTypeList);
		subCategoryExampleCriteria2.andBelongUserIdEqualTo(SpUserInfo.getUserId());
		List<HyLabelTopCategoryVo> labelTopCategoryVoList = hyLabelTopCategoryService.findVoByExample(topCategoryExample,subCategoryExample);
		Map<String,Object> result = ResponseMapBuilder.newBuilder().put("result",labelTopCategoryVoList).putSuccess().getResult();
    	return result;
    }
    /**
     * 添加疾病
     */
	@ResponseBody
    @RequestMapping(value = "/addDisease", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> addDisease(HttpServletRequest request, HttpServletResponse response,
			@RequestParam(value = "diary_id", required = false) String diary_id,
			@RequestParam(value = "diseases", required = false) ArrayList<String> diseases){
		AssertEx.assertNotNullByError(new ParamNotNullError("diary_id"),diary_id);
		// Each disease id in the list becomes its own history row linked to the diary and the
		// current user; an empty list saves nothing and still returns success.
		AssertEx.assertNotNullByError(new ParamNotNullError("diseases"),diseases);
		if(diseases!=null && diseases.size() >0){
			for (String disease:diseases) {
				HyUserDiseaseHistory diseaseHistory = new HyUserDiseaseHistory();
				diseaseHistory.setDiaryId(diary_id);
				diseaseHistory.setDiseaseId(disease);
				diseaseHistory.setUserId(SpUserInfo.getUserId());
				hyUserDiseaseHistoryService.save(diseaseHistory);
			}
		}
		Map<String,Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
		return  result;
	}
    /**
     * 删除疾病
     */
	@ResponseBody
    @RequestMapping(value = "/removeDisease", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> addDisease(HttpServletRequest request, HttpServletResponse response,
			@RequestParam(value = "disease_id", required = false) String disease_id){
		AssertEx.assertNotNullByError(new ParamNotNullError("disease_id"),disease_id);
		// The history row is removed by its own id; a false result from the service is reported as
		// BaseErrors.UNKNOW.
		boolean removeFlag = hyUserDiseaseHistoryService.remove(disease_id);
 		if(!removeFlag) throw new BusinessException(BaseErrors.UNKNOW);
		Map<String,Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
		return  result;
	}
	/**
	 * 根据记录id获取疾病列表
	 */
	@ResponseBody
    @RequestMapping(value = "/diaryDiseaseList", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> diaryDiseaseList(HttpServletRequest request, HttpServletResponse response,
			@RequestParam(value = "diary_id", required = false) String diary_id ){
		AssertEx.assertNotNullByError(new ParamNotNullError("diary_id"),diary_id);
		HyUserDiseaseHistoryExample diseaseHistoryExample = new HyUserDiseaseHistoryExample();
		HyUserDiseaseHistoryExample.Criteria diseaseHistoryExampleCriteria = diseaseHistoryExample.createCriteria();
		// Only rows whose delFlag is "0" are listed, so rows whose flag holds any other value are
		// left out.
		diseaseHistoryExampleCriteria.andDelFlagEqualTo("0");
		diseaseHistoryExampleCriteria.andDiaryIdEqualTo(diary_id);
		List<HyUserDiseaseHistoryVo> hyUserDiseaseHistoryVoList= hyUserDiseaseHistoryService.findVoByExample(diseaseHistoryExample);
		Map<String,Object> result = ResponseMapBuilder.newBuilder().put("result",hyUserDiseaseHistoryVoList).putSuccess().getResult();
		return  result;
	}
	/**
     * 服药列表
     */
	@ResponseBody
    @RequestMapping(value = "/useDrugList", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> useDrugList(HttpServletRequest request, HttpServletResponse response,
											@RequestParam(value = "diary_id", required = false) String diary_id,
											@RequestParam(value = "pageNo", required = false) Integer pageNo,
											@RequestParam(value = "pageSize", required = false) Integer pageSize){
		AssertEx.assertNotNullByError(new ParamNotNullError("diary_id"),diary_id);
		// Page size defaults to 50 here, larger than the diary list's 10.
		if(pageNo == null || pageNo <= 0) pageNo = 1;
		if(pageSize == null || pageSize <= 0) pageSize =50;
		HyUserUseDrugInfoExample userUseDrugInfoExample = new HyUserUseDrugInfoExample();
		// The raw ORDER BY clause names columns through the aliases use_drug and use_time, so it
		// needs a query that joins under those aliases. Records are newest first, and times within
		// a record run earliest first.
		userUseDrugInfoExample.setOrderByClause(" use_drug.create_date desc , use_time.use_time asc ");
		HyUserUseDrugInfoExample.Criteria criteria = userUseDrugInfoExample.createCriteria();
		// A blank diary_id is matched against the literal text "null" instead of dropping the
		// filter, so it does not list every record.
		if(diary_id!=null && diary_id.trim().length()>0){
			criteria.andDiaryIdEqualTo(diary_id);
		}else{
			criteria.andDiaryIdEqualTo("null");
		}

		Page page = hyUserUseDrugInfoService.findVoByPage(new Page(pageNo,pageSize),userUseDrugInfoExample);

		Map<String,Object> result = ResponseMapBuilder.newBuilder().put("result",page).putSuccess().getResult();
		return  result;
	}
	/**
	 * 添加日记 如果已存在当天的日记 则返回这条日记的 id
	 */
	@ResponseBody
	@RequestMapping(value = "/addNDiary", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> addNDiary(@RequestParam(value = "riqi", required = false) String riqi) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar now = Calendar.getInstance();
    	// As in opendiary, an unparseable riqi is ignored and today is used.
    	if(riqi!=null&&riqi.trim().length()>0){
    		try{
    			Date date=sdf.parse(riqi);
    			now.setTime(date);
    		}catch(ParseException e){
    			e.printStackTrace();
    		}
    	}
		int yue = now.get(Calendar.MONTH)+1;
    	int ri=now.get(Calendar.DAY_OF_MONTH);
		// The date is rebuilt without a time of day so it matches the day-level record dates used
		// by savediary and opendiary.
		String str=now.get(Calendar.YEAR)+"-"+yue+"-"+ri;
		Date date=null;
		HyUserDiary hyUserDiary=new HyUserDiary();
		try{
			date=sdf.parse(str);
			hyUserDiary.setRecordDate(date);
		}catch(ParseException e){
			e.printStackTrace();
		}
		//判断是否已经存在 如果存在 则返回该记录的id
		HyUserDiaryExample hyUserDiaryExample=new HyUserDiaryExample();
		hyUserDiaryExample.createCriteria().andUserIdEqualTo(SpUserInfo.getUserId()).andRecordDateEqualTo(date);
		List<HyUserDiary> list = hyUserDiaryService.findByExampleWithBLOBs(hyUserDiaryExample);
		// An existing entry for that day is reused, so repeated calls for one day return the same
		// id. Otherwise a new entry holding only the date, user and creator is saved, and its id
		// is returned.
		if(list!=null&&list.size()>0){
			hyUserDiary.setId(list.get(0).getId());
		}else{
			hyUserDiary.setUserId(SpUserInfo.getUserId());
			hyUserDiary.setCreateBy(SpUserInfo.getUser());
			hyUserDiaryService.save(hyUserDiary);
		}
		Map<String,Object> result = ResponseMapBuilder.newBuilder().put("id",hyUserDiary.getId()).putSuccess().getResult();
		return result;
	}
	/**
	 * 删除该次记录下所有服药记录
	 */
	@ResponseBody
	@RequestMapping(value = "/delUseDrug", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> delUseDrug(@RequestParam(value = "diaryId", required = false) String diaryId){
		// Ownership of the diary is checked before any medication record under it is touched.
		if(!isOwnDiary(diaryId)) throw new BusinessException(BaseErrors.UNKNOW);
		HyUserUseDrugInfoExample query=new HyUserUseDrugInfoExample();
		query.createCriteria().andDiaryIdEqualTo(diaryId);
		// Records are fetched by diary id and removed one by one by their own ids; the remove
		// results are not checked, and an empty list still returns success.
		List<HyUserUseDrugInfo> list=hyUserUseDrugInfoService.findByExample(query);
		if(list!=null && list.size()>0){
			for(int i=0; i<list.size(); i++){
				hyUserUseDrugInfoService.remove(list.get(i).getId());
			}
		}
		Map<String,Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
		return result;
	}
	/**
     * 添加服药信息
     */
	@ResponseBody
    @RequestMapping(value = "/addUseDrug", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> addUseDrug(HttpServletRequest request, HttpServletResponse response,
			@ModelAttribute HyUserUseDrugInfo hyUserUseDrugInfo,
			@RequestParam(value = "riqi", required = false) String riqi,
			@RequestParam(value = "times", required = false) ArrayList<String> times){
		AssertEx.assertNotNullByError(new ParamNotNullError("hyUserUseDrugInfo"),hyUserUseDrugInfo);
		// The info row is saved first so its id exists when the dosing-time rows below reference
		// it as useDrugId.
		hyUserUseDrugInfo.setUserId(SpUserInfo.getUserId());
		boolean saveFlag = hyUserUseDrugInfoService.save(hyUserUseDrugInfo);
 		if(!saveFlag) throw new BusinessException(BaseErrors.UNKNOW);

		// One time row per entry in times, each linked to the info row just saved; when times is
		// absent, only the info row is stored.
		if(times!=null && times.size()>0){
			for (String time : times) {
				HyUserUseDrugTime hyUserUseDrugTime = new HyUserUseDrugTime();
				hyUserUseDrugTime.setUseDrugId(hyUserUseDrugInfo.getId());
				hyUserUseDrugTime.setUseTime(time);
				hyUserUseDrugTimeService.save(hyUserUseDrugTime);
			}
		}

		Map<String,Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
		return  result;
	}
	/**
     * 编辑服药信息
     */
	@ResponseBody
    @RequestMapping(value = "/editUseDrug", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> editUseDrug(HttpServletRequest request, HttpServletResponse response,
			HyUserUseDrugInfo hyUserUseDrugInfo){
		AssertEx.assertNotNullByError(new ParamNotNullError("hyUserUseDrugInfo"),hyUserUseDrugInfo);
		AssertEx.assertNotNullByError(new ParamNotNullError("id"),hyUserUseDrugInfo.getId());
		// userId is set from SpUserInfo before the update, so the stored owner is always the
		// caller.
		hyUserUseDrugInfo.setUserId(SpUserInfo.getUserId());
 		boolean updateFlag = hyUserUseDrugInfoService.update(hyUserUseDrugInfo);
 		if(!updateFlag) throw new BusinessException(BaseErrors.UNKNOW);

		Map<String,Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
    	return  result;
    }

	/**
     * 删除服药信息
     */
	@ResponseBody
    @RequestMapping(value = "/removeUseDrug", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> removeUseDrug(HttpServletRequest request, HttpServletResponse response,
											@RequestParam(value = "id", required = false) String id ){
		AssertEx.assertNotNullByError(new ParamNotNullError("id"),id);
 		// Removal is by medication-record id; a false result from the service becomes
 		// BaseErrors.UNKNOW.
 		boolean removeFlag = hyUserUseDrugInfoService.remove(id);
 		if(!removeFlag) throw new BusinessException(BaseErrors.UNKNOW);
		Map<String,Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
    	return  result;
    }

	/**
     * 新增服药时间
     */
	@ResponseBody
    @RequestMapping(value = "/addUseDrugTime", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> addUseDrugTime(HttpServletRequest request, HttpServletResponse response,
								HyUserUseDrugInfo hyUserUseDrugInfo ,
								@RequestParam(value = "time", required = false) String time,
								@RequestParam(value = "drugId", required = false) String drugId){
		AssertEx.assertNotNullByError(new ParamNotNullError("time"),time);
		AssertEx.assertNotNullByError(new ParamNotNullError("drugId"),drugId);
		// The new time row is linked by the drugId parameter.
		HyUserUseDrugTime hyUserUseDrugTime = new HyUserUseDrugTime();
		hyUserUseDrugTime.setUseDrugId(drugId);
		hyUserUseDrugTime.setUseTime(time);
		boolean saveFlag = hyUserUseDrugTimeService.save(hyUserUseDrugTime);
 		if(!saveFlag) throw new BusinessException(BaseErrors.UNKNOW);
		Map<String,Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
    	return  result;
    }

    /**
     * 删除服药时间
     */
	@ResponseBody
    @RequestMapping(value = "/removeUseDrugTime", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> removeUseDrugTime(HttpServletRequest request, HttpServletResponse response,
			@RequestParam(value = "id", required = false) String id){
		AssertEx.assertNotNullByError(new ParamNotNullError("id"),id);
 		// Removal is by time-row id; a false result from the service becomes BaseErrors.UNKNOW.
 		boolean removeFlag = hyUserUseDrugTimeService.remove(id);
 		if(!removeFlag) throw new BusinessException(BaseErrors.UNKNOW);
		Map<String,Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
    	return  result;
    }
    /**
     * 获取零点
     */
	private Date getStartTime(Date newDate) {
		Calendar todayStart = Calendar.getInstance();
		todayStart.setTime(newDate);
		todayStart.set(Calendar.HOUR, 0);
		todayStart.set(Calendar.MINUTE, 0);
		todayStart.set(Calendar.SECOND, 0);
		todayStart.set(Calendar.MILLISECOND, 0);
		return todayStart.getTime();
	}
	/**
     * 获取当天结束时间
     */
	private Date getEndTime(Date newDate) {
		Calendar todayEnd = Calendar.getInstance();
		todayEnd.setTime(newDate);
		todayEnd.set(Calendar.HOUR, 24-1);
		todayEnd.set(Calendar.MINUTE, 59);
		todayEnd.set(Calendar.SECOND, 59);
		todayEnd.set(Calendar.MILLISECOND, 999);
		return todayEnd.getTime();
	}

	/**
	 * 获取排卵日、预测的经期对应的日期
	 */
	@ResponseBody
	@RequestMapping(value = "/getHaoyunv", method = {RequestMethod.POST, RequestMethod.GET})
	public Map<String,Object> getHaoyunv(){
		 HyUserPeriod hyUserPeriod = hyUserPeriodService.findUserPeriodBySysUserId(SpUserInfo.getUserId());
		 //经期天数默认为3天
		 String[] jingqi=new String[3];
		 //经期所在日期 开始  结束
		 Date date =hyUserPeriod.getLastMenstrualTime();
		 Calendar calendar = Calendar.getInstance();
		 calendar.setTime(date);
		 for(int i=0;i<jingqi.length;i++){
			 jingqi[i]=genData(calendar.getTime());
			 calendar.set(Calendar.DATE, 1);// 把日期设为当月1号
		 }
		 System.out.println("hyUserPeriod="+hyUserPeriod);
		 return null;
	}
	/**
	 * Formats a date as a yyyy-MM-dd day string, the format the calendar endpoints return; a new
	 * formatter is built on every call.
	 */
	private String genData(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
	/**
	 * 判断日记是否属于当前用户
	 */
	private boolean isOwnDiary(String diaryId){
		// Loads all of the user's diaries (with their large text columns) and scans them for a
		// matching id, so the cost grows with the number of entries. A null or unknown id returns
		// false.
		HyUserDiaryExample example = new HyUserDiaryExample();
		example.createCriteria().andUserIdEqualTo(SpUserInfo.getUserId());
		List<HyUserDiary> list = hyUserDiaryService.findByExampleWithBLOBs(example);
		if(list!=null){
			for(HyUserDiary diary : list){
				if(diary.getId()!=null && diary.getId().equals(diaryId)) return true;
			}
		}
		return false;
	}
	/**
	 * 我的小日历
	 */
	@ResponseBody
	@RequestMapping(value = "/mycontent", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> mycontent() {
    	// Success is set first and data starts as null; data stays null unless all three period
    	// fields are present and both counts parse to positive integers.
    	ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder().putSuccess();
		HyPeriodDynamicData dynamicData = null;
		HyUserPeriod hyUserPeriod = hyUserPeriodService.findUserPeriodBySysUserId(SpUserInfo.getUserId());
        if(hyUserPeriod != null && hyUserPeriod.getLastMenstrualTime() != null
        		&& hyUserPeriod != null && hyUserPeriod.getMenstruationCycleDays() != null && hyUserPeriod.getMenstruationCycleDays().trim().length() > 0
        			&& hyUserPeriod.getMenstruationDays() != null && hyUserPeriod.getMenstruationDays().trim().length() > 0){
			try {
				// A non-numeric cycle or period length is caught at the end of the method and
				// leaves data null rather than failing the request.
				int menstruationCycleDays = Integer.parseInt(hyUserPeriod.getMenstruationCycleDays());
				int menstruationDays = Integer.parseInt(hyUserPeriod.getMenstruationDays());
				if(menstruationCycleDays > 0  && menstruationDays > 0){
					Calendar calendar = new GregorianCalendar();
					// 设定基准时间
					Date tempLmsDate = hyUserPeriod.getLastMenstrualTime();
					// Both the last period start and today are cut back to midnight, so the
					// millisecond difference below counts whole days.
					calendar.setTime(tempLmsDate);
					calendar.set(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MINUTE,0);
					calendar.set(Calendar.SECOND,0);
					calendar.set(Calendar.MILLISECOND,0);
					Date lastMenstruationStartDate = calendar.getTime();
					long lastMenstruationStartDateSecond = lastMenstruationStartDate.getTime();

					// 当天日期
					Date tempCurrentDate = new Date();
					calendar.setTime(tempCurrentDate);
					calendar.set(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MINUTE,0);
					calendar.set(Calendar.SECOND,0);
					calendar.set(Calendar.MILLISECOND,0);
					Date currentDate = calendar.getTime();
					long currentDateSecond = currentDate.getTime();

					// A last period start later than today yields a null data value.
					if(currentDateSecond < lastMenstruationStartDateSecond) return resultBuilder.put("data", dynamicData).getResult();

					HyPeriodSectionEnum periodSectionEnum = null;// 是否是经期
					HyOvulateSectionEnum ovulateSectionEnum = null;//排卵日

					// 当前是那个周期
					long intervalDays = (currentDateSecond - lastMenstruationStartDateSecond)/(86400000);
					int intervalCycle = 0;
					while(intervalDays>=menstruationCycleDays){
						intervalDays = intervalDays-menstruationCycleDays ;
						intervalCycle ++ ;
					}

					// 获取当期的经期开始日期
					calendar.setTime(lastMenstruationStartDate);
					calendar.add(Calendar.DAY_OF_MONTH, intervalCycle*menstruationCycleDays);
					calendar.set(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MINUTE,0);
					calendar.set(Calendar.SECOND,0);
					calendar.set(Calendar.MILLISECOND,0);
					Date currentMenstruationStartDate = calendar.getTime();

					//获取当期的经期结束日期
					calendar.setTime(currentMenstruationStartDate);
					calendar.add(Calendar.DAY_OF_MONTH, (menstruationDays-1));
					calendar.set(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MINUTE,0);
					calendar.set(Calendar.SECOND,0);
					calendar.set(Calendar.MILLISECOND,0);
					Date currentMenstruationEndDate = calendar.getTime();

					// 获取当期经期结束后的第一天及下次月经前一天
					calendar.setTime(currentMenstruationStartDate);
					calendar.add(Calendar.DAY_OF_MONTH, menstruationDays);
					calendar.set(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MINUTE,0);
					calendar.set(Calendar.SECOND,0);
					calendar.set(Calendar.MILLISECOND,0);
					Date currentUnPeriodStartDate = calendar.getTime();
					calendar.setTime(currentMenstruationStartDate);
					calendar.add(Calendar.DAY_OF_MONTH, (menstruationCycleDays-1));
					calendar.set(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MINUTE,0);
					calendar.set(Calendar.SECOND,0);
					calendar.set(Calendar.MILLISECOND,0);
					Date currentUnPeriodEndDate = calendar.getTime();

					// 获取当期的下个月经期开始时间
					calendar.setTime(currentMenstruationStartDate);
					calendar.add(Calendar.DAY_OF_MONTH, menstruationCycleDays);
					calendar.add(Calendar.HOUR_OF_DAY, 0);
					calendar.set(Calendar.MINUTE,0);
					calendar.set(Calendar.SECOND,0);
					calendar.set(Calendar.MILLISECOND,0);
					Date nextMenstruationStartDate = calendar.getTime();

					// Inside the period, periodDay is the 1-based day of the period (the third day
					// gives 3). Outside it, periodDay is the number of days until the next start;
					// with a 28-day cycle and 9 days into it, 28-9 gives 19.
					int periodDay = 0;
					// 计算当期经期天数及状态 当前发生时间在开始日期和结束日期之间
					if(currentDate.getTime() >= currentMenstruationStartDate.getTime() && currentDate.getTime() <= currentMenstruationEndDate.getTime()){
						periodDay = (int)(currentDateSecond-currentMenstruationStartDate.getTime())/(1000*60*60*24) + 1;
						System.out.println("经期第" + periodDay + "天");
						periodSectionEnum = HyPeriodSectionEnum.PERIOD;
					}else{
						periodSectionEnum = HyPeriodSectionEnum.UNPERIOD;
						periodDay = (int)((nextMenstruationStartDate.getTime()-currentDateSecond)/(1000*60*60*24));
						System.out.println("距离下次月经还有" + periodDay + "天");
					}

					//从下次月经时间往前推14日为排卵日期
					calendar.setTime(nextMenstruationStartDate);
					calendar.add(Calendar.DAY_OF_MONTH,-14);
					calendar.set(Calendar.HOUR_OF_DAY,0);
					calendar.set(Calendar.MINUTE,0);
					calendar.set(Calendar.SECOND,0);
					calendar.set(Calendar.MILLISECOND,0);
					Date currentOvulationDate = calendar.getTime();

					calendar.setTime(currentOvulationDate);
					calendar.add(Calendar.DAY_OF_MONTH,-5);
					calendar.add(Calendar.HOUR_OF_DAY,0);
					calendar.set(Calendar.MINUTE,0);
					calendar.set(Calendar.SECOND,0);
					calendar.set(Calendar.MILLISECOND,0);
					Date currentOvulationStartDate = calendar.getTime();

					calendar.setTime(currentOvulationDate);
					calendar.add(Calendar.DAY_OF_MONTH,4);
					calendar.set(Calendar.HOUR_OF_DAY,0);
					calendar.set(Calendar.MINUTE,0);
					calendar.set(Calendar.SECOND,0);
					calendar.set(Calendar.MILLISECOND,0);
					Date currentOvulationEndDate = calendar.getTime();

					// The ovulation day itself is tested first and leaves ovulateDay at 0.
					// Otherwise: inside the window, ovulateDay is the 1-based position, so 3 days
					// before ovulation is position 3 of the window. Before the window, it is the
					// number of days until ovulation. After the window, it is the cycle length
					// minus the days since ovulation; with a 28-day cycle and 6 days past
					// ovulation, that is 22.
					int ovulateDay = 0;
					// 计算当期排卵状态 当前发生时间在开始日期和结束日期之间
					if(currentOvulationDate.getTime() == currentDateSecond){
						System.out.println("今天是排卵日，建议同房");
						ovulateSectionEnum = HyOvulateSectionEnum.OVULATION;
					}else if(currentDateSecond >= currentOvulationStartDate.getTime() && currentDateSecond <= currentOvulationEndDate.getTime()){
						ovulateDay = (int)(currentDateSecond-currentOvulationStartDate.getTime())/(1000*60*60*24) + 1;
						System.out.println("你处于排卵期，受孕率较高");
						ovulateSectionEnum = HyOvulateSectionEnum.OVULATORY_TIME;
					} else if(currentDateSecond < currentOvulationStartDate.getTime()){
						ovulateDay = (int)((currentOvulationDate.getTime()-currentDateSecond)/(1000*60*60*24));
						System.out.println("距离排卵日还有" + ovulateDay + "天");
						ovulateSectionEnum = HyOvulateSectionEnum.UN_OVULATORY_TIME;
					} else {
						ovulateSectionEnum = HyOvulateSectionEnum.NEXT_OVULATORY_TIME;
						ovulateDay = menstruationCycleDays - (int)(currentDateSecond-currentOvulationDate.getTime())/(1000*60*60*24);
						System.out.println("距离下次排卵日还有" + ovulateDay + "天");
					}
					// The status object combines the period state and day count with the ovulation
					// state and day count, and becomes the data value of the reply.
					dynamicData = new HyPeriodDynamicData(periodSectionEnum, periodDay, ovulateSectionEnum,ovulateDay);

				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
        }
        return resultBuilder.put("data", dynamicData).getResult();
	}
}
