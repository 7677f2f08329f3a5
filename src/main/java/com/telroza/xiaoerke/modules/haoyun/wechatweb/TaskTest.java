/*
 * Schedules delayed HTTP callbacks and provides an endpoint to receive them. addTask parses the
 * execution time and checks that the callback URL points back at this application's configured
 * baseUrl. It then hands module, url, param and the parsed date to DelayTaskService.genQuartzTask.
 * callback only prints the current time, and task renders the test form view.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.FormatError;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.zthzinfo.delaytask.service.DelayTaskService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("task")
public class TaskTest {

	@Autowired
	private DelayTaskService delayTaskService;

	@RequestMapping(value = "/task", method = { RequestMethod.POST, RequestMethod.GET })
	public String task(HttpServletRequest request, HttpServletResponse response) {
		return "test/task";
	}

	/**
	 * The controller is a Spring singleton, so this formatter is shared by concurrent requests.
	 * SimpleDateFormat is not thread-safe, so every use below works on its own clone.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@RequestMapping(value = "/addTask", method = { RequestMethod.POST, RequestMethod.GET })
	@ResponseBody
	public Map<String, Object> addTask(@RequestParam(value = "module", required = false) String module,
			@RequestParam(value = "url", required = false) String url,
			@RequestParam(value = "param", required = false) String param,
			@RequestParam(value = "etime", required = false) String etime, HttpServletRequest request) {
		Date data = null;
		try {
			// etime must match yyyy-MM-dd HH:mm:ss. A ParseException is printed and rethrown as
			// IllegalArgumentException, so nothing is scheduled.
			data = ((SimpleDateFormat) sdf.clone()).parse(etime);
		} catch (ParseException e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
		//只回调本程序自己的地址
		if (url == null || !url.startsWith("http://" + Global.getConfig("baseUrl") + "/")) {
			throw new BusinessException(new FormatError("url"));
		}
		// module and param are passed through unchecked and may be null.
		delayTaskService.genQuartzTask(module,url,param,data);
		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		return resultBuilder.putSuccess().getResult();
	}

	@RequestMapping(value = "/callback", method = { RequestMethod.POST, RequestMethod.GET })
	@ResponseBody
	public Map<String, Object> callback(@RequestParam(value = "info", required = false) String info, HttpServletRequest request) {
		// The info parameter is ignored; each call only writes a timestamped line to standard
		// output.
		System.out.println(((SimpleDateFormat) sdf.clone()).format(new Date()) + "被回调了-==========================================");
		return ResponseMapBuilder.newBuilder().putSuccess().getResult();
	}

}
