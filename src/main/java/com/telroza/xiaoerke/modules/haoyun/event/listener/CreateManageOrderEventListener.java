/*
 * Runs follow-up work after a doctor-managed order is created, on an async thread for each
 * CreateManageOrderEvent. Three independent steps run in order: scheduling an expiry callback
 * seven days out, pushing a WeChat template message to the doctor, and calling the inherited
 * PublicPush.pushMsgToManager. Each step has its own try/catch, so an exception in one step is
 * only printed and the later steps still run.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HySchemeDoctor;
import com.telroza.xiaoerke.modules.haoyun.event.CreateManageOrderEvent;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeDoctorService;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;
import com.zthzinfo.delaytask.service.DelayTaskService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

@Component
@EnableAsync
public class CreateManageOrderEventListener
        extends PublicPush
        implements ApplicationListener<CreateManageOrderEvent> {
    @Autowired
    DelayTaskService delayTaskService;
    @Autowired
    MongoDictionaryService mongoDictionaryService;
    @Autowired
    HySchemeDoctorService hySchemeDoctorService;
    @Autowired
    AngelWechatPushService angelWechatPushService;

    @Override
    @Async
    public void onApplicationEvent(CreateManageOrderEvent createManageOrderEvent) {
        HyDoctorManageOrder order = (HyDoctorManageOrder) createManageOrderEvent.getSource();
        System.out.println("订单id=" + order.getId() +";病程管理订单创建完成，开始执行创建完成后任务。。。。。。。。。。。。");
        try {
            delayTask(order);
        } catch (Exception e) {
            System.out.println("生成定时任务发生异常。。。");
            e.printStackTrace();
        }
        try {
            pushMsgToDoctor(order);
        } catch (Exception e) {
            System.out.println("订单id=" + order.getId() +";推送消息到医生公众号时发生异常。。。");
            e.printStackTrace();
        }

        try {
            pushMsgToManager(order,mongoDictionaryService,angelWechatPushService);
        } catch (Exception e) {
            System.out.println("订单id=" + order.getId() +";推送消息到管理人员公众号时发生异常。。。");
            e.printStackTrace();
        }
    }


    /**
     * Builds the doctor's template message from two dictionary entries. configs supplies the
     * template texts, and its str3 and str4 are format strings filled with the order's user name
     * and the scheme's time description. The doctor miniprogram entry supplies str1. If the scheme
     * lookup or a dictionary entry is null, this throws, and the exception is caught by the
     * caller.
     */
    private void pushMsgToDoctor(HyDoctorManageOrder order){
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("miniprogram", "doctor");
        MongoDictionary configs = mongoDictionaryService.queryDictionary("miniprogram_newmanageapply");
        HySchemeDoctor schemeDoctor = hySchemeDoctorService.querySchemeByDoctorUserIdAndSchemeId(order.getDoctorUserId(),order.getHySchemeId());
        // A new formatter per call, so no instance is shared between async threads; the timestamp
        // shown is the push time, not the order time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String templateId = Global.getConfig("doctor_wechat_template_id");
        angelWechatPushService.pushByUserId(order.getDoctorUserId(), templateId, configs.getStr1(), mongoDictionary.getStr1(), configs.getStr2(), String.format(configs.getStr3(),order.getUserName_()), order.getUserName_(), formatter.format(new Date()), String.format(configs.getStr4(),schemeDoctor.getHyScheme().getTimeDescribe()), configs.getStr5(), TokenKeyUtil.doctor_key);
    }
    /**
     * Schedules a delayed HTTP callback in group "angel" to the order-invalidation endpoint under
     * baseUrl, with body {"orderId": id}. The delay 604800000 ms is 7 × 24 × 3600 × 1000, seven
     * days.
     */
    private void delayTask(HyDoctorManageOrder order){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId",order.getId());
        //创建定时任务，七天后调用订单失效接口
        delayTaskService.genQuartzTask("angel","http://"+Global.getConfig("baseUrl")+"/hy/usersidespweb/order/orderInvalid.do",jsonObject.toJSONString(),604800000L);
    }
}
