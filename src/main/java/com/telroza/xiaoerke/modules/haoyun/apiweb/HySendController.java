/*
 * Registers push devices against an alias, sends push messages to an alias, and detaches devices,
 * over three HTTP endpoints under the configured push path. Each endpoint checks its required
 * parameters with AssertEx, passes the rest unchanged to PushNetService, and returns the plain
 * success map from ResponseMapBuilder. After a registration the service reports as successful, a
 * BindAliasLoginEvent is published through the Spring application context so that listeners can
 * react to the alias binding. The controller keeps no state of its own beyond the injected
 * service.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.haoyun.event.BindAliasLoginEvent;
import com.telroza.xiaoerke.modules.push.service.PushNetService;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.map.HashedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 推送相关接口
 */
@Controller
@RequestMapping("${haoyun.mapi_path}/send")
public class HySendController{
    /**
     * The single collaborator; all device bookkeeping and message delivery happen inside this
     * service, not in the controller.
     */
    @Autowired
    private PushNetService pushNetService;

    /**
     * 新建和更新设备接口
     * @param deviceNumbers 设备号
     * @param alias 别名(cat+loginName)
     * @param type 设备类型(android|ios|property)
     * @param appVersion 应用版本
     * @param replace 替换别名（true|false）
     * @param isFormal 正式或测试(1|2 2为测试S)
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping("saveEquipment")
    public Map<String,Object> saveEquipment(@RequestParam(value = "deviceNumbers", required = false) String deviceNumbers,
                                            @RequestParam(value = "alias", required = false) String alias,
                                            @RequestParam(value = "type", required = false) String type,
                                            @RequestParam(value = "appVersion", required = false) String appVersion,
                                            @RequestParam(value = "replace", required = false) String replace,
                                            @RequestParam(value = "isFormal", required = false) Integer isFormal,
                                            HttpServletRequest request, HttpServletResponse response){
        // Only device number, alias and type are required; appVersion, replace and isFormal reach
        // the service as null when absent, and isFormal gets no default value.
        AssertEx.assertNotNullByError(new ParamNotNullError("设备号"),deviceNumbers);
        AssertEx.assertNotNullByError(new ParamNotNullError("别名"),alias);
        AssertEx.assertNotNullByError(new ParamNotNullError("类型"),type);
        // The boolean result only decides whether the event is published; it does not change the
        // response.
        boolean isTrue = pushNetService.saveEquipment(deviceNumbers, alias, type, appVersion, replace, isFormal);
        if (isTrue) {
            // The event's User is a bare carrier with only its id set, and that id is the alias
            // string; no account is looked up.
            User user = new User();
            user.setId(alias);
            // The context is fetched statically from SpringContextHolder rather than injected, so
            // this line depends on that holder having been initialised.
            SpringContextHolder.getApplicationContext().publishEvent(new BindAliasLoginEvent(user));
        }
        // Success is returned whether isTrue was true or false; failures reach the client only as
        // exceptions from the assertions or the service.
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * 推送消息
     * @param alias 别名(cat+loginName)
     * @param type 设备类型(android|ios|property)
     * @param title 标题
     * @param subTitle 副标题
     * @param alertLocArgs 替换集合
     * @param dictionary 自定义json
     * @param number 标志
     * @param module 模块
     * @param content 内容
     * @return
     */
    @ResponseBody
    @RequestMapping("push")
    public Map<String,Object> push(@RequestParam(value = "alias", required = false) String alias,
                                   @RequestParam(value = "type", required = false) String type,
                                   @RequestParam(value = "title", required = false) String title,
                                   @RequestParam(value = "subTitle", required = false) String subTitle,
                                   @RequestParam(value = "alertLocArgs", required = false) List<String> alertLocArgs,
                                   @RequestParam(value = "dictionary", required = false) String dictionary,
                                   @RequestParam(value = "number", required = false) String number,
                                   @RequestParam(value = "module", required = false) String module,
                                   @RequestParam(value = "content", required = false) String content){
        // Alias is the only required field here; type, title and the other fields may reach the
        // service as null.
        AssertEx.assertNotNullByError(new ParamNotNullError("别名"),alias);
        Gson gson = new Gson();
        // Starts as an empty map, so the service always gets a non-null map, for example when
        // dictionary is missing or is "  " (which trims to empty).
        Map<String,Object> map = new HashedMap();
        if(dictionary!=null&&!dictionary.trim().equals("")){
            // Gson fills a raw map of the same class, so JSON numbers come back as Double, e.g.
            // {"n":5} yields 5.0; malformed JSON throws out of the handler.
            map = gson.fromJson(dictionary,map.getClass());
        }

        // alertLocArgs is null when the parameter is absent.
        pushNetService.push(alias,type,title,subTitle,alertLocArgs,map,number,module,content);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     *
     * @param deviceNumbers 设备号
     * @param alias 别名(cat+loginName)
     * @param appVersion 应用版本
     * @return
     */
    @ResponseBody
    @RequestMapping("clearEquipment")
    public Map<String,Object> clearEquipment(@RequestParam(value = "deviceNumbers", required = false) String deviceNumbers,
                                             @RequestParam(value = "alias", required = false) String alias,
                                             @RequestParam(value = "appVersion", required = false) String appVersion){
        // Unlike saveEquipment, no device type is needed to clear a device.
        AssertEx.assertNotNullByError(new ParamNotNullError("设备号"),deviceNumbers);
        AssertEx.assertNotNullByError(new ParamNotNullError("别名"),alias);
        // The service takes appVersion before alias, which is a different order from the request
        // parameters.
        pushNetService.clearEquipment(deviceNumbers,appVersion,alias);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

}
