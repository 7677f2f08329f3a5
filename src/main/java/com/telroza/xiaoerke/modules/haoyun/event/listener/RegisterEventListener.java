/*
 * After a user registers, posts the user's profile to each endpoint configured for the user's data
 * source. The 'register_notify' Mongo dictionary entry, looked up by dataFrom, holds a JSON array
 * of url and pk objects in str1. For each object the listener builds the uid, name, login_name,
 * photo and openid parameters, signs them with that endpoint's pk and posts them. It runs
 * asynchronously.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.HttpRequestUtil;
import com.telroza.xiaoerke.common.web.ApiValidateInterceptor;
import com.telroza.xiaoerke.modules.haoyun.event.RegisterEvent;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

@Component
@EnableAsync
public class RegisterEventListener implements ApplicationListener<RegisterEvent> {

    @Autowired
    MongoDictionaryService mongoDictionaryService;

    @Async
    @Override
    public void onApplicationEvent(RegisterEvent registerEvent) {
        User user = (User) registerEvent.getSource();
        // Only users that already have an id are announced; any others are dropped without notice.
        if(user.getId() == null) return;
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("register_notify",user.getDataFrom());
        // An empty array means there are no endpoints, so nothing is posted.
        JSONArray jsonArray = JSON.parseArray(mongoDictionary.getStr1());
        for(int i = 0; i < jsonArray.size(); i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String url = jsonObject.getString("url");
            String pk = jsonObject.getString("pk");
            // A fresh map for each endpoint means no endpoint's signature includes the sign entry
            // from the one before.
            Map<String, String> map = new HashMap<String, String>();
            // Null fields become empty strings, so all five parameters are present for both
            // signing and posting.
            map.put("uid", user.getId()==null? "" : user.getId());
            map.put("name", user.getName()==null? "" : user.getName());
            map.put("login_name", user.getLoginName()==null? "" : user.getLoginName());
            map.put("photo", user.getFullPhoto()==null? "" : user.getFullPhoto());
            map.put("openid", user.getOpenid()==null? "" : user.getOpenid());
            // The sign is computed before it is put into the map, so it covers only the five
            // profile fields and is keyed by this endpoint's pk.
            String sign = ApiValidateInterceptor.validateToken(map, pk);
            map.put("sign", sign);
            System.out.println("注册成功请求参数：" + "uid=" + map.get("uid") + ";name=" + map.get("name") + ";login_name=" + map.get("login_name") + ";photo=" + map.get("photo") + ";openid=" + map.get("openid"));
            System.out.println("注册成功后请求签名=" + sign);

            // An IOException from one endpoint is printed, and the loop goes on to the next
            // endpoint.
            try {
                HttpRequestUtil.publicPost(url,map,true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
