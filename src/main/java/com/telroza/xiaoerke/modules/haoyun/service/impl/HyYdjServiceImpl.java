/*
 * Handles the pre-registration campaign: it builds the WeChat follow and recommend QR codes, pays
 * coupon rewards, and stores or looks up pre-registration records. The two QR methods read the
 * numeric "environment" config. A value of 1 makes a temporary code, and any other value makes a
 * permanent one. Both kinds are tied to the first subscription whose code equals the
 * "ydj.wechat.code" config and carry reply text from a dictionary entry. checkoutReward pages
 * through the reward candidates the mapper returns, sends coupons and push messages, and writes
 * the grant flags only after the loop, inside a finally block. The openid and card-number lookups
 * only consider rows whose delFlag is "0".
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.dao.HyHdYudengjiMapper;
import com.telroza.xiaoerke.modules.haoyun.entity.HyHdYudengji;
import com.telroza.xiaoerke.modules.haoyun.enums.ModuleEnum;
import com.telroza.xiaoerke.modules.haoyun.example.HyHdYudengjiExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyYdjService;
import com.telroza.xiaoerke.modules.sys.enums.PayCouponBusinessEnum;
import com.telroza.xiaoerke.modules.sys.service.PayCouponService;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;
import com.telroza.xiaoerke.wechat.beans.WechatErrors;
import com.telroza.xiaoerke.wechat.dao.WechatSubscriptionDao;
import com.telroza.xiaoerke.wechat.entity.WechatQrcodeForever;
import com.telroza.xiaoerke.wechat.entity.WechatQrcodeTemp;
import com.telroza.xiaoerke.wechat.entity.WechatSubscription;
import com.telroza.xiaoerke.wechat.example.WechatSubscriptionExample;
import com.telroza.xiaoerke.wechat.service.WechatQrcodeForeverService;
import com.telroza.xiaoerke.wechat.service.WechatQrcodeTempService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 预登记 发奖励
 */
@Service
public class HyYdjServiceImpl implements HyYdjService {

    @Autowired
    MongoDictionaryService mongoDictionaryService;
    @Autowired
    WechatQrcodeForeverService wechatQrcodeForeverService;
    @Autowired
    WechatQrcodeTempService wechatQrcodeTempService;
    @Autowired
    WechatSubscriptionDao wechatSubscriptionDao;
    @Autowired
    HyHdYudengjiMapper hyHdYudengjiMapper;
    @Autowired
    PayCouponService payCouponService;
    @Autowired
    AngelWechatPushService angelWechatPushService;



    private static Logger log = LoggerFactory.getLogger(HyYdjServiceImpl.class);

    @Override
    public String generateOrGetYdjFollowQrCode() {
        // Integer.parseInt throws NumberFormatException if the config value is not a number, so QR
        // generation fails before any database work.
        Integer environment = Integer.parseInt(Global.getConfig("environment"));
        String qrcode="";
        if (environment==1){
             qrcode = generateOrGetYdjTempQrCode(ModuleEnum.YDJ_FOLLOW_MODULE,"ydj_follow_reply");
         }else {
             qrcode = generateOrGetYdjForeverQrCode(ModuleEnum.YDJ_FOLLOW_MODULE, "ydj_follow_reply");
         }
        return qrcode;
    }

    @Override
    public String generateOrGetYdjRecommendQrCode() {
        // Same environment switch as the follow code; only the module enum and the dictionary key
        // that supplies the reply text differ.
        Integer environment = Integer.parseInt(Global.getConfig("environment"));
        String qrcode = "";
        if (environment==1){
            qrcode = generateOrGetYdjTempQrCode(ModuleEnum.YDJ_RECOMMEND_MODULE,"ydj_recommend_reply");
        }else{
            qrcode = generateOrGetYdjForeverQrCode(ModuleEnum.YDJ_RECOMMEND_MODULE,"ydj_recommend_reply");}
        return qrcode;
    }

    /**
     * 执行发奖励操作
     */
    @Override
    public void checkoutReward() {
        int page = 1;
        int pageSize = 10;
        log.info("开始检测预登记用户信息===================");
        // The dictionary entry holds the cycle statuses that qualify for each reward. str1 gates
        // the visit reward and str2 gates the jinzhou reward, and both are tested with indexOf
        // further down.
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("ydj_cycly_status");
        String status1 = mongoDictionary.getStr1();//到诊奖励状态
        String status2 = mongoDictionary.getStr2();//进周奖励状态
        String templateId = Global.getConfig("public_wechat_template_id");
        // The pushed message links to the coupon list page on the configured baseUrl.
        String openurl = "http://"+Global.getConfig("baseUrl")+"/hy/mweb/coupon/all_list.do";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Flags are collected here instead of being written per record, so a single pass of update
        // calls in the finally block persists them, including after an exception part-way through.
        List<HyHdYudengji> needUpdates = new ArrayList<HyHdYudengji>();//存储需要更改的对象
        Page<HyHdYudengji> data = null;
        try {
        // The page number only advances when a page has rows. The loop ends on a null result or an
        // empty list; for example, with 23 candidates and page size 10, pages 1 to 3 are processed
        // and page 4 comes back empty.
        while ((data=hyHdYudengjiMapper.checkoutRewardList(new Page(page, pageSize)))!=null) {//循环分页遍历
            if (data.getList()!=null&&data.getList().size()>0){
                page++;//页码++
                HyHdYudengji temp;
                for (int i=0;i<data.getList().size();i++){//遍历每一条预登记信息记录
                    temp = data.getList().get(i);//取出信息
                    // The update object carries only the id plus the flags set below, so the
                    // selective update leaves every other column of the row unchanged.
                    HyHdYudengji needUpdate = new HyHdYudengji();//准备一个实体对象用于记录是否调整
                    needUpdate.setId(temp.getId());
                    //判断到诊是否发送奖励
                    if (temp.getGrantVisit()!=null&&temp.getGrantVisit()==0&&temp.getCycleStatus()!=null&&status1.indexOf(temp.getCycleStatus())!=-1){
                        // Each party is rewarded only if its user id is non-empty. The registering
                        // user gets 6000 as an INTERLOCUTION coupon, which the push text labels as
                        // 60.
                        if (!(temp.getRegisterUserId()==null||temp.getRegisterUserId().length()<=0)){
                            //挂号人发放60问医生券
                            payCouponService.sendYDJCoupon(temp.getRegisterUserId(),6000,PayCouponBusinessEnum.INTERLOCUTION,"10");
                            // Only the push is guarded, so a failed message still counts as
                            // granted. An exception from sendYDJCoupon leaves the method after the
                            // flags gathered so far are saved.
                            try{
                                angelWechatPushService.pushByUserId(temp.getRegisterUserId(), templateId, openurl, "奖励发放", "60问医生优惠券",formatter.format(new Date()), "由于您到诊发放奖励","", TokenKeyUtil.angel_key);
                            }catch (Exception e){
                                System.out.println("推送消息失败！");
                            }

                        }
                        // The recommending user gets 15000 as a MANAGE coupon, which the push text
                        // labels as 150.
                        if (!(temp.getRecommendUserId()==null||temp.getRecommendUserId().length()<=0)){
                            //推荐人发放150疗程券
                            payCouponService.sendYDJCoupon(temp.getRecommendUserId(),15000, PayCouponBusinessEnum.MANAGE,"10");
                            try{
                                angelWechatPushService.pushByUserId(temp.getRecommendUserId(), templateId, openurl, "奖励发放", "150病程管理优惠券",formatter.format(new Date()), "由于您推荐用户到诊发放奖励","", TokenKeyUtil.angel_key);
                            }catch (Exception e){
                                System.out.println("推送消息失败！");
                            }

                        }
                        // The flag is set even when both user ids are empty, so such a record is
                        // still marked as granted and gets no coupon.
                        needUpdate.setGrantVisit(1);//调整记录
                    }
                    //判断进周是否发送奖励
                    if (temp.getGrantJinzhou()!=null&&temp.getGrantJinzhou()==0&&temp.getCycleStatus()!=null&&status2.indexOf(temp.getCycleStatus())!=-1){
                        if (!(temp.getRegisterUserId()==null||temp.getRegisterUserId().length()<=0)){
                            payCouponService.sendYDJCoupon(temp.getRegisterUserId(),6000,PayCouponBusinessEnum.INTERLOCUTION,"10");
                            try{
                                angelWechatPushService.pushByUserId(temp.getRegisterUserId(), templateId, openurl, "奖励发放", "60问医生优惠券",formatter.format(new Date()), "由于您进周发放奖励","", TokenKeyUtil.angel_key);
                            }catch (Exception e){
                                System.out.println("推送消息失败！");
                            }
                        }
                        if (!(temp.getRecommendUserId()==null||temp.getRecommendUserId().length()<=0)){
                            payCouponService.sendYDJCoupon(temp.getRecommendUserId(),5000, PayCouponBusinessEnum.MANAGE,"10");
                            try{
                                angelWechatPushService.pushByUserId(temp.getRecommendUserId(), templateId, openurl, "奖励发放", "50病程管理优惠券",formatter.format(new Date()), "由于您推荐用户进周发放奖励","", TokenKeyUtil.angel_key);
                            }catch (Exception e){
                                System.out.println("推送消息失败！");
                            }
                        }
                        needUpdate.setGrantJinzhou(1);//调整记录
                        // Only the jinzhou branch sets reward to 1; the visit branch leaves it
                        // untouched.
                        needUpdate.setReward(1);//调整奖励状态
                    }
                    //判断是否更改
                    if (needUpdate.getGrantVisit()!=null||needUpdate.getGrantJinzhou()!=null){
                        //存入更改队列
                        needUpdates.add(needUpdate);
                    }
                }
            }else {
                break;
            }
        }
        // Reached only when the loop ends normally; page is then the first page that returned
        // nothing.
        log.info("未查询到需要发奖励人信息；当前页码="+page);
        } finally {
        // Runs whether or not the loop threw, issuing one update per collected record in the order
        // they were processed.
        if (needUpdates!=null&&needUpdates.size()>0){
            for (int i=0;i<needUpdates.size();i++){
                HyHdYudengji temp = needUpdates.get(i);
                hyHdYudengjiMapper.updateByPrimaryKeySelective(temp);//循环更改
            }
        }
        }
    }

    /**
     * The permanent variant validates that the module enum has a non-blank value and finds the
     * subscription by the configured code. It builds the entity with the module value as its code,
     * the first subscription's id, "ydj" in spare1Str and the dictionary str1 in spare5Str.
     * preInsert must run before the create call, which returns the QR code URL.
     */
    private String generateOrGetYdjForeverQrCode(ModuleEnum moduleEnum,String mongoKey){

        if (moduleEnum == null
                || moduleEnum.getValue() == null
                || moduleEnum.getValue().trim().length() <= 0 ){
            AssertEx.failByError(new ParamNotNullError("二维码业务编码"));
        }

        //set wechat subscription
        WechatSubscriptionExample subscriptionExample = new WechatSubscriptionExample();
        subscriptionExample.createCriteria().andCodeEqualTo(Global.getConfig("ydj.wechat.code"));
        List<WechatSubscription> subscriptionList = wechatSubscriptionDao.selectByExample(subscriptionExample);
        if(subscriptionList == null || subscriptionList.size() == 0){
            AssertEx.failByError(WechatErrors.WECHAT_NOT_FOUND);
        }

        WechatQrcodeForever qrcodeForever = new WechatQrcodeForever();
        qrcodeForever.setCode(moduleEnum.getValue());
        qrcodeForever.setSubscriptionId(subscriptionList.get(0).getId());
        // Both QR variants tag their record with "ydj" in spare1Str.
        qrcodeForever.setSpare1Str("ydj");
        if (mongoKey != null){
            MongoDictionary ydj_follow_reply = mongoDictionaryService.queryDictionary(mongoKey);
            // spare5Str receives str1 of the dictionary entry named by mongoKey; when mongoKey is
            // null the field stays unset.
            qrcodeForever.setSpare5Str(ydj_follow_reply.getStr1());
        }

        qrcodeForever.preInsert();
        return wechatQrcodeForeverService.createForeverQrcode(qrcodeForever).getQrcodeUrl();
    }

    /**
     * The temporary variant fills the same fields as the permanent one, plus an activeTime 30 days
     * after now, and is created through the temp-QR service.
     */
    private String generateOrGetYdjTempQrCode(ModuleEnum moduleEnum,String mongoKey){

        if (moduleEnum == null
                || moduleEnum.getValue() == null
                || moduleEnum.getValue().trim().length() <= 0 ){
            AssertEx.failByError(new ParamNotNullError("二维码业务编码"));
        }

        WechatQrcodeTemp qrcodeTemp = new WechatQrcodeTemp();
        Date date = new Date();
        // 2592000000 ms = 30 × 24 × 3600 × 1000, which is 30 days added to the current time.
        date.setTime(new Date().getTime() + 2592000000l);

        qrcodeTemp.setActiveTime(date);
        qrcodeTemp.setCode(moduleEnum.getValue());

        WechatSubscriptionExample subscriptionExample = new WechatSubscriptionExample();
        subscriptionExample.createCriteria().andCodeEqualTo(Global.getConfig("ydj.wechat.code"));
        List<WechatSubscription> subscriptionList = wechatSubscriptionDao.selectByExample(subscriptionExample);
        if(subscriptionList == null || subscriptionList.size() == 0){
            AssertEx.failByError(WechatErrors.WECHAT_NOT_FOUND);
        }
        qrcodeTemp.setSubscriptionId(subscriptionList.get(0).getId());
        qrcodeTemp.setSpare1Str("ydj");
        if (mongoKey != null){
            MongoDictionary ydj_follow_reply = mongoDictionaryService.queryDictionary(mongoKey);
            qrcodeTemp.setSpare5Str(ydj_follow_reply.getStr1());
        }

        qrcodeTemp.preInsert();
        return wechatQrcodeTempService.createTempQrcode(qrcodeTemp).getQrcodeUrl();

    }

    @Override
    public void updateLastByOpenId(String openid, HyHdYudengji hyHdYudengji) {
        // Targets the newest non-deleted record for the openid, because getByOpenid sorts by
        // create_date descending. The caller's object has its id overwritten and then goes through
        // a selective update. If no record matches, nothing is written.
        HyHdYudengji temp = getByOpenid(openid);
        if (temp!=null){
            hyHdYudengji.setId(temp.getId());
            hyHdYudengjiMapper.updateByPrimaryKeySelective(hyHdYudengji);
        }
    }

    @Override
    public void saveYDJInfo(HyHdYudengji hyHdYudengji) {
        // The id, createDate and delFlag set by the caller are always replaced. delFlag "0" is
        // what the lookup methods filter on, so the new row is immediately findable.
        hyHdYudengji.setId(IdGen.vestaId());
        hyHdYudengji.setCreateDate(new Date());
        hyHdYudengji.setDelFlag("0");
        hyHdYudengjiMapper.insertSelective(hyHdYudengji);
    }

    @Override
    public boolean haveCardNo(String cardNo) {
        HyHdYudengjiExample query = new HyHdYudengjiExample();
        // Only rows with delFlag "0" count, so a card number on a deleted row reports false.
        query.createCriteria().andCardnoEqualTo(cardNo).andDelFlagEqualTo("0");
        List<HyHdYudengji> list = hyHdYudengjiMapper.selectByExample(query);
        if (list!=null&&list.size()>0){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public HyHdYudengji getByOpenid(String openid) {
        HyHdYudengjiExample query = new HyHdYudengjiExample();
        query.createCriteria().andOpenidEqualTo(openid).andDelFlagEqualTo("0");
        // The descending order makes get(0) the most recently created record.
        query.setOrderByClause(" create_date desc");
        List<HyHdYudengji> list = hyHdYudengjiMapper.selectByExample(query);
        if (list!=null&& list.size()>0){
            return list.get(0);
        }else {
            return null;
        }
    }

    @Override
    public HyHdYudengji findByOpenid(String openid) {
        // Unlike getByOpenid, a blank openid short-circuits to null and no order is set, so with
        // several matches the row returned depends on database order.
        if (openid == null || openid.trim().length() <= 0){
            return null;
        }

        HyHdYudengjiExample example = new HyHdYudengjiExample();
        example.createCriteria().andOpenidEqualTo(openid).andDelFlagEqualTo("0");
        List<HyHdYudengji> list = hyHdYudengjiMapper.selectByExample(example);
        if (list!=null&& list.size()>0){
            return list.get(0);
        }else {
            return null;
        }
    }

}
