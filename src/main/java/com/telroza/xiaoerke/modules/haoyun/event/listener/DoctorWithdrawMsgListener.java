/*
 * When a withdrawal event is published, looks up the withdrawing account, finds that account's
 * newest detail row of the PUT_FORWARD type, and posts a chat message to the service configured
 * under kefu_base. The message holds the amount, the application date and that detail row's id as
 * JSON, prefixed with "tixian*". The handler is @Async, so the publisher does not wait for the
 * database reads or the HTTP post, and nothing thrown here reaches it.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.utils.HttpRequestUtil;
import com.telroza.xiaoerke.modules.haoyun.dao.SysUserAccountDao;
import com.telroza.xiaoerke.modules.haoyun.dao.SysUserAccountDetailDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyWithdrawCash;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserAccount;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserAccountDetail;
import com.telroza.xiaoerke.modules.haoyun.enums.AccountDetailEnum;
import com.telroza.xiaoerke.modules.haoyun.event.DoctorWithdrawEvent;
import com.telroza.xiaoerke.modules.haoyun.example.SysUserAccountDetailExample;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

@Component
@EnableAsync
public class DoctorWithdrawMsgListener implements ApplicationListener<DoctorWithdrawEvent> {



    @Autowired
    SysUserAccountDao sysUserAccountDao;

    @Autowired
    SysUserAccountDetailDao sysUserAccountDetailDao;

    @Override
    @Async
    public void onApplicationEvent(DoctorWithdrawEvent doctorWithdrawEvent) {
        // The event source must be a HyWithdrawCash, or the cast throws ClassCastException.
        HyWithdrawCash hyWithdrawCash = (HyWithdrawCash) doctorWithdrawEvent.getSource();
        // The account is assumed to exist, since its id and user id are read below without a null
        // check.
        SysUserAccount sysUserAccount = sysUserAccountDao.selectByPrimaryKey(hyWithdrawCash.getSysUserAccountId());

        SysUserAccountDetailExample query = new SysUserAccountDetailExample();
        query.createCriteria().andSysUserAccountIdEqualTo(sysUserAccount.getId())
                .andTypeEqualTo(AccountDetailEnum.PUT_FORWARD.getCode());
        // Sorting newest first makes index 0 the latest withdrawal detail for this account.
        query.setOrderByClause(" create_date desc ");
        List<SysUserAccountDetail> tixinas = sysUserAccountDetailDao.selectByExample(query);

        // Stays an empty string when the account has no such detail row, so "hid" is still sent.
        String hid = "";
        if(tixinas!=null && tixinas.size()>0) {
            hid = tixinas.get(0).getId();
        }

        JSONObject obj = new JSONObject();
        obj.put("jine", hyWithdrawCash.getPrice());
        // A new formatter per call, because SimpleDateFormat is not thread-safe and async calls
        // can overlap.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日");
        obj.put("sqsj", sdf.format(hyWithdrawCash.getCreateDate()));
        obj.put("hid", hid);

        Map<String, String> map = new HashMap<>();

        map.put("projCode", "jjbx");
        map.put("userId", sysUserAccount.getSysUserId());
        // The receiver gets the "tixian*" prefix followed by the JSON text, for example
        // tixian*{"jine":...,"sqsj":...,"hid":...}.
        map.put("msg", "tixian*" + obj.toJSONString());
        try {
            String url = Global.getConfig("kefu_base") + "/usersidesChat/addMsg";
            HttpRequestUtil.publicPost(url, map, true);
        } catch (IOException e) {
            // A failed post is only printed, so the message is lost and no retry happens.
            e.printStackTrace();
        }

    }
}
