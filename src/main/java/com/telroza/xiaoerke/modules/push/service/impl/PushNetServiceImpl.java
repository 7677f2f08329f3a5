/*
 * Spring service that forwards device registration, device clearing, push messages and push
 * counters to a remote push API. Each method builds a string parameter map and posts it through
 * the shared PushApiInvoker to a path prefixed with the invoker's code. The invoker is only
 * assigned through setApiInvoker, so it must be set before any call.
 */
package com.telroza.xiaoerke.modules.push.service.impl;

import com.telroza.xiaoerke.common.bean.HttpRequestUtilBean;
import com.telroza.xiaoerke.modules.push.service.PushNetService;
import com.telroza.xiaoerke.modules.send.beans.PushApiInvoker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.springframework.stereotype.Service;

@Service
public class PushNetServiceImpl implements PushNetService{

    private PushApiInvoker apiInvoker;

    public PushApiInvoker getApiInvoker() {
        return apiInvoker;
    }

    public void setApiInvoker(PushApiInvoker apiInvoker) {
        this.apiInvoker = apiInvoker;
    }

    @Override
    public boolean saveEquipment(String deviceNumbers, String alias, String type, String appVersion, String replace, Integer isFormal) {
        if(deviceNumbers!=null && alias!=null && type!=null) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("deviceNumbers", deviceNumbers);
            param.put("alias", alias);
            param.put("type", type);
            param.put("appVersion", appVersion);
            param.put("replace", replace);
            if (isFormal != null) {
                param.put("isFormal", isFormal + "");
            }
            // The code appears both in the path and, for push and clearEquipment, in the
            // parameters; here it is only in the path.
            HttpRequestUtilBean bean = apiInvoker.post("/" + apiInvoker.getCode() + "/saveEquipment.do", param);
            // The response body is parsed as JSON and its "isTrue" member is unboxed. A missing
            // member makes the unboxing throw NullPointerException, and a non-JSON body makes
            // fromObject throw.
            boolean isTrue = (Boolean) JSONObject.fromObject(bean.getContent()).get("isTrue");
            return isTrue;
        }else{
            return false;
        }
    }

    @Override
    public void push(String alias, String type, String title, String subTitle, List<String> alertLocArgs, Map<String, Object> dictionary, String number, String module, String content) {
        // A null or empty alias returns without posting; every other field may be null and is
        // still put in the map.
        if(alias == null || alias.equals(""))return;
        Map<String, String> param = new HashMap<String, String>();
        param.put("alias", alias);
        param.put("type", type);
        param.put("title", title);
        param.put("subTitle", subTitle);
        param.put("alertLocArgs", alertLocArgsToString(alertLocArgs));
        // The map is serialized to JSON text, e.g. {"k":1} becomes the string {"k":1}.
        param.put("dictionary", dictionary==null?null:JSONObject.fromObject(dictionary).toString());
        param.put("number", number);
        param.put("module", module);
        param.put("content", content);
        param.put("code",apiInvoker.getCode());
        // The response is ignored, so callers get no signal of failure.
        apiInvoker.post("/" + apiInvoker.getCode() + "/push.do", param);
    }

    @Override
    public void clearEquipment(String deviceNumbers, String appVersion, String alias) {
        if(deviceNumbers != null && alias != null){
            Map<String, String> param = new HashMap<String, String>();
            param.put("deviceNumbers", deviceNumbers);
            param.put("appVersion", appVersion);
            param.put("alias", alias);
            param.put("code",apiInvoker.getCode());
            apiInvoker.post("/" + apiInvoker.getCode() + "/clearEquipment.do", param);
        }
    }

    @Override
    public void pushNumber(String alias, String type) {
        // Unlike push, an empty alias or type is still posted; only null stops the call.
        if(alias == null || type == null)return;
        Map<String, String> param = new HashMap<String, String>();
        param.put("alias", alias);
        param.put("type", type);
        apiInvoker.post("/" + apiInvoker.getCode() + "/pushNumber.do", param);
    }

    // Joins the arguments into one comma-separated string.
    public String alertLocArgsToString(List<String> alertLocArgs){
        if(alertLocArgs==null)return null;
        String returnString = "";
        for(String value:alertLocArgs){
            returnString = returnString + value + ",";
        }
        // An empty list gives "" and is returned before trimming. For ["a","b"] the loop builds
        // "a,b,", and the trailing comma is cut to give "a,b".
        if(returnString.isEmpty())return returnString;
        return returnString.substring(0, returnString.length() - 1);
    }
}
