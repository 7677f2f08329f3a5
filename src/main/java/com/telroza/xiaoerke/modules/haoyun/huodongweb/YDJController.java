/*
 * Runs a WeChat pre-registration campaign. index renders the landing page with a status taken from
 * the current WeChat identity's stored record or from a sharer's link, and saveydj posts the form
 * to the bxbackend service and stores the record depending on the reply text. coupon grants
 * coupons to a logged-in user and the recommender, then re-renders index, and recommend builds the
 * share link that index reads back through publisher_user_id and wxnm. The shared state is the
 * per-openid record: saveydj writes issuccess, coupon reads it and fills registerUserId, and index
 * reads both, so a record must exist before coupon pays anything.
 */
package com.telroza.xiaoerke.modules.haoyun.huodongweb;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.HttpRequestUtilBean;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.Base64Utils;
import com.telroza.xiaoerke.common.utils.HttpRequestUtil;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyHdYudengji;
import com.telroza.xiaoerke.modules.haoyun.service.HyYdjService;
import com.telroza.xiaoerke.modules.haoyun.util.HuodongUserInfo;
import com.telroza.xiaoerke.modules.haoyun.util.NeedWeiXinNotAuth;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;
import com.telroza.xiaoerke.modules.sys.enums.PayCouponBusinessEnum;
import com.telroza.xiaoerke.modules.sys.service.PayCouponService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Pre-registration activity: landing page, submission to the bxbackend service, coupon claim with
 * referrer rewards, and the share link.
 */
@Controller
@RequestMapping(value = "${haoyun.wxhuodong_path}/ydjActivity")
public class YDJController {

    /**
     * Looks up records by openid and card number, saves and updates them, and supplies the follow
     * and recommend QR code URLs.
     */
    @Autowired
    HyYdjService hyYdjService;
    /**
     * Reloads users by id, for the sharer's name in index and for the claimant in coupon.
     */
    @Autowired
    UserInfoService userInfoService;
    @Autowired
    PayCouponService payCouponService;
    /**
     * Sends the template message that tells a recommender about the reward.
     */
    @Autowired
    AngelWechatPushService angelWechatPushService;
    /**
     * Supplies the recommender message texts stored under "ydj_jiangli_text".
     */
    @Autowired
    MongoDictionaryService mongoDictionaryService;

    @RequestMapping(value = "index",method = {RequestMethod.POST, RequestMethod.GET})
    @NeedNotLogin
    public String index(HttpServletRequest request,@RequestParam(value = "publisher_user_id",required = false) String publisher_user_id,
                        @RequestParam(value = "page",required = false) String page,
                        @RequestParam(value = "wxnm",required = false) String wxnm){
        // A missing or whitespace-only page parameter falls back to "hdjs".
        if(page==null || page.trim().length()<=0){
            page = "hdjs";
        }
        request.setAttribute("publisher_user_id",publisher_user_id);
        request.setAttribute("page",page);
        WechatUserInfo wechatUserInfo = getWechatUserInfo();
        //判断预登记情况
        HyHdYudengji hyHdYudengji = this.hyYdjService.getByOpenid(wechatUserInfo.getOpenid());
        String status = "0";//0=没预登记，1=有预登记，2=有分享并且自己没预登记的
        // A stored record wins over a share link, so a registered visitor opening someone's link
        // still gets status 1 and no publisher name.
        if(hyHdYudengji!=null){
            status = "1";

            // issuccess is "success" or "fail", as written by saveydj.
            request.setAttribute("issuccess",hyHdYudengji.getIssuccess());

            //判断奖励是否已发
            if(hyHdYudengji.getRegisterUserId()==null || hyHdYudengji.getRegisterUserId().trim().length()<=0){
                // unsendjiangli is set only while registerUserId is blank, which coupon fills
                // after paying. Once the reward is claimed the attribute is simply absent.
                request.setAttribute("unsendjiangli","yes");
            }
        }else if(publisher_user_id!=null && publisher_user_id.trim().length()>0){
            status = "2";
            // The publisher id may match no user. A found user's name is used unless wxnm decodes.
            User user = userInfoService.getUserById(publisher_user_id);
            String publisher_user_name = user != null ? user.getName() : null;
            System.out.println("n="+wxnm);
            if(wxnm!=null && wxnm.trim().length()>0){
                try {
                    System.out.println("Base64Utils.decode(n)="+Base64Utils.decode(wxnm));
                    // wxnm is the UTF-8 nickname in Base64, as built in recommend().
                    publisher_user_name = new String(Base64Utils.decode(wxnm),"utf-8");
                    System.out.println("publisher_user_name="+publisher_user_name);
                } catch (UnsupportedEncodingException e) {
                    System.out.println("解码名字是发生异常");
                }
            }
            // Can be null when the publisher id matches no user and wxnm is absent or blank.
            request.setAttribute("publisher_user_name",publisher_user_name);
        }
        // When no WeChat user is current, these come from the placeholder built in
        // getWechatUserInfo.
        request.setAttribute("openid",wechatUserInfo.getOpenid());
        request.setAttribute("subscribe",wechatUserInfo.getSubscribe());
        request.setAttribute("status",status);
        return "yudengji/index";
    }
    @RequestMapping(value = "guanzhu",method = {RequestMethod.POST, RequestMethod.GET})
    @NeedNotLogin
    public String guanzhu(HttpServletRequest request,@RequestParam(value = "type",required = false) String type){
        // type is passed to the view unchecked and may be null.
        request.setAttribute("type",type);
        return "yudengji/guanzhu";
    }
    /**
     * With no current WeChat user, a fixed placeholder openid with subscribe 0 is returned. Every
     * such visitor then sees that openid's record.
     */
    private WechatUserInfo getWechatUserInfo(){
        WechatUserInfo wechatUserInfo = HuodongUserInfo.getCurrent();
        if (wechatUserInfo == null) {
            wechatUserInfo = new WechatUserInfo();
            wechatUserInfo.setOpenid("o8X_SvlaiuvKz_NSIuiHFwUSklnM");
            wechatUserInfo.setSubscribe(0);
        }
        return wechatUserInfo;
    }
     @ResponseBody
     @NeedNotLogin
     @NeedWeiXinNotAuth
     @RequestMapping(value = "/saveydj" ,method = {RequestMethod.POST, RequestMethod.GET})
     public Map<String,Object> saveydj(@ModelAttribute HyHdYudengji hyHdYudengji, HttpServletRequest request){
         // Every branch below returns through putSuccess, so callers tell outcomes apart by
         // havecardno, yunxuydj and issuccess.
         ResponseMapBuilder temp = ResponseMapBuilder.newBuilder();
        //判断卡号是否重复报名
         boolean ishave = hyYdjService.haveCardNo(hyHdYudengji.getCardno());
         // A card number already on file returns at once with havecardno "true". The backend is
         // not called and nothing is saved.
         if(ishave){
             return temp.putSuccess().put("havecardno","true").getResult();
         }
         // The map keys must match the field names of the backend's addCustomer call.
         String url = Global.getConfig("bxbackend")+"/api/addCustomer";
         Map<String,String> map = new HashMap<String,String>();
         map.put("hospitalCode","JimLne");
         map.put("mould","ydj");
         map.put("name",hyHdYudengji.getName());
         map.put("credentialNo",hyHdYudengji.getCardno());
         map.put("mobile", hyHdYudengji.getPhone());
         // The chosen intention hospital is sent as the backend's hospitalPartCode.
         map.put("hospitalPartCode",hyHdYudengji.getIntentionHospital());

         HttpRequestUtilBean bean = null;
         String ydjstatus = "fail";
         String info = "";
         String yunxuydj = "no";
         // On IOException, info stays "" and falls to the else branch. The record is then still
         // saved, with issuccess "fail".
         try {
             bean = HttpRequestUtil.publicPost(url,map,true);
             JSONObject jsonObject = bean.toJSONObject();
             // A reply without an "info" key leaves info null, which matches none of the texts
             // below. Such a record is saved as "fail".
             info = jsonObject.getString("info");
         } catch (IOException e) {
             e.printStackTrace();
         }
         // Only the exact success text marks "success". The four validation texts block saving.
         // Any other text, including empty, saves the record as "fail".
         if("预登记成功！".equals(info)){
             // Example: reply "预登记成功！" gives issuccess "success", yunxuydj "yes" and a save. Reply
             // "预登记必须为女性" gives "fail" and "no", and nothing is saved.
             ydjstatus = "success";
             yunxuydj = "yes";
         }else if("预登记的身份证号格式不正确".equals(info)){
             yunxuydj = "no";
         }else if("预登记必须为女性".equals(info)){
             yunxuydj = "no";
         }else if("预登记手机号不为空".equals(info)){
             yunxuydj = "no";
         }else if("预登记手机号格式不正确".equals(info)){
             yunxuydj = "no";
         }else{
             yunxuydj = "yes";
         }
         // issuccess later sets the coupon amounts in coupon().
         hyHdYudengji.setIssuccess(ydjstatus);
         if("yes".equals(yunxuydj)){
             this.hyYdjService.saveYDJInfo(hyHdYudengji);
         }

         // The backend's info text is passed to the page verbatim next to the two flags.
         return temp.putSuccess().put("info",info).put("yunxuydj",yunxuydj).put("issuccess",ydjstatus).getResult();
     }
    //预登记成功
     @RequestMapping(value = "ydjsuccess",method = {RequestMethod.POST, RequestMethod.GET})
     @NeedNotLogin
     public String ydjsuccess(HttpServletRequest request){
         WechatUserInfo wechatUserInfo = getWechatUserInfo();
         // Only the subscribe flag reaches the page, so it can offer following the account to
         // non-subscribers.
         request.setAttribute("subscribe",wechatUserInfo.getSubscribe());
         return "yudengji/ydj_success";
     }
    //预登记失败
     @RequestMapping(value = "ydjfail",method = {RequestMethod.POST, RequestMethod.GET})
     @NeedNotLogin
     public String ydjfail(HttpServletRequest request){
         WechatUserInfo wechatUserInfo = getWechatUserInfo();
         request.setAttribute("subscribe",wechatUserInfo.getSubscribe());
         return "yudengji/ydj_fail";
     }

     @RequestMapping(value = "ydjFollow",method = {RequestMethod.POST, RequestMethod.GET})
     @NeedNotLogin
     @NeedWeiXinNotAuth
     @ResponseBody
     public Map<String,Object> ydjFollow(HttpServletRequest request){
        // The QR code URL comes back to the caller as "url" in the JSON body.
        String qrcodeurl = this.hyYdjService.generateOrGetYdjFollowQrCode();
         request.setAttribute("qrcodeurl",qrcodeurl);
         ResponseMapBuilder temp = ResponseMapBuilder.newBuilder();
         return temp.put("url",qrcodeurl).getResult();
     }

    @RequestMapping(value = "ydjRecommend",method = {RequestMethod.POST, RequestMethod.GET})
    @NeedNotLogin
    @NeedWeiXinNotAuth
    @ResponseBody
    public Map<String,Object> ydjRecommend(HttpServletRequest request){
        // Same shape as ydjFollow, but asks the service for the recommend QR code.
        String qrcodeurl = this.hyYdjService.generateOrGetYdjRecommendQrCode();
        request.setAttribute("qrcodeurl",qrcodeurl);
        ResponseMapBuilder temp = ResponseMapBuilder.newBuilder();
        return temp.put("url",qrcodeurl).getResult();
    }

     //领取券
    @RequestMapping(value = "coupon",method = {RequestMethod.POST, RequestMethod.GET})
    public String coupon(HttpServletRequest request, HttpServletResponse response){
         // Unlike the other pages, coupon has no @NeedNotLogin. It takes the user from MUserInfo
         // and reloads it by id, so the openid used below is the stored one.
         User user = MUserInfo.getUserInfoValue();
         user = this.userInfoService.getUserById(user.getId());
        // A user that can't be reloaded, or one with a blank openid, is reported through
        // AssertEx.failByError.
        if(user == null || user.getOpenid() == null || user.getOpenid().trim().length()<=0){
            AssertEx.failByError(new ParamNotNullError("openid"));
        }
        HyHdYudengji record = this.hyYdjService.findByOpenid(user.getOpenid());
        // Coupons are paid only while registerUserId is blank. After the update below, later calls
        // for the same openid skip straight to the page.
        if(record != null && (record.getRegisterUserId() == null || record.getRegisterUserId().trim().length()<=0)){
            if("success".equals(record.getIssuccess())){
                // A "success" record gives 20000 MANAGE plus 3000 INTERLOCUTION. Any other record
                // gives 10000 plus 300.
                payCouponService.sendYDJCoupon(user.getId(),20000,PayCouponBusinessEnum.MANAGE,null);
                payCouponService.sendYDJCoupon(user.getId(),3000,PayCouponBusinessEnum.INTERLOCUTION,"10");
            }else{
                payCouponService.sendYDJCoupon(user.getId(),10000,PayCouponBusinessEnum.MANAGE,null);
                // Example: a "success" record with a recommender pays the claimant 20000 MANAGE
                // and 3000 INTERLOCUTION, and the recommender 10000 and 600. A "fail" record pays
                // 10000 and 300, and 10000 and 300.
                payCouponService.sendYDJCoupon(user.getId(),300,PayCouponBusinessEnum.INTERLOCUTION,"10");
            }
            //更改预登记表中的registeruserid字段
            HyHdYudengji hyHdYudengji = this.hyYdjService.getByOpenid(user.getOpenid());
            hyHdYudengji.setRegisterUserId(user.getId());
            // Stores the claiming user's id against the openid, which marks the reward as claimed.
            this.hyYdjService.updateLastByOpenId(user.getOpenid(),hyHdYudengji);
          //给老用户发放现金券
            MongoDictionary mongoDictionary = this.mongoDictionaryService.queryDictionary("ydj_jiangli_text");
            // Recommender rewards and the message go out only when the record carries a non-blank
            // recommendUserId.
            if(record.getRecommendUserId() != null && record.getRecommendUserId().trim().length()>0){
                // The recommender always gets 10000 MANAGE. INTERLOCUTION is 600 for a successful
                // registration, 300 otherwise.
                payCouponService.sendYDJCoupon( record.getRecommendUserId(),10000,PayCouponBusinessEnum.MANAGE,null);
                String first;
                String second;
                String jiangli;
                if("success".equals(record.getIssuccess())){
                    // The dictionary's str1 to str3 hold the texts for a successful registration,
                    // and str4 to str6 the texts for the other case.
                    first = mongoDictionary.getStr1();
                    second = mongoDictionary.getStr2();
                    jiangli = mongoDictionary.getStr3();
                    payCouponService.sendYDJCoupon(record.getRecommendUserId(),600,PayCouponBusinessEnum.INTERLOCUTION,"10");
                }else{
                    first = mongoDictionary.getStr4();
                    second = mongoDictionary.getStr5();
                    jiangli = mongoDictionary.getStr6();
                    payCouponService.sendYDJCoupon(record.getRecommendUserId(),300,PayCouponBusinessEnum.INTERLOCUTION,"10");
                }
                //向老用户发送推荐的微信消息
                try{
                    String templateId = Global.getConfig("public_wechat_template_id"); //消息模版
                    String openurl = "http://"+Global.getConfig("baseUrl")+"/hy/mweb/coupon/all_list.do";
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //时间戳日期
                    // The message carries the first text, the claimant's name, the current time,
                    // the second text and the reward text.
                    angelWechatPushService.pushByUserId(record.getRecommendUserId(),templateId,openurl,first,user.getName(),formatter.format(new Date()),second,jiangli, TokenKeyUtil.angel_key);
                }catch(Exception e){
                    // Push failures are printed and swallowed, so coupons already sent stand and
                    // the page still renders.
                    e.printStackTrace();
                }
            }
        }
        // Re-renders the landing page without share parameters. Its status comes from the WeChat
        // cookie identity, not from user.
        return index(request,null,null,null);
    }

    @RequestMapping(value = "recommend",method = {RequestMethod.POST, RequestMethod.GET})
    public String recommend(HttpServletRequest request){
        // The sharer's id for the link comes from this logged-in user, and the nickname comes from
        // the WeChat identity.
        User user = MUserInfo.getUserInfoValue();
        request.setAttribute("user",user);
        String path = Global.getConfig("baseUrl");
        if(path.indexOf("http")==-1){
            path = "http://"+path;
        }
        WechatUserInfo wechatUserInfo = getWechatUserInfo();
        String n = "";
        try {
            // A null nickname throws here and is caught below, which leaves wxnm empty in the
            // link.
            n = Base64Utils.encode(wechatUserInfo.getNickname().getBytes("utf-8"));
            // Base64 may contain "+", "/" and "=", so it is URL-encoded. If encoding fails, n
            // stays "" and index() shows the stored user name.
            n = URLEncoder.encode(n, "utf-8");
        } catch (Exception e) {
            System.out.println("url转码时发生异常");
        }
        String url = path+Global.getConfig("haoyun.wxhuodong_path")+"/ydjActivity/index?publisher_user_id="+user.getId()+"&wxnm="+n;
        System.out.println("生成的分享链接="+url);
        request.setAttribute("shareUrl",url);
        // The view also receives the WeChat identity, which is the placeholder when none is
        // current.
        request.setAttribute("wechatUserInfo",wechatUserInfo);
        return "yudengji/ydj_recommend";
    }
}
