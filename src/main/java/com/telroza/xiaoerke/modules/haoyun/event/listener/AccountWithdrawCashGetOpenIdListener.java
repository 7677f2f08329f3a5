/*
 * Resolves a withdrawing user's mini-program openid from the WeChat code-to-session endpoint and
 * stores it on the HyWithdrawCash row. Each AccountWithdrawCashEvent is handled on an async
 * thread. When a lookup fails, the handler sleeps ten seconds and republishes the same
 * AccountWithdrawCash object. Attempts repeat until an openid arrives or the time since its
 * starttime reaches AccountWithdrawCash.time, and either outcome is written through
 * HyWithdrawCashMapper.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.HttpRequestUtil;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.haoyun.dao.HyWithdrawCashMapper;
import com.telroza.xiaoerke.modules.haoyun.entity.AccountWithdrawCash;
import com.telroza.xiaoerke.modules.haoyun.entity.HyWithdrawCash;
import com.telroza.xiaoerke.modules.haoyun.event.AccountWithdrawCashEvent;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

@Component
@EnableAsync
public class AccountWithdrawCashGetOpenIdListener implements ApplicationListener<AccountWithdrawCashEvent> {
    @Autowired
    MongoDictionaryService mongoDictionaryService;
    @Autowired
    HyWithdrawCashMapper hyWithdrawCashMapper;

    @Override
    @Async
    public void onApplicationEvent(AccountWithdrawCashEvent accountWithdrawCashEvent) {
        AccountWithdrawCash accountWithdrawCash = (AccountWithdrawCash) accountWithdrawCashEvent.getSource();
        System.out.println("监听到提现事件，第"+accountWithdrawCash.getCount()+"次开始获得openid,info="+accountWithdrawCash.toString());

        // str1 and str2 of this dictionary entry become the appid and secret query parameters of
        // the lookup URL.
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary(TokenKeyUtil.wechat_sp_appid_doctor);
        String appid = mongoDictionary.getStr1();
        String se = mongoDictionary.getStr2();
        //https://api.weixin.qq.com/sns/jscode2session?appid=APPID&secret=SECRET&js_code=JSCODE&grant_type=authorization_code
        String getOpenId = Global.getConfig("wechat.api_url") + "/sns/jscode2session?appid="+appid+"&secret="+se+"&js_code="+accountWithdrawCash.getUserCode()+"&grant_type=authorization_code";
        String json="";
        String openid = null;
        // Any failure in the request or in parsing leaves openid null, so it is retried or
        // recorded like an empty answer. json keeps whatever text arrived, or stays empty if the
        // request itself failed.
        try {
            json = HttpRequestUtil.get(getOpenId);
            JSONObject obj = JSON.parseObject(json);
            openid = obj.getString("openid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("获取openid微信返回结果："+json);
        // Incremented before the branch on the shared object, so a republished event logs the next
        // attempt number.
        accountWithdrawCash.setCount(accountWithdrawCash.getCount()+1);
        if(openid==null || openid.trim().length()<=0){
            // starttime is never changed here, so this measures the whole retry window, not the
            // current attempt.
            long offset = new Date().getTime()-accountWithdrawCash.getStarttime().getTime();
            System.out.println("已过去时间："+offset+"毫秒");
            if(offset<AccountWithdrawCash.time){
                try {
                    // Blocks this async worker for ten seconds before the next attempt; on
                    // interrupt the flag is restored and retrying stops with nothing saved.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return;
                }
                // Republishing reaches every listener of AccountWithdrawCashEvent again, this one
                // included, which starts a fresh attempt.
                System.out.println("再次请求获得openid===================");
                //再次发起请求获得openid
                SpringContextHolder.getApplicationContext().publishEvent(new AccountWithdrawCashEvent(accountWithdrawCash));
            }else{
                //保存信息
                HyWithdrawCash hyWithdrawCash = new HyWithdrawCash();
                // Timeout case: only the id and the raw response text are set, so the row records
                // why no openid was stored.
                hyWithdrawCash.setId(accountWithdrawCash.getHyWithdrawCashId());
                hyWithdrawCash.setGetOpenidMsg(json);
                hyWithdrawCashMapper.updateByPrimaryKeySelective(hyWithdrawCash);
                System.out.println("已超过验证码时效，保存失败信息===================error="+json);
            }
        }else{
            //保存openid
            HyWithdrawCash hyWithdrawCash = new HyWithdrawCash();
            hyWithdrawCash.setId(accountWithdrawCash.getHyWithdrawCashId());
            hyWithdrawCash.setSpOpenid(openid);
            hyWithdrawCash.setGetOpenidMsg(json);
            hyWithdrawCashMapper.updateByPrimaryKeySelective(hyWithdrawCash);
            System.out.println("===================获取到用户openid="+openid);
        }
    }

}
