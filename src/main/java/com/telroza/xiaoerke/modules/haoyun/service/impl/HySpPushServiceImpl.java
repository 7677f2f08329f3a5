package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.SpPushMsgs;
import com.telroza.xiaoerke.modules.haoyun.service.HySpPushService;
import com.telroza.xiaoerke.modules.haoyun.util.SpMsgUtils;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 小程序模板消息推送接口类
 */
@Service
public class HySpPushServiceImpl implements HySpPushService {

    /**
     * userInfoService turns userId and mobile lists into User rows, so their openids can be pushed
     * to.
     */
    @Autowired
    MongoDictionaryService mongoDictionaryService;
    @Autowired
    UserInfoService userInfoService;

    /**
     * 小程序模板消息推送
     * @param template_id 模板id
     * @param openid    用户openid，多个用，隔开；如果为null,则用userid做处理
     * @param userId    用于查询openid；如果user_id为null, 则用mobile做处理
     * @param mobile    手机号，多个用，隔开
     * @param redirect_url   推送后跳转地址,
     * @param mongoKey  模板的key（此处未使用）,
     * @param form_id  推送需要form_id，具体参考微信小程序文档
     * @param tokenMongoKey  用于获取小程序token
     * @param keyword1_text 小程序模板消息关键字段1
     * @param keyword1_color 小程序模板消息关键字段1颜色
     * @param keyword2_text 小程序模板消息关键字段2
     * @param keyword2_color 小程序模板消息关键字段2颜色
     * @param keyword3_text 小程序模板消息关键字段3
     * @param keyword3_color 小程序模板消息关键字段3颜色
     * @param keyword4_text 小程序模板消息关键字段4
     * @param keyword4_color 小程序模板消息关键字段4颜色
     */
    public void spPush(String template_id, String openid, String userId, String mobile,
                       String redirect_url, String mongoKey, String form_id, String tokenMongoKey,
                       String keyword1_text, String keyword1_color,
                       String keyword2_text, String keyword2_color,
                       String keyword3_text, String keyword3_color,
                       String keyword4_text, String keyword4_color) {

        // Exactly one channel is used, chosen in order: openid, then userId, then mobile. A blank
        // openid falls through to userId even if mobile is also given. When all three are null or
        // blank, nothing is pushed and no error is raised.
        if (openid != null && !"".equals(openid==null?"":openid.trim())) {
            //通过openid进行推送
            spOpenidPush(template_id, openid, redirect_url, mongoKey, form_id, tokenMongoKey,
                    keyword1_text, keyword1_color,
                    keyword2_text, keyword2_color,
                    keyword3_text, keyword3_color,
                    keyword4_text, keyword4_color);
        }else if (userId != null && !"".equals(userId==null?"":userId.trim())) {
            //通过userId进行推送
            spUserIdPush(template_id, userId, redirect_url, mongoKey, form_id, tokenMongoKey,
                    keyword1_text, keyword1_color,
                    keyword2_text, keyword2_color,
                    keyword3_text, keyword3_color,
                    keyword4_text, keyword4_color);
        }else if (mobile != null && !"".equals(mobile==null?"":mobile.trim())) {
            //通过mobile进行推送
            spMobilePush(template_id, mobile, redirect_url, mongoKey, form_id, tokenMongoKey,
                    keyword1_text, keyword1_color,
                    keyword2_text, keyword2_color,
                    keyword3_text, keyword3_color,
                    keyword4_text, keyword4_color);
        }
    }

    /**
     * 通过openid推送消息，支持数组推送
     * @param template_id 模板id
     * @param openid    用户openid，多个用，隔开
     * @param redirect_url   推送后跳转地址,
     * @param mongoKey  模板的key（此处未使用）,
     * @param form_id  推送需要form_id，具体参考微信小程序文档
     * @param tokenMongoKey  用于获取小程序token
     * @param keyword1_text 小程序模板消息关键字段1
     * @param keyword1_color 小程序模板消息关键字段1颜色
     * @param keyword2_text 小程序模板消息关键字段2
     * @param keyword2_color 小程序模板消息关键字段2颜色
     * @param keyword3_text 小程序模板消息关键字段3
     * @param keyword3_color 小程序模板消息关键字段3颜色
     * @param keyword4_text 小程序模板消息关键字段4
     * @param keyword4_color 小程序模板消息关键字段4颜色
     */
    public  void spOpenidPush(String template_id, String openid,
                               String redirect_url, String mongoKey, String form_id,
                               String tokenMongoKey, String keyword1_text, String keyword1_color,
                               String keyword2_text, String keyword2_color,
                               String keyword3_text, String keyword3_color,
                               String keyword4_text, String keyword4_color) {
        // A blank openid raises a BusinessException here when this method is called directly;
        // spPush never reaches it because it checks first.
        if(openid == null || openid.trim().equals("")) {
            throw new BusinessException(HaoyunErrors.OPEN_ID_NOT_NULL);
        }
        // split keeps inner empty strings and drops trailing ones. For example, "a,,b," gives
        // three entries, the blank middle one is skipped below, and two pushes result.
        String[] openids = openid.split(",");
        for (String oid : openids) {
            if (oid != null && !"".equals(oid==null?"":oid.trim())) {
                packagePushMsgs(template_id, oid, redirect_url, mongoKey, form_id, tokenMongoKey,
                        keyword1_text, keyword1_color,
                        keyword2_text, keyword2_color,
                        keyword3_text, keyword3_color,
                        keyword4_text, keyword4_color);
            }
        }
    }

    /**
     * 通过userId进行查询，然后通过openid进行推送消息，支持多用户推送
     * @param template_id 模板id
     * @param userId    用户ID，多个用，隔开
     * @param redirect_url   推送后跳转地址,
     * @param mongoKey  模板的key（此处未使用）,
     * @param form_id  推送需要form_id，具体参考微信小程序文档
     * @param tokenMongoKey  用于获取小程序token
     * @param keyword1_text 小程序模板消息关键字段1
     * @param keyword1_color 小程序模板消息关键字段1颜色
     * @param keyword2_text 小程序模板消息关键字段2
     * @param keyword2_color 小程序模板消息关键字段2颜色
     * @param keyword3_text 小程序模板消息关键字段3
     * @param keyword3_color 小程序模板消息关键字段3颜色
     * @param keyword4_text 小程序模板消息关键字段4
     * @param keyword4_color 小程序模板消息关键字段4颜色
     */
    public  void spUserIdPush(String template_id, String userId,
                               String redirect_url, String mongoKey, String form_id,
                               String tokenMongoKey, String keyword1_text, String keyword1_color,
                               String keyword2_text, String keyword2_color,
                               String keyword3_text, String keyword3_color,
                               String keyword4_text, String keyword4_color) {
        // userId must be non-null, since split would throw otherwise; spPush only calls this with
        // a non-blank value.
        String[] ids = userId.split(",");
        List<User> list = userInfoService.getUserListByIds(Arrays.asList(ids));
        // Users the lookup returns without an openid are skipped silently, so there can be fewer
        // pushes than ids given.
        for(User user : list) {
            if(user != null && (user.getOpenid() != null && !"".equals(user.getOpenid()))) {
                packagePushMsgs(template_id, user.getOpenid(), redirect_url, mongoKey, form_id, tokenMongoKey,
                        keyword1_text, keyword1_color,
                        keyword2_text, keyword2_color,
                        keyword3_text, keyword3_color,
                        keyword4_text, keyword4_color);
            }
        }
    }

    /**
     * 通过mobile查询用户，然后用openid拼接数据，支持多用户查询
     * @param template_id 模板id
     * @param mobile    手机号，多个用，隔开
     * @param redirect_url   推送后跳转地址,
     * @param mongoKey  模板的key（此处未使用）,
     * @param form_id  推送需要form_id，具体参考微信小程序文档
     * @param tokenMongoKey  用于获取小程序token
     * @param keyword1_text 小程序模板消息关键字段1
     * @param keyword1_color 小程序模板消息关键字段1颜色
     * @param keyword2_text 小程序模板消息关键字段2
     * @param keyword2_color 小程序模板消息关键字段2颜色
     * @param keyword3_text 小程序模板消息关键字段3
     * @param keyword3_color 小程序模板消息关键字段3颜色
     * @param keyword4_text 小程序模板消息关键字段4
     * @param keyword4_color 小程序模板消息关键字段4颜色
     */
    public  void spMobilePush(String template_id, String mobile,
                               String redirect_url, String mongoKey, String form_id,
                               String tokenMongoKey, String keyword1_text, String keyword1_color,
                               String keyword2_text, String keyword2_color,
                               String keyword3_text, String keyword3_color,
                               String keyword4_text, String keyword4_color) {
        // As on the userId path, mobile must be non-null here.
        String[] mobiles = mobile.split(",");
        List<User> list = userInfoService.getUserListByMobiles(Arrays.asList(mobiles));
        // As in spUserIdPush, users lacking an openid receive nothing and no error is reported.
        for(User user : list) {
            if(user != null && (user.getOpenid() != null && !"".equals(user.getOpenid()))) {
                packagePushMsgs(template_id, user.getOpenid(), redirect_url, mongoKey, form_id, tokenMongoKey,
                        keyword1_text, keyword1_color,
                        keyword2_text, keyword2_color,
                        keyword3_text, keyword3_color,
                        keyword4_text, keyword4_color);
            }
        }
    }

    /**
     * 打包各个接口数据
     * @param template_id 模板id
     * @param openid    用户openid，支持单用户，多用户由上层方法拼接
     * @param redirect_url   推送后跳转地址,
     * @param mongoKey  模板的key（此处未使用）,
     * @param form_id  推送需要form_id，具体参考微信小程序文档
     * @param tokenMongoKey  用于获取小程序token
     * @param keyword1_text 小程序模板消息关键字段1
     * @param keyword1_color 小程序模板消息关键字段1颜色
     * @param keyword2_text 小程序模板消息关键字段2
     * @param keyword2_color 小程序模板消息关键字段2颜色
     * @param keyword3_text 小程序模板消息关键字段3
     * @param keyword3_color 小程序模板消息关键字段3颜色
     * @param keyword4_text 小程序模板消息关键字段4
     * @param keyword4_color 小程序模板消息关键字段4颜色
     */
    private void packagePushMsgs(String template_id, String openid,
                                        String redirect_url, String mongoKey, String form_id,
                                        String tokenMongoKey, String keyword1_text, String keyword1_color,
                                        String keyword2_text, String keyword2_color,
                                        String keyword3_text, String keyword3_color,
                                        String keyword4_text, String keyword4_color) {
        // One message is built per recipient, and all recipients of one call share the same
        // template, form_id, page and keyword values. mongoKey is accepted but never placed on the
        // message.
        SpPushMsgs pushMsgs = new SpPushMsgs();
        pushMsgs.setTemplate_id(template_id);
        pushMsgs.setTouser(openid);
        pushMsgs.setForm_id(form_id);
        pushMsgs.setPage(redirect_url);
        pushMsgs.content(keyword1_text, keyword2_text, keyword3_text, keyword4_text,
                keyword1_color, keyword2_color, keyword3_color, keyword4_color);
        // The token key is carried on the message itself; this method does no token lookup.
        pushMsgs.setTokenMongoKey(tokenMongoKey);
        // This method returns nothing about delivery; its only effect here is the hand-off to
        // SpMsgUtils.
        SpMsgUtils.pushToPublicQueue(pushMsgs);
    }

}
