/*
 * Settles a paid doctor-managed order. It splits the order's actual price among the accounts
 * listed in the scheme_allot_ratio dictionary entry and records each share through
 * SysUserAccountDetailService. It then pushes payment notices to the doctor and to the paying
 * user. It runs asynchronously for each DoctorManageOrderPayEvent, alongside
 * DoctorManageOrderPaySuccessSendYYListener for the same event. The split loop also writes the
 * doctor's share back onto the order before the notices go out.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HySchemeDoctor;
import com.telroza.xiaoerke.modules.haoyun.event.DoctorManageOrderPayEvent;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorManageOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeDoctorService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountDetailService;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

@Component
@EnableAsync
public class DoctorManageOrderPaySuccessListener implements ApplicationListener<DoctorManageOrderPayEvent> {

    @Autowired
    MongoDictionaryService mongoDictionaryService;
    @Autowired
    HySchemeDoctorService hySchemeDoctorService;
    @Autowired
    SysUserAccountDetailService sysUserAccountDetailService;
    @Autowired
    AngelWechatPushService angelWechatPushService;
    @Autowired
    UserInfoService userInfoService;
    @Autowired
    HyDoctorManageOrderService hyDoctorManageOrderService;

    @Override
    @Async
    public void onApplicationEvent(DoctorManageOrderPayEvent event) {
        // A null injected service is replaced by the one carried on the event, and the assignment
        // stays on this singleton's field for later events. Only these three fields have a
        // fallback; the other three services must be injected.
        mongoDictionaryService = mongoDictionaryService==null?event.getMongoDictionaryService():mongoDictionaryService;
        hySchemeDoctorService = hySchemeDoctorService==null?event.getHySchemeDoctorService():hySchemeDoctorService;
        sysUserAccountDetailService = sysUserAccountDetailService==null?event.getSysUserAccountDetailService():sysUserAccountDetailService;

        HyDoctorManageOrder order = (HyDoctorManageOrder)event.getSource();
        // A null source skips everything, both notices included.
        if(order!=null){
            //分成规则放入mongodb中
            MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("scheme_allot_ratio");
            HySchemeDoctor hySchemeDoctor = hySchemeDoctorService.querySchemeByDoctorUserIdAndSchemeId(order.getDoctorUserId(),order.getHySchemeId());

            // str1 holds a JSON array of {ratio, userId} entries, where userId "currentUserId" is
            // replaced by the order's doctor. str2 is the fraction of the doctor's share written
            // to the doctor's account entry.
            JSONArray jsonArray = JSONArray.parseArray(mongoDictionary.getStr1());
            Double firstRatio = Double.parseDouble(mongoDictionary.getStr2());
            Integer allActualPrice = order.getActualPrice();
            Integer orderPrice = order.getOriginalPrice();
            Integer tempSurplusPrice = allActualPrice;
            // An empty array records nothing. With one entry, that entry is last and receives the
            // whole actual price whatever its ratio.
            for(int i=0;i<jsonArray.size();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String ratio = jsonObject.get("ratio").toString();
                String userId = jsonObject.get("userId").toString();
                // Shares and the remainder both come from the actual price.
                // Example: original 1000, actual 800, ratios 0.6 then 0.4, firstRatio 0.5: the
                // doctor gets share 480, price 240, doctorGet 480; the last entry gets 800 − 480 =
                // 320. The int cast truncates.
                int currentUserGet = (int)(Double.parseDouble(ratio) * allActualPrice);
                String describeUserId = order.getUserId();
                int price;
                // The last entry always takes the remainder, which absorbs what the int casts
                // truncated. It never gets the firstRatio cut or the doctorGet update, even when
                // it is the doctor.
                if(i==jsonArray.size()-1){
                    price = tempSurplusPrice;
                }else{
                    // The order is persisted with doctorGet set to the full share, while the
                    // account entry receives only the firstRatio part of it.
                    if(userId.equals("currentUserId")){
                        price = (int)(currentUserGet * firstRatio);
                        //改变医生实际得到的钱
                        order.setDoctorGet(currentUserGet);
                        hyDoctorManageOrderService.update(order);
                    }else{
                        price = currentUserGet;
                    }
                    // Only non-last entries reduce the remainder, each by its full share.
                    tempSurplusPrice -= currentUserGet;
                }
                if(userId.equals("currentUserId")){
                    userId = order.getDoctorUserId();
                }
                // Every account entry stores the whole ratio array and firstRatio as JSON, so each
                // record carries the rule it was computed under.
                JSONObject spare1 = new JSONObject();
                spare1.put("ratios",jsonArray);
                spare1.put("firstRatio",firstRatio);
                sysUserAccountDetailService.saveDoctorManageUserAccountDetail(userId,price,allActualPrice,order.getBuyTime(),spare1.toJSONString(),describeUserId,order.getId());
            }
//给医生推送消息
            //查询微信的template的公共参数
            MongoDictionary mongoDictionarys = mongoDictionaryService.queryDictionary("miniprogram","doctor");
            // The doctor notice fills configs str3 and str4 with the payer's name and the scheme's
            // time description; the time shown is the push time.
            MongoDictionary configs = mongoDictionaryService.queryDictionary("miniprogram_successpayment");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String templateId = Global.getConfig("doctor_wechat_template_id");
            // The payer's name comes from the order's user (this runs on another thread than the request).
            String userName = userInfoService.getUserById(order.getUserId()).getName();
            angelWechatPushService.pushByUserId(order.getDoctorUserId(), templateId, configs.getStr1(), mongoDictionarys.getStr1(), configs.getStr2(), String.format(configs.getStr3(), userName), userName, formatter.format(new Date()), String.format(configs.getStr4(), hySchemeDoctor.getHyScheme().getTimeDescribe()), configs.getStr5(), TokenKeyUtil.doctor_key);
//给用户推消息
            MongoDictionary usermongoDictionary = mongoDictionaryService.queryDictionary("miniprogram","user");
            // The user notice uses the public template and the angel key. It shows the service
            // period from the buy time to the buy time plus the scheme's spare3 months.
            MongoDictionary userconfigs = mongoDictionaryService.queryDictionary("miniprogram_userpaymentsuccess");
            String usertemplateId = Global.getConfig("public_wechat_template_id");
            User doctoruser = userInfoService.getUserById(order.getDoctorUserId());
            angelWechatPushService.pushByUserId(order.getUserId(),usertemplateId, userconfigs.getStr1(), usermongoDictionary.getStr1(), userconfigs.getStr2(), String.format(userconfigs.getStr3(),doctoruser.getName()), doctoruser.getName()+" 主治医师", formatter.format(order.getBuyTime())+"至"+formatter.format(accumulating(order.getBuyTime(),hySchemeDoctor.getHyScheme().getSpare3())),String.format(userconfigs.getStr4(),hySchemeDoctor.getHyScheme().getTimeDescribe()), userconfigs.getStr5(), TokenKeyUtil.angel_key);
        }
    }

    /**
     * Adds count months to bytime; a null or unparsable count is printed and treated as 0, which
     * returns bytime unchanged. Calendar clamps the day, so a day-31 start plus one month lands on
     * the last day of a shorter month.
     */
    private Date accumulating(Date bytime,String count){
        int countint=0;
        try {
            countint = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(bytime);
        calendar.add(Calendar.MONTH, countint);
        return calendar.getTime();
    }
}
