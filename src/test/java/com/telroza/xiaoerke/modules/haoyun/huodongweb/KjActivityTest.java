/*
 * Tests the bargain activity. A patient starts an invitation, friends each cut once until three
 * cuts fill it, and a finish message is published; a second test stops the invitation early
 * instead. One subscriber, registered once per JVM, collects finish messages into the static list
 * finished, and tests await a matching entry. Each friend is a new MwebUser brought into the
 * activity through Huodong.user.
 */
package com.telroza.xiaoerke.modules.haoyun.huodongweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.Cookie;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.junhao.messagereceive.ReceiveCallBack4Object;
import com.junhao.messagereceive.ReceiveServie;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.modules.haoyun.entity.InviteRecord;
import com.telroza.xiaoerke.modules.haoyun.entity.KjBargain;
import com.telroza.xiaoerke.modules.haoyun.entity.KjInvitation;
import com.telroza.xiaoerke.modules.haoyun.enums.KjHuoDongEnum;
import com.telroza.xiaoerke.modules.haoyun.service.InviteRecordService;
import com.telroza.xiaoerke.modules.haoyun.wechatweb.MwebUser;

/** 砍价活动：患者发起砍价，好友帮砍到满，发出结束通知；到时自动结束 */
public class KjActivityTest extends ContextTest {
    static final String K = Huodong.P + "/kjActivity", HD = "84834786736078849";
    /**
     * Static and copy-on-write because the subscription callback adds to it from another thread,
     * and it must outlive each test instance.
     */
    static final List<JSONObject> finished = new CopyOnWriteArrayList<>();
    @Autowired
    InviteRecordService invites;
    MockMvc mvc;
    Cookie[] friend;

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        // After subscribing, an empty object is added so the list never becomes empty again and
        // later setUps do not subscribe twice. The awaits skip it because it has no id.
        if (finished.isEmpty()) { // 砍价结束的消息（发布/订阅替身）
            ReceiveCallBack4Object<JSONObject> cb = new ReceiveCallBack4Object<JSONObject>() {
                public Class<JSONObject> getObjectClass() {
                    return JSONObject.class;
                }

                public void callback(String eventNames, JSONObject param) {
                    finished.add(param);
                }
            };
            cb.setReceiveServie(wac.getBean(ReceiveServie.class));
            cb.listenEventName("kjFinash");
            cb.init();
            finished.add(new JSONObject());
        }
    }

    /** 患者在活动页发起（或回到）自己的砍价，返回邀请 id */
    String start(Cookie[] c) throws Exception {
        String to = mvc.perform(get(K + "/" + HD + "/wxhuodongKJ").cookie(c)).andReturn().getResponse().getRedirectedUrl();
        // The id is everything after "kjInvitationId=", which is 15 characters, so it must be the
        // redirect's last parameter.
        return to.substring(to.indexOf("kjInvitationId=") + 15);
    }

    MvcResult page(Cookie[] c, String inv) throws Exception {
        return mvc.perform(get(K + "/" + HD + "/wxhuodongKJ").cookie(c).param("kjInvitationId", inv)).andReturn();
    }

    /** 好友打开分享页并帮砍 */
    JSONObject bargain(String inv) throws Exception {
        MwebUser f = new MwebUser().signIn(mvc);
        // friend keeps the latest friend's cookies so a test can try the same friend again.
        Cookie[] c = friend = Huodong.user(mvc, f, K + "/" + HD + "/wxhuodongKJ?kjInvitationId=" + inv);
        MvcResult r = page(c, inv);
        assertEquals("huodong/bargain", r.getModelAndView().getViewName());
        // The share page puts the invitation's kjBargain in the request; its id is the bargainId a
        // cut needs.
        String bid = ((KjBargain) r.getRequest().getAttribute("kjBargain")).getId();
        JSONObject j = MwebUser.json(mvc.perform(post(K + "/bargain").cookie(c).param("bargainId", bid).param("kjInvitationId", inv)));
        // bid is added to the answer so the caller can repeat the same cut.
        j.put("bid", bid);
        return j;
    }

    @Test
    public void friendsBargainUntilFull() throws Exception {
        MwebUser a = new MwebUser().signIn(mvc);
        Cookie[] c = Huodong.user(mvc, a, K + "/" + HD + "/wxhuodongKJ");
        // IsCreatedInvitation is false before start and true at the end of the test.
        assertEquals(false, mvc.perform(get(K + "/" + HD + "/index").cookie(c)).andReturn().getRequest().getAttribute("IsCreatedInvitation"));
        String inv = start(c);
        // A second start redirects to the same invitation, so a patient keeps one invitation for
        // this activity.
        assertEquals(inv, start(c));
        MvcResult own = page(c, inv);
        assertEquals("huodong/invitation", own.getModelAndView().getViewName());
        assertEquals("start", own.getRequest().getAttribute("status"));

        JSONObject first = bargain(inv);
        assertEquals(100, first.getIntValue("resultCode"));
        // The same friend cutting again is refused with this message.
        assertEquals("该用户已经砍过价格，无法再砍价！", MwebUser.json(mvc.perform(post(K + "/bargain").cookie(friend)
                .param("bargainId", first.getString("bid")).param("kjInvitationId", inv))).getString("msg"));
        assertEquals("ing", page(c, inv).getRequest().getAttribute("status"));
        bargain(inv);
        bargain(inv);
        // Three cuts fill the invitation, so the fourth friend gets the INVITATION_STATUS text.
        // The count stays 3, with bargainPrice 100 and status 2.
        assertEquals(KjHuoDongEnum.INVITATION_STATUS.getText(), bargain(inv).getString("msg")); // 砍满即结束
        KjInvitation done = JSONObject.parseObject(mvc.perform(get(K + "/getKJInfo").param("userId", a.x)).andReturn().getResponse().getContentAsString(), KjInvitation.class);
        assertEquals(3, done.getBargainCount().intValue());
        assertEquals(100, done.getBargainPrice().intValue());
        assertEquals(2, done.getStatus().intValue());
        // The finish message for this invitation must carry bargainPrice 100.
        await(() -> finished.stream().anyMatch(j -> inv.equals(j.getString("id")) && j.getIntValue("bargainPrice") == 100));

        // The "none" values match nothing; the counts come from this user's three cuts.
        JSONObject info = JSONObject.parseObject(mvc.perform(get(K + "/huodongInfo").param("userId", a.x).param("invitaId", "none")
                .param("zhyrefid", "none")).andReturn().getResponse().getContentAsString());
        assertEquals(3, info.getIntValue("kjBargainNum"));
        assertEquals(3, info.getJSONArray("huodongKjVos").size());
        assertEquals(true, mvc.perform(get(K + "/" + HD + "/index").cookie(c)).andReturn().getRequest().getAttribute("IsCreatedInvitation"));
    }

    @Test
    public void timeUpStopsBargainAndListsNeedModule() throws Exception {
        MwebUser a = new MwebUser().signIn(mvc);
        String inv = start(Huodong.user(mvc, a, K + "/" + HD + "/wxhuodongKJ"));
        // kjStop ends the invitation without cookies. Its finish message is awaited, then a
        // friend's cut is refused exactly as on a full invitation.
        assertEquals("0", JSONObject.parseObject(mvc.perform(post(K + "/kjStop").param("kjInvitationId", inv)).andReturn().getResponse().getContentAsString()).getString("resultCode"));
        await(() -> finished.stream().anyMatch(j -> inv.equals(j.getString("id"))));
        assertEquals(KjHuoDongEnum.INVITATION_STATUS.getText(), bargain(inv).getString("msg"));
        // A user with no invitation still gets resultCode "0".
        assertEquals("0", JSONObject.parseObject(mvc.perform(get(K + "/getKJInfo").param("userId", "nobody")).andReturn().getResponse().getContentAsString()).getString("resultCode"));
        // The record is saved directly through the service, then listed by its module "kj" plus
        // the invitation id.
        InviteRecord r = new InviteRecord(); // 有邀请记录时列出邀请人
        r.setModule("kj" + inv);
        r.setInviteUserType("user");
        r.setBeenInviteUserOpenid("o-" + a.x);
        invites.save(r);
        assertEquals("o-" + a.x, MwebUser.json(mvc.perform(get(K + "/getInviterListByUserType").param("module", "kj" + inv)))
                .getJSONArray("inviters").getJSONObject(0).getString("beenInviteUserOpenid"));
        // Without module the controller's BusinessException surfaces from perform wrapped in
        // another exception. AssertionError is not an Exception, so the catch never swallows it.
        try {
            mvc.perform(get(K + "/getInviterListByUserType"));
            throw new AssertionError();
        } catch (Exception e) {
            assertTrue(e.getCause() instanceof BusinessException);
        }
    }
}
