/*
 * Reads and saves the personal history record of the logged-in user. Both handlers key the record
 * by the user id from SpUserInfo, and the query returns it under detail.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.entity.SysPersonalHistory;
import com.telroza.xiaoerke.modules.haoyun.service.SysPersonalHistoryService;
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping( value = "/${haoyun.userside_path}/personalHistory")
public class USPHyPersonalHistoryController {
	
	@Autowired
	SysPersonalHistoryService sysPersonalHistoryService;

	@ResponseBody
	@RequestMapping(value = "/query", method = { RequestMethod.POST,
			RequestMethod.GET })
	public Map<String, Object> query() {

		SysPersonalHistory sysPersonalHistory = sysPersonalHistoryService.querySysPersonalHistoryByUserId(SpUserInfo.getUserId());
		return ResponseMapBuilder.newBuilder()
				.putSuccess().put("detail", sysPersonalHistory).getResult();
	}
	
	@ResponseBody
	@RequestMapping(value = "/save", method = { RequestMethod.POST,
			RequestMethod.GET })
	public Map<String, Object> save(SysPersonalHistory sysPersonalHistory,HttpServletRequest request,HttpServletResponse response) {
		
		sysPersonalHistoryService.saveSysPersonalHistory(sysPersonalHistory,SpUserInfo.getUserId());
		return ResponseMapBuilder.newBuilder()
				.putSuccess().getResult();
	}
	
}
