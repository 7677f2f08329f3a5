/*
 * Exercises QR-code sign-in for doctors into the web article manager, and the article lifecycle
 * behind it. A PC page issues a uuid, and the doctor's mini-program sid first claims it and then
 * confirms. Only after both steps does opening the writer page with that sid return the login
 * cookies that every later request sends. Articles then move between the draft and audit lists,
 * and logout expires the cookie. The other tests check that a uuid binds to one doctor, and that
 * the QR page's WebSocket is told of the scan and the sid.
 */
package com.telroza.xiaoerke.modules.haoyun.scavenginglogin;

import static com.telroza.xiaoerke.modules.haoyun.ManageChatTest.connect;
import static com.telroza.xiaoerke.modules.haoyun.ManageChatTest.receive;
import static com.telroza.xiaoerke.modules.haoyun.ManageChatTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.net.Socket;
import java.util.List;

import javax.servlet.http.Cookie;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.modules.consult.service.core.SmallProgramHandle;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorArticleVo;
import com.telroza.xiaoerke.modules.haoyun.doctorspweb.SpDoctor;
import com.telroza.xiaoerke.modules.haoyun.wechatweb.MwebUser;

/** 网页文章管理：医生用小程序扫码登录，写文章、存草稿、提交、按状态列出、删除，退出 */
public class ScavengingTest extends ContextTest {
    static final String L = "/hy/scavenging/scavenginglogin", A = "/hy/scavenging/articlemanage";
    MockMvc mvc;

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
    }

    /** 电脑上打开二维码页，医生小程序扫码并确认；返回电脑端拿 sid 后的登录 cookie */
    Cookie[] scanLogin(SpDoctor d) throws Exception {
        MvcResult page = mvc.perform(get(L + "/scavenging.do")).andReturn();
        String uuid = (String) page.getRequest().getAttribute("uuid");
        assertTrue(((String) page.getRequest().getAttribute("photo")).endsWith(".jpg"));
        // Binds the uuid to this doctor's sid. This must come first, because confirmation takes
        // only the sid and fails for a sid that has not scanned, as scanRulesAndLoginCheck shows.
        assertEquals("0", MwebUser.json(mvc.perform(post(L + "/verificationIdentity.do").param("uuid", uuid).param("sid", d.sid))).getString("resultCode"));
        assertEquals("0", MwebUser.json(mvc.perform(post(L + "/confirmscavenging.do").param("sid", d.sid))).getString("resultCode"));
        // The cookies set on this response are the PC login; callers send them instead of the sid.
        return mvc.perform(get(A + "/writearticle.do").param("sid", d.sid)).andReturn().getResponse().getCookies();
    }

    @SuppressWarnings("unchecked")
    List<HyDoctorArticleVo> list(Cookie[] c, String page) throws Exception {
        return (List<HyDoctorArticleVo>) mvc.perform(get(A + "/" + page + ".do").cookie(c)).andReturn().getModelAndView().getModel().get("list");
    }

    @Test
    public void doctorScansInAndManagesArticles() throws Exception {
        SpDoctor d = SpDoctor.login(wac, mvc, "扫码医生");
        Cookie[] c = scanLogin(d);
        assertEquals(d.userId, ((com.telroza.xiaoerke.modules.sys.entity.User) mvc.perform(get(A + "/writearticle.do").cookie(c))
                .andReturn().getModelAndView().getModel().get("user")).getId());
        // Saving a draft and committing each answer with a redirect to the list that now holds the
        // article.
        assertEquals("draftarticle.do", mvc.perform(post(A + "/saveDraft.do").cookie(c).param("articleVo.title", "草稿一")
                .param("articleVo.articleData.content", "内容")).andReturn().getResponse().getRedirectedUrl());
        assertEquals("auditArticleList.do", mvc.perform(post(A + "/commitArticle.do").cookie(c).param("articleVo.title", "提交一"))
                .andReturn().getResponse().getRedirectedUrl());
        mvc.perform(post(A + "/commitArticle.do").cookie(c).param("articleVo.title", "提交二"));
        List<HyDoctorArticleVo> drafts = list(c, "draftarticle");
        assertEquals(1, drafts.size());
        assertEquals("草稿一", drafts.get(0).getArticleVo().getTitle());
        // After two commits and one draft, only the draft is in the draft list and both commits
        // wait in audit, with none passed or failed.
        assertEquals(2, list(c, "auditArticleList").size());
        assertEquals(0, list(c, "passArticleList").size());
        assertEquals(0, list(c, "failArticleList").size());
        // Passing dArticleId reopens the draft in the writer with its saved title.
        assertEquals("草稿一", ((HyDoctorArticleVo) mvc.perform(get(A + "/writearticle.do").cookie(c).param("dArticleId", drafts.get(0).getId()))
                .andReturn().getModelAndView().getModel().get("doctorArticleVo")).getArticleVo().getTitle());
        mvc.perform(post(A + "/deletearticle.do").cookie(c).param("dArticleId", drafts.get(0).getId()));
        assertEquals(0, list(c, "draftarticle").size());

        MvcResult out = mvc.perform(get(L + "/logout").cookie(c)).andReturn();
        assertEquals("scavenging.do", out.getResponse().getRedirectedUrl());
        // A max age of 0 makes the browser drop the login cookie.
        assertEquals(0, out.getResponse().getCookie("doctorLoginKey").getMaxAge());
    }

    @Test
    public void scanRulesAndLoginCheck() throws Exception {
        SpDoctor d = SpDoctor.login(wac, mvc, "医生甲"), other = SpDoctor.login(wac, mvc, "医生乙");
        String uuid = (String) mvc.perform(get(L + "/scavenging.do")).andReturn().getRequest().getAttribute("uuid");
        mvc.perform(post(L + "/verificationIdentity.do").param("uuid", uuid).param("sid", d.sid));
        // The uuid is already bound to the first doctor, so a second doctor scanning it is
        // refused.
        assertEquals(HaoyunErrors.QRCODE_ALREADY_EXPIRED, MwebUser.error(mvc, post(L + "/verificationIdentity.do").param("uuid", uuid).param("sid", other.sid)));
        // The other doctor never bound a uuid, so confirming with that sid fails.
        assertEquals(HaoyunErrors.OPERATE_ALREADY_EXPIRED, MwebUser.error(mvc, post(L + "/confirmscavenging.do").param("sid", other.sid)));
        // Without the login cookie, an article page redirects to the absolute QR page address.
        assertEquals("http://localhost:8080" + L + "/scavenging.do", mvc.perform(get(A + "/draftarticle.do")).andReturn().getResponse().getRedirectedUrl());
    }

    /** 电脑端二维码页的 WebSocket（websocket.scavenging.port）：告知 uuid 后，得知被扫、再得到 sid */
    @Test
    public void thePcPageIsToldOfTheScanAndTheSid() throws Exception {
        SpDoctor d = SpDoctor.login(wac, mvc, "扫码医生");
        String uuid = (String) mvc.perform(get(L + "/scavenging.do")).andReturn().getRequest().getAttribute("uuid");
        // The QR page's WebSocket listens on a port from configuration, and the page announces its
        // uuid first.
        try (Socket pc = connect(Integer.parseInt(Global.getConfig("websocket.scavenging.port")), "/ws")) {
            send(pc, "uuid:" + uuid);
            // Waits until the socket handler has registered the uuid, so the scan below has a
            // connection to notify.
            await(() -> SmallProgramHandle.cache.containsKey(uuid));
            mvc.perform(post(L + "/verificationIdentity.do").param("uuid", uuid).param("sid", d.sid));
            // Messages arrive in order: the scan, then after confirmation the sid, then a jump
            // signal.
            assertEquals("scavengsuccess", receive(pc));
            mvc.perform(post(L + "/confirmscavenging.do").param("sid", d.sid));
            assertEquals("sid:" + d.sid, receive(pc));
            assertEquals("successjump", receive(pc));
        }
    }
}
