package com.telroza.xiaoerke.modules.haoyun.huodongweb;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.InviteRecordBeans;
import com.telroza.xiaoerke.modules.haoyun.beans.InviteRecordCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyActivityRewardGrantRecord;
import com.telroza.xiaoerke.modules.haoyun.entity.KjActivity;
import com.telroza.xiaoerke.modules.haoyun.entity.KjBargain;
import com.telroza.xiaoerke.modules.haoyun.entity.KjBargainLog;
import com.telroza.xiaoerke.modules.haoyun.entity.KjInvitation;
import com.telroza.xiaoerke.modules.haoyun.enums.ActivityRewardStatusEnums;
import com.telroza.xiaoerke.modules.haoyun.enums.ActivityRewardTypeEnums;
import com.telroza.xiaoerke.modules.haoyun.enums.KjHuoDongEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.KjInvitationStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.example.InviteRecordExample;
import com.telroza.xiaoerke.modules.haoyun.example.KjBargainLogExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyActivityRewardGrantRecordService;
import com.telroza.xiaoerke.modules.haoyun.service.InviteRecordService;
import com.telroza.xiaoerke.modules.haoyun.service.KjActivityService;
import com.telroza.xiaoerke.modules.haoyun.service.KjBargainLogService;
import com.telroza.xiaoerke.modules.haoyun.service.KjBargainService;
import com.telroza.xiaoerke.modules.haoyun.service.KjInvitationService;
import com.telroza.xiaoerke.modules.haoyun.util.HuodongUserInfo;
import com.telroza.xiaoerke.modules.haoyun.util.NeedWeiXinNotAuth;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;
import com.telroza.xiaoerke.modules.sys.service.impl.UserInfoServiceImpl;
import com.junhao.messagenotifi.NotifiService;
import com.zthzinfo.delaytask.service.DelayTaskService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring MVC controller whose paths sit under the configured haoyun.wxhuodong_path; the handlers
 * share only the injected services and the fixed activity id in the field below, and keep no
 * per-request state in fields.
 */
@Controller
@RequestMapping("${haoyun.wxhuodong_path}/kjActivity")
public class HyKjController {

    @Autowired
    KjActivityService kjActivityService;
    @Autowired
    KjInvitationService kjInvitationService;
    @Autowired
    KjBargainService kjBargainService;
    @Autowired
    KjBargainLogService kjBargainLogService;
    @Autowired
    InviteRecordService inviteRecordService;

    @Autowired
    UserInfoServiceImpl userInfoServiceImpl;


    @Autowired
    HyActivityRewardGrantRecordService hyActivityRewardGrantRecordService;

    /**
     * Fixed activity id used by test, getKJInfo, queryHD and by every URL builder, so the shared,
     * login and index links all point at this one activity whatever hdid a page was opened with.
     */
    private String id = "84834786736078849";
    @Autowired
    DelayTaskService delayTaskService;

    @RequestMapping(value ="test/{userId}")
    @NeedWeiXinNotAuth
    @NeedNotLogin
    @ResponseBody
    public Object test(@PathVariable("userId") String userId){
        return kjInvitationService.selectKjById(id, userId);
    }


    @RequestMapping(value = "{hdid}/index", method = {RequestMethod.POST, RequestMethod.GET})
    @NeedNotLogin
    @NeedWeiXinNotAuth
    public String index(@PathVariable("hdid") String hdid, HttpServletRequest request) {

        // Falls back to looking the user up by the WeChat openid, so a visitor who is not logged
        // in but is known by openid is still recognized.
        User user = MUserInfo.getUserInfoValue();
        if (user == null) {
            user = getUserByOpenId();
        }
        // Stays false for anonymous visitors and for users with no invitation on hdid; the
        // template reads it to decide what to show.
        boolean IsCreatedInvitation = false;
        if (user != null) {
            KjInvitation kjInvitation = kjInvitationService.selectKjById(hdid, user.getId());
            if (kjInvitation != null) {
                IsCreatedInvitation = true;
            }
            // Reward details are looked up only for an invitation whose status is END; START or
            // other statuses skip this block.
            if (IsCreatedInvitation&&kjInvitation.getStatus()== KjInvitationStatusEnum.END.getValue()) { //活动已经结束
                HyActivityRewardGrantRecord hyActivityRewardGrantRecord = hyActivityRewardGrantRecordService.queryByKjId(kjInvitation.getId(), user.getId());
                if(hyActivityRewardGrantRecord!= null) {
                    // jiangliId and userId are exposed only for a price-type reward that has not
                    // reached SUCCESS, so the page can still offer to claim it.
                    if (ActivityRewardTypeEnums.price.getCode() == hyActivityRewardGrantRecord.getType() && ActivityRewardStatusEnums.SUCCESS.getCode() != hyActivityRewardGrantRecord.getStatus()) {
                        request.setAttribute("jiangliId", hyActivityRewardGrantRecord.getId());
                        request.setAttribute("userId", user.getId());
                    }
                    // A reward already in SUCCESS status is flagged with "ylq" whatever its type.
                    if(ActivityRewardStatusEnums.SUCCESS.getCode() == hyActivityRewardGrantRecord.getStatus()){
                        request.setAttribute("yilingqu","ylq");
                    }
                }
            }
        }


        //微信分享链接
        request.setAttribute("kjUrl", getKJHDIdx());
        // kjUrl, set just above, is the share link of the fixed activity's bargain page, with no
        // invitation id appended.
        request.setAttribute("IsCreatedInvitation", IsCreatedInvitation);
        return "huodong/index";
    }

    //定时时间到自动砍结束
    @RequestMapping(value = "/kjStop", method = {RequestMethod.POST, RequestMethod.GET})
    @NeedNotLogin
    @NeedWeiXinNotAuth
    @ResponseBody
    public String kjStop(@RequestParam("kjInvitationId") String kjInvitationId) {

        // Called by the delayed task that wxhuodongKJ schedules with the invitation id in its JSON
        // payload, and it can also be requested directly.
        KjInvitation kjInvitation = kjInvitationService.selectByInvitationId(kjInvitationId);

        // The status check makes repeat calls harmless: an invitation already ended by its last
        // cut in bargain is neither updated again nor announced a second time.
        if(kjInvitation.getStatus()!= KjInvitationStatusEnum.END.getValue()){
            kjInvitation.setId(kjInvitationId);
            kjInvitation.setStatus(KjInvitationStatusEnum.END.getValue());
            kjInvitationService.update(kjInvitation);
            //发送获奖信息
             NotifiService notifiService = SpringContextHolder.getBean(NotifiService.class);
            JSONObject obj = new JSONObject();
            obj.put("id", kjInvitation.getId());
            obj.put("bargainPrice", kjInvitation.getBargainPrice());
            obj.put("userid", kjInvitation.getUserid());
            // The event carries the invitation id, the accumulated cut amount and the owner's user
            // id for whatever listener handles the finish.
            notifiService.publishEvent("kjFinash", obj.toJSONString());
        }

        // Answers resultCode "0" whether or not the status was changed.
        JSONObject obj=new JSONObject();
        obj.put("resultCode", "0");
        obj.put("resultMsg", "");

        return obj.toJSONString();
    }


    @RequestMapping(value = "/getKJInfo", method = {RequestMethod.POST, RequestMethod.GET})
    @NeedNotLogin
    @NeedWeiXinNotAuth
    @ResponseBody
    public String getKJInfo(@RequestParam("userId") String userId) {

        // Looks up the given user's invitation for the fixed activity id, not for a
        // caller-supplied activity.
        KjInvitation kjInvitation = kjInvitationService.selectById(id, userId);

        // With no invitation, the caller gets only the empty success envelope instead of the
        // invitation JSON.
        if(kjInvitation==null){
            JSONObject obj=new JSONObject();
            obj.put("resultCode", "0");
            obj.put("resultMsg", "");

            return obj.toJSONString();
        }

        return kjInvitation.toJsonStr();
    }

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @RequestMapping(value = "/huodongInfo", method = {RequestMethod.POST, RequestMethod.GET})
    @NeedNotLogin
    @NeedWeiXinNotAuth
    @ResponseBody
    public String queryHD(@RequestParam( "userId") String userId,@RequestParam( "invitaId") String invitaId, @RequestParam("zhyrefid") String zhyrefid) {
        // Uses a method-local formatter, so each request formats dates with its own
        // SimpleDateFormat instance.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        KjInvitation kjInvitation = kjInvitationService.selectById(id, userId);

        // Stays null when the user has no invitation, which the loop below treats the same as an
        // empty log list.
        List<KjBargainLogExample> kjBargainLogExampleist = null;
        if (kjInvitation != null) {
            kjBargainLogExampleist = kjBargainLogService.selectByInvitationId(kjInvitation.getId());
        }

        List<InviteRecordCondition> inviteRecords = inviteRecordService.getInviter(invitaId);
        List<InviteRecordCondition> inviteZhyRecords = inviteRecordService.getInviter(zhyrefid);


        JSONObject HDinfo=new JSONObject();
        // When no invitation exists, both totals are reported as 0 instead of failing on a null
        // invitation.
        HDinfo.put("kjBargainNum", kjInvitation==null?0:kjInvitation.getBargainCount().intValue());
        HDinfo.put("kjBargainPrice", kjInvitation==null?0:kjInvitation.getBargainPrice().intValue());

        JSONArray huodongKjVos = new JSONArray();
        JSONArray huodonginvitaVos = new JSONArray();
        JSONArray huodongZhyinvitaVos = new JSONArray();
        // The three arrays are put into the response first and filled later; because the object
        // keeps references to them, the filled contents appear in the output.
        HDinfo.put("huodongKjVos", huodongKjVos);
        HDinfo.put("huodonginvitaVos", huodonginvitaVos);
        HDinfo.put("huodongZhyinvitaVos", huodongZhyinvitaVos);
        if (kjBargainLogExampleist != null && kjBargainLogExampleist.size() > 0) {
            for (int i = 0; i < kjBargainLogExampleist.size(); i++) {
                KjBargainLogExample vo = kjBargainLogExampleist.get(i);
                JSONObject tmp = new JSONObject();
                tmp.put("name", vo.getName());
                tmp.put("time", sdf.format(vo.getCreateDate()));
                tmp.put("price", vo.getBargainPrice());
                huodongKjVos.add(tmp);
            }
        }

        // invitaId and zhyrefid are looked up the same way and produce the same name/phone/time
        // fields, only under different keys.
        if (inviteRecords != null && inviteRecords.size() > 0) {
            for (int i = 0; i < inviteRecords.size(); i++) {
                InviteRecordCondition vo = inviteRecords.get(i);
                JSONObject tmp = new JSONObject();
                tmp.put("name", vo.getInviteUserName());
                tmp.put("phone", vo.getInviteUserPhone());
                tmp.put("time", sdf.format(vo.getCreateDate()));
                huodonginvitaVos.add(tmp);
            }
        }

        if (inviteZhyRecords != null && inviteZhyRecords.size() > 0) {
            for (int i = 0; i < inviteZhyRecords.size(); i++) {
                InviteRecordCondition vo = inviteZhyRecords.get(i);
                JSONObject tmp = new JSONObject();
                tmp.put("name", vo.getInviteUserName());
                tmp.put("phone", vo.getInviteUserPhone());
                tmp.put("time", sdf.format(vo.getCreateDate()));
                huodongZhyinvitaVos.add(tmp);
            }

        }

        HDinfo.put("resultCode", "0");
        HDinfo.put("resultMsg", "");

        return HDinfo.toJSONString();
    }

    /**
     * Main bargain page. With no kjInvitationId it finds or creates the current user's invitation
     * on hdid and redirects to its share URL; with an id it shows the organizer view
     * ("huodong/invitation") or the helper view ("huodong/bargain").
     */
    @RequestMapping(value = "{hdid}/wxhuodongKJ", method = {RequestMethod.POST, RequestMethod.GET})
    @NeedNotLogin
    public String wxhuodongKJ(@RequestParam(value = "kjInvitationId", required = false) String kjInvitationId,
                              @PathVariable("hdid") String hdid, HttpServletRequest request) {

        KjInvitation kjInvitation = null;
        // A blank or whitespace-only id is treated as absent, so the page goes down the
        // find-or-create path.
        if (kjInvitationId != null && kjInvitationId.trim().trim().length() > 0) {
            kjInvitation = kjInvitationService.selectByInvitationId(kjInvitationId);
            request.setAttribute("kjInvitationId", kjInvitationId);
        }

        // Same user resolution as index: the login context first, then the WeChat openid.
        User user = MUserInfo.getUserInfoValue();
        if (user == null) {
            user = getUserByOpenId();
        }
        if (kjInvitation != null && user != null) {
            // Only a fully cut invitation whose reward record already exists for this user sends
            // the visitor back to the activity index, e.g. 50 of 50 cuts plus a grant record.
            if (Objects.equals(kjInvitation.getTotalCount(), kjInvitation.getBargainCount())) {
                HyActivityRewardGrantRecord hyActivityRewardGrantRecord = hyActivityRewardGrantRecordService.queryByKjId(kjInvitation.getId(), user.getId());
                if (hyActivityRewardGrantRecord != null) {
                    return "redirect:" + getKJHDIndex();
                }
            }
        }

        // Without an invitation the page cannot render, so an anonymous visitor is sent to login,
        // whose return address is this page for the fixed activity id.
        if (kjInvitation == null) {
            if(user==null){
                return "redirect:" + getLoginUrl();
            }
            //查出以前的砍价
            kjInvitation = kjInvitationService.selectById(hdid, user.getId());
            // Only when the user has no invitation on hdid is a new one created and the stop task
            // scheduled, so an existing one is reused and not scheduled twice.
            if (kjInvitation == null) {
                KjActivity kjActivity = kjActivityService.selectById(hdid);
                // The new invitation copies its totals from the activity and is saved before its
                // id goes into the task payload and the redirect.
                kjInvitation = createInvitation(user, kjActivity);
                try {
                    String url1 = Global.getConfig("baseUrl");
                    String url = "http://" + url1 + Global.getConfig("haoyun.wxhuodong_path") + "/kjActivity/kjStop";
                    JSONObject obj = new JSONObject();
                    obj.put("kjInvitationId", kjInvitation.getId());
                    // Delay in milliseconds: 2 * 24 * 60 * 60 * 1000 = 172,800,000, i.e. two days;
                    // it is fixed here and is not read from the activity's totalTime.
                    long time = 2 * 24 * 60 * 60 * 1000;
                    //触发定时任务
                    delayTaskService.genQuartzTask("haoyun", url,
                            obj.toJSONString(), time);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The redirect puts the invitation id in the URL, so the next request takes the branch
            // that shows an existing invitation.
            return "redirect:" + getKJHDUrl(kjInvitation.getId());
        }
        // This attribute and the rest are only set when an invitation was found, because every
        // path without one has already returned a redirect.
        String baoxianurl=Global.getConfig("baoxian_baseUrl");
        request.setAttribute("baoxianurl",baoxianurl);

        // The share link rebuilds this page's URL for the fixed activity id with the requested
        // invitation id attached.
        request.setAttribute("shareUrl",getKJHDUrl(kjInvitationId));
        User invitationUser = userInfoServiceImpl.getUserById(kjInvitation.getUserid());
        request.setAttribute("kjInvitation", kjInvitation);

        //剩余时间（秒）
        int time = (int) (kjInvitation.getTotalTime() - (System.currentTimeMillis() - kjInvitation.getCreateDate().getTime()) / 1000);
        // Seconds left: totalTime (seconds) minus elapsed milliseconds / 1000; e.g. totalTime
        // 172800 and 3600 s since creation give 169200, and an expired invitation gives a negative
        // number.
        request.setAttribute("time", time);

        request.setAttribute("invitationUser", invitationUser);

        // The invalidity check is done once here and reused by both the organizer and helper
        // branches below.
        KjHuoDongEnum check = kjInvitationService.checkInvalid(kjInvitation);

        //判断是否显示砍刀状态->1.kjInvitation的userid与当前用户一致，则显示
        if (user != null && user.getId().equals(kjInvitation.getUserid())) {

            //查询出这次kj的所有砍价记录
            List<KjBargainLogExample> kjBargainLogs = kjBargainLogService.selectByInvitationId(kjInvitationId);

            // Organizer status: "start" before the first cut, "ing" while cuts remain, "end" when
            // the count is full or the check reports anything but EFFECTIVE.
            if (check == KjHuoDongEnum.EFFECTIVE) {
                if (kjBargainLogs == null || kjBargainLogs.size() == 0) {
                    request.setAttribute("status", "start");
                } else {
                    //判断是否砍价满了
                    if (Objects.equals(kjInvitation.getBargainCount(), kjInvitation.getTotalCount())) {
                        // Equality of the counts marks the invitation as full even though the
                        // check still reports it as effective.
                        request.setAttribute("status", "end");
                    } else {
                        request.setAttribute("status", "ing");
                    }
                }
            } else {
                request.setAttribute("status", "end");
            }
            request.setAttribute("kjBargainLogs", kjBargainLogs);

            return "huodong/invitation";
        }else{
            //当前用户是帮砍者
            KjBargain kjBargain = getKjBargain();
            // Each helper may cut only once across all invitations, so the logs are fetched by
            // helper record and not by invitation.
            List<KjBargainLog> checkKjBargain = kjBargainLogService.selectByKjBargainId(kjBargain.getId());
            // A helper who has cut before always ends on "end", with the invitation's logs
            // attached for display.
            if (checkKjBargain != null && checkKjBargain.size() > 0) {
                List<KjBargainLogExample> kjBargainLogs = kjBargainLogService.selectByInvitationId(kjInvitationId);
                request.setAttribute("kjBargainLogs", kjBargainLogs);

                //只砍过一次
                if (checkKjBargain.size() == 1) {
                    //判断是否砍的是该次邀请函
                    KjBargainLog kjBargainLog = checkKjBargain.get(0);
                    // Compares the one logged cut with the requested invitation: a match exposes
                    // the amount cut here as "current", a mismatch shows that the helper already
                    // cut for someone else.
                    if (kjInvitationId.equals(kjBargainLog.getInvitationId())) {

                        request.setAttribute("status", "end");
                        //砍的是该次邀请
                        int current = kjBargainLog.getBargainPrice();
                        request.setAttribute("current", current);
                    } else {
                        request.setAttribute("invalInfo", "您已经为其他用户砍过价！");
                        request.setAttribute("status", "end");
                    }
                } else {
                    //砍过多次，不给予提示
                    request.setAttribute("status", "end");
                }
            } else {
                // A helper with no prior cut is offered "start" only while the invitation is
                // valid; otherwise the logs and the check's text are shown.
                if (check == KjHuoDongEnum.EFFECTIVE) {
                    request.setAttribute("status", "start");
                } else {
                    List<KjBargainLogExample> kjBargainLogs = kjBargainLogService.selectByInvitationId(kjInvitationId);
                    request.setAttribute("kjBargainLogs", kjBargainLogs);
                    request.setAttribute("status", "end");
                    request.setAttribute("invalInfo", check.getText());
                }
            }
            // The helper record is always attached, because the page sends its id back to bargain.
            request.setAttribute("kjBargain", kjBargain);
            return "huodong/bargain";
        }
    }


    /**
     * Fills a START invitation from the activity's count, price and time limits; bargain count and
     * price are not set here, so their starting values depend on the entity and the service's
     * save.
     */
    private KjInvitation createInvitation(User user, KjActivity kjActivity) {
        KjInvitation kjInvitation = new KjInvitation();
        kjInvitation.setId(IdGen.vestaId());
        kjInvitation.setActivityId(kjActivity.getId());
        kjInvitation.setUserid(user.getId());
        kjInvitation.setStatus(KjInvitationStatusEnum.START.getValue());
        kjInvitation.setTotalCount(kjActivity.getTotalCount());
        kjInvitation.setTotalPrice(kjActivity.getTotalPrice());
        kjInvitation.setTotalTime(kjActivity.getTotalTime());
        kjInvitation.setCreateBy(user);
        kjInvitation.setCreateDate(new Date());
        // Saved immediately, so a later selectById for the same user and activity finds this
        // record and no second invitation is created.
        kjInvitationService.save(kjInvitation);
        return kjInvitation;
    }


    private String getLoginUrl() {
        String path = Global.getConfig("baseUrl");
        if (path.indexOf("http") == -1) {
            path = "http://" + path;
        }
        String url = path + Global.getConfig("haoyun.mweb_path") + "/login/loginPage?from=" + path + Global.getConfig("haoyun.wxhuodong_path") + "/kjActivity/" + id + "/wxhuodongKJ";
        return url;
    }

    /**
     * Index page URL of the fixed activity, used as the redirect once the reward of a full
     * invitation has been granted.
     */
    private String getKJHDIndex() {
        String path = Global.getConfig("baseUrl");
        if (path.indexOf("http") == -1) {
            path = "http://" + path;
        }
        String url = path + Global.getConfig("haoyun.wxhuodong_path") + "/kjActivity/" + id + "/index";
        return url;
    }

    /**
     * Bargain page URL of the fixed activity without any query string; index shares it as kjUrl.
     */
    private String getKJHDIdx() {
        String path = Global.getConfig("baseUrl");
        if (path.indexOf("http") == -1) {
            path = "http://" + path;
        }
        String url = path + Global.getConfig("haoyun.wxhuodong_path") + "/kjActivity/" + id + "/wxhuodongKJ";
        return url;
    }

    /**
     * Appends the invitation id as the kjInvitationId query parameter that wxhuodongKJ reads.
     */
    private String getKJHDUrl(String kjInvitationId) {
        String url = getKJHDIdx() + "?kjInvitationId=" + kjInvitationId;
        return url;
    }

    /**
     * Finds or creates the helper record keyed by the current WeChat openid, so each openid maps
     * to one helper across all invitations.
     */
    private KjBargain getKjBargain() {
        WechatUserInfo wechatUserInfo = getWeiXinUser();

        KjBargain kjBargain = kjBargainService.selectByOpenId(wechatUserInfo.getOpenid());
        // A first visit stores the WeChat nickname and avatar with a fresh id; later visits reuse
        // the stored record unchanged.
        if (kjBargain == null) {
            kjBargain = new KjBargain();
            kjBargain.setId(IdGen.vestaId());
            kjBargain.setOpenid(wechatUserInfo.getOpenid());
            kjBargain.setName(wechatUserInfo.getNickname());
            kjBargain.setPhoto(wechatUserInfo.getHeadimgurl());
            kjBargain.setCreateDate(new Date());
            kjBargainService.save(kjBargain);
        }
        return kjBargain;
    }

    /**
     * 测试环境，方便登录
     */
    private WechatUserInfo getWeiXinUser() {
        String path = Global.getConfig("baseUrl");
        if (path != null && path.indexOf("127.0.0.1") != -1) {
            WechatUserInfo current = new WechatUserInfo();
            current.setNickname("张三");
            current.setOpenid("test_openid_2");
            current.setHeadimgurl("http://static.example/headLogo.png");
            return current;
        }
        // In every other case the WeChat user comes from HuodongUserInfo.getCurrent().
        WechatUserInfo user = HuodongUserInfo.getCurrent();
        return user;
    }

    /**
     * Maps the current WeChat openid to a system user; returns null when no WeChat user is present
     * or no user has that openid.
     */
    private User getUserByOpenId() {
        User user = null;
        WechatUserInfo wechatUserInfo = getWeiXinUser();
        if (wechatUserInfo != null) {
            User query = new User();
            query.setOpenid(wechatUserInfo.getOpenid());
            user = userInfoServiceImpl.findUserByUserOpenId(query);
        }
        return user;
    }

    /**
     * Performs one cut for helper bargainId on invitation kjInvitationId and answers with a
     * success map; refusals are reported in "msg", while a performed cut adds resultCode 100.
     */
    @RequestMapping(value = "/bargain", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> bargain(@RequestParam(value = "bargainId", required = false) String bargainId,
                                       @RequestParam(value = "kjInvitationId", required = false) String kjInvitationId) {

        // Missing ids, an unknown helper and a helper whose openid differs from the caller's all
        // raise BusinessException before anything is read or written.
        if (bargainId == null || bargainId.trim().length() <= 0) throw new BusinessException(new ParamNotNullError("bargainId"));
        KjBargain kjBargain = kjBargainService.selectById(bargainId);
        if (kjBargain == null) throw new BusinessException(new ParamNotNullError("kjBargain"));
        WechatUserInfo currentWechatUser = getWeiXinUser();
        // Lets a caller cut only as the helper record bound to their own openid, so one user
        // cannot cut with another user's helper id.
        if (currentWechatUser == null || !Objects.equals(kjBargain.getOpenid(), currentWechatUser.getOpenid())) throw new BusinessException(HaoyunErrors.USER_NOT_MATCH);
        if(kjInvitationId ==null || kjInvitationId.trim().length() <=0) {
            throw new BusinessException(new ParamNotNullError("kjInvitationId"));
        }
        KjInvitation kjInvitation = kjInvitationService.selectByInvitationId(kjInvitationId);
        if(kjInvitation == null) throw new BusinessException(HaoyunErrors.INVITATION_NOEXIST);

        ResponseMapBuilder responseMapBuilder = ResponseMapBuilder.newBuilder().putSuccess();
        // Cutting happens only while the check reports EFFECTIVE; any other result is answered
        // with that result's text.
        KjHuoDongEnum status = kjInvitationService.checkInvalid(kjInvitation);
        if(KjHuoDongEnum.EFFECTIVE == status) {
            // Any earlier log for this helper blocks the cut, even one made on a different
            // invitation.
            List<KjBargainLog> kjBargainLogs = kjBargainLogService.selectByKjBargainId(kjBargain.getId());
            if(kjBargainLogs !=null && kjBargainLogs.size() > 0) {
                responseMapBuilder.put("msg", "该用户已经砍过价格，无法再砍价！");
            } else if(kjInvitation.getBargainCount() >= kjInvitation.getTotalCount()) {
                responseMapBuilder.put("msg", "当前邀请已经砍价到最大值！");
            }else {
                // The price is computed before the counts are incremented, because bargainPrice
                // reads the remaining amount and cuts; incrementing first would make the
                // next-to-last cut take the whole remainder.
                int price = bargainPrice(kjInvitation);
                kjInvitation.setBargainCount(kjInvitation.getBargainCount() + 1);
                kjInvitation.setBargainPrice(kjInvitation.getBargainPrice() + price);

                //自动发送消息
                if (kjInvitation.getBargainCount().intValue() == kjInvitation.getTotalCount().intValue()) {
                    // When this cut fills the count, the status is set to END before the update
                    // below, so the later kjStop callback finds it ended and does not notify
                    // again.
                    try {
                        kjInvitation.setStatus(KjInvitationStatusEnum.END.getValue());
                        NotifiService notifiService = SpringContextHolder.getBean(NotifiService.class);
                        JSONObject obj = new JSONObject();
                        obj.put("id", kjInvitation.getId());
                        obj.put("bargainPrice", kjInvitation.getBargainPrice());
                        obj.put("userid", kjInvitation.getUserid());
                        notifiService.publishEvent("kjFinash", obj.toJSONString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The invitation is updated before the log row is saved, so a failure while saving
                // the log leaves the counts already raised.
                kjInvitationService.update(kjInvitation);

                //插入一条砍价记录
                KjBargainLog kjBargainLog = new KjBargainLog();
                // The log ties the helper to this invitation, which is what the one-cut-per-helper
                // checks above and in wxhuodongKJ query.
                kjBargainLog.setId(IdGen.vestaId());
                kjBargainLog.setBargainId(bargainId);
                kjBargainLog.setInvitationId(kjInvitationId);
                kjBargainLog.setBargainPrice(price);
                kjBargainLog.setCreateDate(new Date());
                kjBargainLogService.save(kjBargainLog);

                // resultCode 100 is added only on an actual cut, so callers can tell a cut from a
                // refusal, which also returns a success map.
                responseMapBuilder.put("resultCode", 100);
            }
        } else {
            // A non-effective invitation, expired or finished for example, returns the check's
            // text without touching any record.
            responseMapBuilder.put("msg", status.getText());
        }
        return responseMapBuilder.getResult();
    }

    /**
     * Simulates 50 cuts of a 500 total to print each cut and the running sum; because the last cut
     * takes the remainder, the printed total ends at exactly 500.
     */
    public static void main(String[] args) {
        KjInvitation kjInvitation = new KjInvitation();
        kjInvitation.setTotalCount(50);
        kjInvitation.setTotalPrice(500);
        kjInvitation.setBargainCount(0);
        kjInvitation.setBargainPrice(0);
        for (int i = 0; i < 50; i++) {
            int price = bargainPrice(kjInvitation);
            kjInvitation.setBargainCount(kjInvitation.getBargainCount() + 1);
            kjInvitation.setBargainPrice(kjInvitation.getBargainPrice() + price);
            System.out.print("第" + i + "次砍了：" + price + "元");
            System.out.println("；当前砍价总数：" + kjInvitation.getBargainPrice());
        }
    }

    /**
     * 生成砍价金额：最后一次砍掉剩余金额，其余随机取 1 到平均值两倍之间
     *
     * @param kjInvitation
     */
    private static int bargainPrice(KjInvitation kjInvitation) {

        // Remaining amount, total price minus the amount cut so far, e.g. 500 - 0 = 500 before the
        // first cut.
        int syje = kjInvitation.getTotalPrice() - kjInvitation.getBargainPrice();

        // Remaining cuts, e.g. 50 - 0 = 50; at 49 cuts done it is 1, which picks the final-cut
        // branch.
        int sycs = kjInvitation.getTotalCount() - kjInvitation.getBargainCount();

        // Nothing is left to cut once the amount or the cuts are used up, so 0 is returned and the
        // totals stay as they are.
        if (syje <= 0) {
            return 0;
        }

        if (sycs <= 0) {
            return 0;
        }
        // The last remaining cut takes the whole remainder, so the cuts add up exactly to the
        // total price.
        if (sycs == 1) {
            return syje;
        } else {
            // Upper bound of twice the integer average, e.g. 500 / 50 = 10 gives 20, so a cut is
            // random in 0..19 before the zero fix; 3 left over 5 cuts gives 0 / 5 = 0 and a bound
            // of 0.
            int price = (syje / sycs) * 2;
            int rp = (int) (Math.random() * price);
            // A zero draw is raised to 1, so each cut before the last removes at least 1 while
            // money remains.
            if(rp == 0){
                rp =1;
            }
            return rp;
        }
    }

    /**
     * 获取邀请人列表，按被邀请人 openid 去重
     * @param userType 邀请人用户组，默认 user
     */
    @RequestMapping(value ="/getInviterListByUserType",method = {RequestMethod.POST, RequestMethod.GET})
    @NeedNotLogin
    @NeedWeiXinNotAuth
    @ResponseBody
    public Map<String, Object> getInviterListByUserType(@RequestParam(required = false,value = "userType")String userType, @RequestParam(required = false,value = "module")String module){

        // module is required and checked by the assertion; userType falls back to "user" when
        // missing or empty.
        AssertEx.assertNotNullByError(new ParamNotNullError("module"), module);
        if(userType == null || userType.trim().equals("")) userType = "user";
        InviteRecordExample example = new InviteRecordExample();
        // Orders by seque descending and then creation time ascending, and this order decides
        // which record is kept for each openid below.
        example.setOrderByClause(" ir.seque desc, ir.create_date asc ");
        example.createCriteria().andModuleEqualTo(module).andDelFlagEqualTo("0").andInviteUserTypeEqualTo(userType);
        List<InviteRecordBeans> recordBeansList = inviteRecordService.selectBeansByExample(example);
        ResponseMapBuilder responseMapBuilder = ResponseMapBuilder.newBuilder().putSuccess();
        // Keeps the first record for each openid in that order, e.g. openids A, B, A keep the
        // first A and B; the set also treats null as one value, so only the first null-openid
        // record survives.
        Set<String> openIdSet = new HashSet<String>();
        List<InviteRecordBeans> validRecordList = new ArrayList<InviteRecordBeans>();
        if(recordBeansList != null && recordBeansList.size() > 0) {
            for (InviteRecordBeans beans : recordBeansList) {
                if (!openIdSet.contains(beans.getBeenInviteUserOpenid())) {
                    validRecordList.add(beans);
                }
                openIdSet.add(beans.getBeenInviteUserOpenid());
            }
            // "inviters" is put only when the query returns records, so an empty result carries
            // just the success entries.
            responseMapBuilder.put("inviters",validRecordList);
        }
        return responseMapBuilder.getResult();
    }

}
