/*
 * Tests the pages an approved doctor uses on the dmweb site through the DoctorWeb helper. setUp
 * runs before each test: it builds MockMvc from the context, writes the settings into Mongo, and
 * creates a hospital and an adopted doctor. It then logs in, and the page and JSON calls made
 * through the attr helper and web.json send the resulting cookies. The tests read model attributes
 * from pages and result codes from JSON replies. Some of them write a patient and an order
 * directly through JdbcTemplate or HyGraphicOrderService.
 */
package com.telroza.xiaoerke.modules.haoyun.dwechat;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.enums.GraphicOrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import javax.servlet.http.Cookie;
import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/** An adopted doctor's own pages: home, service settings, income, orders, chats, password. */
public class DoctorCenterTest extends ContextTest {
    @Autowired
    private DataSource ds;
    @Autowired
    private MongoTemplate mongo;
    @Autowired
    private DoctorInfoService doctors;
    @Autowired
    private HyGraphicOrderService graphic;
    private DoctorWeb web;
    private String mobile;
    /**
     * These are the doctor's login cookies. The WeChat test replaces them with the cookies from
     * the return of the OAuth page.
     */
    private Cookie[] me;

    @Before
    public void setUp() throws Exception {
        web = new DoctorWeb(MockMvcBuilders.webAppContextSetup(wac).build());
        DoctorWeb.settings(mongo);
        mobile = web.adoptedDoctor(ds, mongo, DoctorWeb.hospital(ds, "第三妇幼"));
        me = web.doctorLogin(mobile, "pw1234");
    }

    /**
     * Renders /hy/dmweb plus the path with the login cookies and returns one model attribute by
     * name.
     */
    private Object attr(String path, String name) throws Exception {
        return web.page(get("/hy/dmweb" + path), me).getAttribute(name);
    }

    @Test
    public void doctorSetsHisServiceAndSeesIncomeAndOrders() throws Exception {
        // the adoption opens the picture-text consult at the set price, in the background
        await(() -> "30".equals(attr("/doctor/service.do", "selected")));
        // Opening the service at price 20 changes selected from 30 to 20.
        assertEquals("0", web.json(post("/hy/dmweb/doctor/updateServiceTuwen.do").param("isKaitong", "1").param("price", "20"), me).getString("resultCode"));
        assertEquals("20", attr("/doctor/service.do", "selected"));
        // The new doctor has no income yet, and the attribute is a float, hence 0f. The order list
        // of type 0 reports the caller as doctor with a count of 0.
        assertEquals(0f, attr("/doctor/income.do", "income"));
        JSONObject orders = web.json(get("/hy/dmweb/doctor/order_manger.do").param("orderType", "0"), me);
        assertEquals("doctor", orders.getString("userType"));
        assertEquals(0, orders.getIntValue("count"));
        assertEquals(0, web.json(get("/hy/dmweb/hychat/chatlist.do"), me).getJSONArray("list").size());
        // Only bucket and key are sent, and the user's photo then holds the key alone.
        assertEquals("0", web.json(post("/hy/dmweb/doctor/updateHead.do").param("bucket", "pic").param("key", "head-1.jpg"), me).getString("resultCode"));
        assertEquals("head-1.jpg", ((User) attr("/doctor/home.do", "user")).getPhoto());
    }

    @Test
    public void theAppApiAfterADoctorsPageOnTheSameThreadHasNoDoctor() throws Exception {
        // A doctor page is rendered first on this thread. The app API that follows carries no
        // doctor, and create_by must not pick up the doctor from that page.
        web.page(get("/hy/dmweb/doctor/home.do"), me);
        String been = IdGen.uuid();
        web.mvc.perform(get("/hy/mapi/invite/bindDoctorAndDoctorHeplerRelation").param("userId", "inviter").param("beenUserId", been));
        assertEquals("", new JdbcTemplate(ds).queryForObject("select create_by from invite_activity_record where been_invite_id=?", String.class, been));
    }

    @Test
    public void doctorChatsWithAPatient() throws Exception {
        String patient = IdGen.uuid();
        // login_name is 133 followed by nanoTime modulo 100000000, which adds at most eight
        // digits.
        new JdbcTemplate(ds).update("insert into sys_user(id,login_name,name,user_type,del_flag) values(?,?,'患者甲','user','0')", patient, "133" + System.nanoTime() % 100000000);
        HyGraphicOrder o = new HyGraphicOrder(); // the patient's paid picture-text consultation
        // The order's doctor is looked up from the user that the home page shows.
        o.setDoctor(doctors.queryDetailBySysUserId(((User) attr("/doctor/home.do", "user")).getId()));
        o.setUser(new User(patient));
        o.setQuestionTitle("移植后注意什么");
        // The first save creates the order. The second save stores the paid status and the start
        // time, after which chatlist lists the order first.
        o = graphic.saveOrUpdate(o, null);
        o.setOrderStatus(GraphicOrderStatusEnum.PAYED.getValue()); // what the pay notification does
        o.setStartTime(new java.util.Date());
        String id = graphic.saveOrUpdate(o, null).getId();
        assertEquals(id, web.json(get("/hy/dmweb/hychat/chatlist.do"), me).getJSONArray("list").getJSONObject(0).getString("orderId"));
        // dstartChat puts its chat data in the model as a JSON string, which is parsed here to
        // read recipname.
        assertEquals("患者甲", JSON.parseObject((String) web.page(get("/hy/dmweb/hychat/dstartChat.do").param("orderId", id), me).getAttribute("data")).getString("recipname"));
        assertEquals(0, web.json(get("/hy/dmweb/hychat/dviewchatlog.do").param("orderno", id), me).getIntValue("count"));
        assertEquals("0", web.json(post("/hy/dmweb/hychat/stoporder.do").param("orderId", id), me).getString("resultCode"));
        assertEquals(GraphicOrderStatusEnum.END.getValue(), graphic.findByPrimaryKey(id).getOrderStatus());
        // An unknown order id leaves the page with an errorInfo that names that id.
        assertEquals("未查询到订单号为：nope的订单信息！", web.page(get("/hy/dmweb/hychat/dstartChat.do").param("orderId", "nope"), me).getAttribute("errorInfo"));
    }

    @Test
    public void doctorLogsInThroughWechat() throws Exception {
        // A MicroMessenger user agent makes the login page redirect to the WeChat OAuth authorize
        // URL with the doctor app's appid.
        String to = web.mvc.perform(get("/hy/dmweb/login/loginPage.do").header("User-Agent", "Mozilla MicroMessenger/7"))
                .andReturn().getResponse().getRedirectedUrl();
        assertEquals(true, to.contains("/connect/oauth2/authorize?appid=wx-doctor-app&redirect_uri="));
        // back from the OAuth page (user x): the WeChat identity is kept, the login binds it to the doctor
        String x = "d" + System.nanoTime();
        // With status 1 the return goes back to loginPage.do, and its cookies carry the identity
        // that the login below binds.
        MockHttpServletResponse back = web.mvc.perform(get("/hy/dmweb/login/getOpenId.do").param("code", "c-" + x).param("status", "1")).andReturn().getResponse();
        assertEquals(true, back.getRedirectedUrl().contains("/hy/dmweb/login/loginPage.do"));
        web.json(post("/hy/dmweb/login/login.do").param("login_name", mobile).param("password", "pw1234"), back.getCookies());
        // next visit of a page without his cookie: through the OAuth page back to getOpenId (status 0), the openid alone logs him in
        to = web.mvc.perform(get("/hy/dmweb/doctor/home.do")).andReturn().getResponse().getRedirectedUrl();
        // The redirect is URL-encoded twice: getOpenId sits inside redirect_uri, and the original
        // page sits inside from. So it is decoded twice before matching.
        assertEquals(to, true, java.net.URLDecoder.decode(java.net.URLDecoder.decode(to, "UTF-8"), "UTF-8").matches(".*appid=wx-doctor-app&redirect_uri=.*/hy/dmweb/login/getOpenId.do\\?status=0&from=.*/hy/dmweb/doctor/home.do.*"));
        back = web.mvc.perform(get("/hy/dmweb/login/getOpenId.do").param("code", "c-" + x).param("status", "0")
                .param("from", "http://localhost/hy/dmweb/doctor/home.do")).andReturn().getResponse();
        assertEquals(true, back.getRedirectedUrl().endsWith("/hy/dmweb/doctor/home.do"));
        // The cookies from the status 0 return become the login, and the home page then shows the
        // doctor's name.
        me = back.getCookies();
        assertEquals("王医生", ((User) attr("/doctor/home.do", "user")).getName());
    }

    @Test
    public void doctorChangesHisPasswordAndLogsOut() throws Exception {
        // A wrong old password is refused. After the change, logging in with the old password gets
        // the same code.
        assertEquals("ZTHZ90000009", web.json(post("/hy/dmweb/login/updatePassword.do").param("oldPassword", "x").param("newPassword", "pw5678"), me).getString("resultCode"));
        assertEquals("0", web.json(post("/hy/dmweb/login/updatePassword.do").param("oldPassword", "pw1234").param("newPassword", "pw5678"), me).getString("resultCode"));
        assertEquals("ZTHZ90000009", web.json(post("/hy/dmweb/login/login.do").param("login_name", mobile).param("password", "pw1234")).getString("resultCode"));
        me = web.doctorLogin(mobile, "pw5678");
        // Logout redirects to loginPage.do and expires doctorUserInfoKey by setting its max age to
        // 0.
        MockHttpServletResponse out = web.mvc.perform(get("/hy/dmweb/login/logout.do").cookie(me)).andReturn().getResponse();
        assertEquals("loginPage.do", out.getRedirectedUrl());
        assertEquals(0, out.getCookie("doctorUserInfoKey").getMaxAge());
    }
}
