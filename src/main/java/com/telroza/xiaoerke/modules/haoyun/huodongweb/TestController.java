/*
 * Exposes test/callback for GET or POST. It prints a marker line to standard output and returns
 * the success map built by ResponseMapBuilder. The two injected services are not called anywhere
 * in this code.
 */
package com.telroza.xiaoerke.modules.haoyun.huodongweb;

import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyYdjService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("test")
public class TestController {
    @Autowired
    HyYdjService hyYdjService;
    @Autowired
    HyGraphicOrderService hyGraphicOrderService;

    @ResponseBody
    @RequestMapping(value = "/callback",method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> callback(){
        System.out.println("测试回调====================系统回调了");
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }
}
