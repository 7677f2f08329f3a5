/*
 * Hands a page a signed set of return instructions, then checks that signature before restoring
 * state and sending the user back. go validates href and the return target, hashes ext,
 * back_action, back_view and both parameter names with a fixed salt, stores the hash and
 * URL-encoded values as request attributes, and forwards to href. back recomputes the same hash
 * from what the page sends, rejects a mismatch, copies ext entries and the two named values into
 * request attributes, then returns back_view as a view name or forwards to back_action. Both
 * methods must build the hash input in the same order.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.BaseErrors;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.FormatError;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.MD5UtilNew;
import com.telroza.xiaoerke.modules.haoyun.service.HyOrderService;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @Description:跳转帮助类中间层
 */
@Controller
@RequestMapping(value = "${haoyun.mweb_path}/jump")
public class JumpHelperController {
    /**
     * Appended last to every hash input in go and back; changing it makes tokens issued before the
     * change fail in back.
     */
    public final static String TOKEN = "REPLACE_WITH_JUMP_TOKEN_SALT";
    /** 转去与转回只到本端（mweb）自己的页面 */
    private final static String PAGE = Pattern.quote(Global.getConfig("haoyun.mweb_path")) + "(/\\w+)+(\\.do)?";
    @Autowired
    private HyOrderService hyOrderService;

    /**
     * href is required and at least one of back_action or back_view must be given; a missing ext
     * becomes "{}", so the hash and the page always see a JSON object.
     */
    @RequestMapping(value = "/go", method = {RequestMethod.POST, RequestMethod.GET})
    public void go(@RequestParam(value = "href", required = false) String href,
                   @RequestParam(value = "ext", required = false) String ext,
                   @RequestParam(value = "back_view", required = false) String back_view,
                   @RequestParam(value = "back_action", required = false) String back_action,
                   @RequestParam(value = "param_name1", required = false) String param_name1,
                   @RequestParam(value = "param_name2", required = false) String param_name2,
                   HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        AssertEx.assertNotNullByError(new ParamNotNullError("href"), href);
        if (back_action == null && back_view == null) {
            throw new BusinessException(new ParamNotNullError("back_action或back_view"));
        }
        if(ext == null) ext =  "{}";
        // Parsed only to prove ext is JSON object text; the result is discarded and the raw string
        // goes into the hash.
        try {
            JSONObject.parseObject(ext);
        } catch (Exception e) {
            throw new BusinessException(new FormatError("ext"));
        }
        // Null parts hash as empty strings, in the order ext, back_action, back_view, param_name1,
        // param_name2, salt. Example: ext omitted, back_action "/m/x.do" and the rest null hash
        // "{}" + "/m/x.do" + salt.
        String token = MD5UtilNew.getMD5String(ext + (back_action == null ? "" : back_action) +
                (back_view == null ? "" : back_view) +
                (param_name1 == null ? "" : param_name1) +
                (param_name2 == null ? "" : param_name2) + TOKEN);
        request.setAttribute("jump_token", token);
        // ext and the back targets reach the page URL-encoded, and back decodes them before
        // hashing, so the page must return them as it received them; parameter names go out
        // unencoded.
        request.setAttribute("jump_ext", URLEncoder.encode(ext, "utf-8"));
        request.setAttribute("jump_back_view", back_view == null ? "" : URLEncoder.encode(back_view, "utf-8"));
        request.setAttribute("jump_back_action", back_action == null ? "" : URLEncoder.encode(back_action,"utf-8"));
        request.setAttribute("jump_param_name1", param_name1);
        request.setAttribute("jump_param_name2", param_name2);
        // href must match PAGE in full: the configured mweb path, one or more slash-separated word
        // segments and an optional ".do". With path "/m", "/m/order/list.do" passes, while
        // "/m/../x" or anything with a query string fails.
        if (!href.matches(PAGE)) {
            throw new BusinessException(new FormatError("href"));
        }
        // A server-side forward, so the attributes set above reach the target page within this
        // same request.
        request.getRequestDispatcher(href).forward(request, response);
    }

    /**
     * Every parameter is optional; a missing token or an altered ext, target or parameter name
     * gives a hash mismatch and TOKEN_ERROR.
     */
    @RequestMapping(value = "/back", method = {RequestMethod.POST, RequestMethod.GET})
    public String back(@RequestParam(value = "param_name1", required = false) String param_name1,
                       @RequestParam(value = "param_name2", required = false) String param_name2,
                       @RequestParam(value = "value1", required = false) String value1,
                       @RequestParam(value = "value2", required = false) String value2,
                       @RequestParam(value = "ext", required = false) String ext,
                       @RequestParam(value = "token", required = false) String token,
                       @RequestParam(value = "order_status",required = false) String order_status,
                       @RequestParam(value = "back_view",required = false) String back_view,
                       @RequestParam(value = "back_action",required = false) String back_action,
                       HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        if(back_action == null && back_view == null){
            throw new BusinessException(new ParamNotNullError("back_action或back_view"));
        }
        if(order_status != null && !order_status.equals("")){
            request.setAttribute("order_status",order_status);
        }
        JSONObject jo = null;
        if(ext == null) ext = "";
        if(back_action != null && back_action.trim().length() > 0){
            back_action = URLDecoder.decode(back_action,"utf-8");
        }
        if(back_view != null && back_view.trim().length() > 0){
            back_view = URLDecoder.decode(back_view,"utf-8");
        }
        // Decoded before parsing and hashing, undoing the encoding go applied.
        ext = URLDecoder.decode(ext, "utf-8");
        try {
            jo =  JSONObject.parseObject(ext);
        } catch (Exception e) {
            throw new BusinessException(new FormatError("ext"));
        }

        // Mirrors go's concatenation exactly; ext here is the decoded text.
        String tokenRight = MD5UtilNew.getMD5String(ext + (back_action == null ? "" : back_action) +
                (back_view == null ? "" : back_view) +
                (param_name1 == null ? "" : param_name1) +
                (param_name2 == null ? "" : param_name2) + TOKEN);
        if (!tokenRight.equals(token)) {
            throw new BusinessException(BaseErrors.TOKEN_ERROR);
        }

        // Each ext entry becomes a request attribute under its key. An object with "klass" and
        // "list" becomes a List of that class, an object without klass stays a JSONObject, and any
        // other value is stored as its string form, so 5 becomes "5".
        for (String key : jo.keySet() ) {
            Object o = jo.get(key);
            if (o instanceof JSONObject){
                JSONObject itemJo = (JSONObject)o;
                JSONArray list = (JSONArray) itemJo.get("list");
                String klass = itemJo.getString("klass");
                // klass must name a class in an entity package directly under modules or one level
                // below, such as com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder; a
                // deeper package or an unknown class fails as a FormatError on ext.
                if( klass != null && itemJo != null){
                    // 只还原成本程序自己的实体类
                    if (!klass.matches("com\\.telroza\\.xiaoerke\\.modules\\.(\\w+\\.)?entity\\.\\w+")) {
                        throw new BusinessException(new FormatError("ext"));
                    }
                    try {
                        o = JSONArray.parseArray(list.toJSONString(),Class.forName(klass));
                    } catch (ClassNotFoundException e) {
                        throw new BusinessException(new FormatError("ext"));
                    }
                }
            }else {
                o = o == null ? null : o.toString();
            }
            request.setAttribute(key, o == null ? null : o );
        }
        // 参数名可选，为空时不设置
        if (param_name1 != null) {
            // Set after the ext entries, so a parameter name equal to an ext key overwrites that
            // entry.
            request.setAttribute(param_name1, value1);
        }
        if (param_name2 != null) {
            request.setAttribute(param_name2, value2);
        }
        // A non-blank back_view must be word segments joined by slashes, such as
        // "myorder/all_list"; otherwise back_action must match PAGE, and a null back_action
        // becomes "null", which has no slash and never matches.
        if (back_view != null && back_view.trim().length() > 0 ? !back_view.matches("\\w+(/\\w+)*") : !String.valueOf(back_action).matches(PAGE)) {
            throw new BusinessException(new FormatError("back_action或back_view"));
        }
        if(back_view != null && back_view.trim().length() > 0){
            return back_view;
        }else{
            // The forward writes the response, so null is returned and Spring resolves no view.
            request.getRequestDispatcher(back_action).forward(request, response);
        }
        return  null;
    }
}
