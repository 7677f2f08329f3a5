/*
 * Supplies the user-side home page with broadcast pictures, a version-check map and a display flag
 * named wys. Each handler reads a named MongoDictionary entry through MongoDictionaryService and
 * copies fields from it into a ResponseMapBuilder success map. broadcastPic also fetches the
 * picture list for a location. broadcastBigPic builds its flag from the entry and the logged-in
 * user from SpUserInfo. Handlers hold no state between requests apart from the injected services.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.entity.HySpBroadcastPic;
import com.telroza.xiaoerke.modules.haoyun.service.HySpBroadcastService;
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ArrayUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("${haoyun.userside_path}/home")
public class USPHomeController {
	
	@Autowired
	HySpBroadcastService HySpBroadcastService;
	
	@Autowired
	MongoDictionaryService mongoDictionaryService;


    @ResponseBody
    @RequestMapping(value = "/broadcastPic", method = { RequestMethod.POST, RequestMethod.GET })
    public Map<String, Object> broadcastPic(HttpServletRequest request,
			HttpServletResponse response,
			@RequestParam(value = "location",required = false) String location) {
    	// location is optional, so a null location is passed to the service unchanged.
    	List<HySpBroadcastPic> broadcastPicList = HySpBroadcastService.queryBroadcastPicList(location);
    	MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("dakaiwenyisheng");
    	
    	// wys stays an empty string when the dictionary entry or its str1 is missing, so clients
    	// see "" rather than null.
    	String wys= "";
    	if(mongoDictionary!=null&&mongoDictionary.getStr1()!=null)
    	{
    		wys = mongoDictionary.getStr1();
    	}
    	
    	Map<String, Object> result = ResponseMapBuilder.newBuilder()
				.put("result", broadcastPicList)
				.put("wys",wys)
				.putSuccess().getResult();
    	return result;
	}
    
    @ResponseBody
    @RequestMapping(value = "/checkVersion", method = { RequestMethod.POST, RequestMethod.GET })
    public Map<String, Object> checkVersion() {
    	ResponseMapBuilder responseMapBuilder = ResponseMapBuilder.newBuilder();
    	responseMapBuilder.putSuccess();
    	
    	// str1 of this entry is read as a JSON array of objects with name and val fields, and each
    	// pair becomes its own top-level key in the response; for example
    	// [{"name":"android","val":"2"}] adds android -> "2".
    	MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("checkVersion");
    	String str1 = mongoDictionary != null ? mongoDictionary.getStr1() : null;
    	// A missing or empty str1 skips parsing, and the response carries only the success marker
    	// put above.
    	if(str1!=null&&str1.length()>0)
    	{
    		// JSON.parseArray throws on malformed text, so a badly edited dictionary value makes
    		// this request fail instead of returning a partial map.
    		JSONArray array = JSON.parseArray(str1);
    		for(int i=0;i<array.size();i++)
    		{
    			JSONObject obj = array.getJSONObject(i);
    			String name = obj.getString("name");
    			String val = obj.getString("val");
    			responseMapBuilder.put(name, val);
    		}
    	}
    	
    	
    	return responseMapBuilder.getResult();
	}
   
    
    @ResponseBody
    @RequestMapping(value = "/broadcastBigPic", method = { RequestMethod.POST, RequestMethod.GET })
    public Map<String, Object> broadcastBigPic() {
    	// Reads the same dictionary entry as broadcastPic, but derives wys from it instead of
    	// passing str1 through; with no entry or a null str1, wys stays "".
    	MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("dakaiwenyisheng");
    	
    	String wys= "";
    	if(mongoDictionary!=null&&mongoDictionary.getStr1()!=null)
    	{
    		// str1为"0"时：str2为空、未登录或登录名在str2（逗号分隔）中返回"0"，否则返回"1"
    		if(mongoDictionary.getStr1().equals("0"))
    		{
    			String loginNames = mongoDictionary.getStr2();
    			if(loginNames!=null&&loginNames.trim().length()>0)
    			{
    				if(SpUserInfo.getUser() == null)
    					wys = "0";
    				else
    				{
    					// The split pattern drops spaces around each comma, so "a, b ,c" gives a,
    					// b and c. Spaces at the very start or end of the whole string are kept,
    					// so " a,b" yields " a", which does not match "a".
    					if(ArrayUtils.contains(loginNames.split("\\s*,\\s*"), SpUserInfo.getUser().getLoginName()))
    					{
    						wys = "0";
    					}else
    					{
    						wys = "1";
    					}
    				}
    			}else
    			{
    				wys = "0";
    			}
    			
    		}
    		else
    		{
    			// Any str1 other than "0" gives "1" without looking at str2 or at the user.
    			wys = "1";
    		}
    	}
    	
    	Map<String, Object> result = ResponseMapBuilder.newBuilder()
    			.put("wys",wys)
				.putSuccess().getResult();
    	return result;
	}

}
