/*
 * Runs the paid image-and-text consultation flow end to end, reading stored state back through
 * autowired services. setUp configures DoctorWeb settings, creates a hospital and an adopted
 * doctor, and waits until the doctor's consult-graphic flag reads 0. It then signs in a fresh
 * MwebUser. Most tests start with the helpers order and paid. order creates an order of amount 30
 * that awaits payment and returns its id. paid posts the payment result that the tests send
 * themselves, after which the order counts as paid. The tests cover the order pages, chat with
 * images and voice, stopping and evaluating, coupon payment, refusals, and the doctor's own
 * consultation list.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.servlet.http.Cookie;
import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.modules.coupon.entity.CouponBusinessEnum;
import com.telroza.xiaoerke.modules.feeds.service.impl.FeedsInterfaceService;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.dwechat.DoctorWeb;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.enums.GraphicOrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.service.CouponService;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;

/** 图文咨询：患者向医生提问、下单、经微信支付（替身不付款，测试发支付通知）、选就诊人、描述病情 */
public class MwebGraphicOrderTest extends ContextTest {
    @Autowired
    DataSource ds;
    @Autowired
    MongoTemplate mongo;
    @Autowired
    DoctorInfoService doctors;
    @Autowired
    HyGraphicOrderService graphic;
    @Autowired
    CouponService coupons;
    @Autowired
    FeedsInterfaceService feeds;

    MockMvc mvc;
    DoctorWeb web;
    MwebUser u;
    String doctorId;
    String docUser;

    @Before
    public void setUp() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        web = new DoctorWeb(mvc);
        // Settings are written before adoptedDoctor creates the doctor.
        DoctorWeb.settings(mongo);
        // adoptedDoctor returns the doctor's mobile, which is the sys_user login_name queried
        // next.
        String mobile = web.adoptedDoctor(ds, mongo, DoctorWeb.hospital(ds, "图文妇幼"));
        docUser = new JdbcTemplate(ds).queryForObject("select id from sys_user where login_name=?", String.class, mobile);
        // Integer.valueOf(0).equals keeps the check from throwing while the flag is still null, so
        // the condition just stays false.
        await(() -> Integer.valueOf(0).equals(doctors.queryDetailBySysUserId(docUser).getIsConsultGraphic()));
        // doctorId is the sys_doctor id sent to the order endpoints, while docUser is the sys_user
        // id used for feeds and openid.
        doctorId = doctors.queryDetailBySysUserId(docUser).getId();
        u = new MwebUser().signIn(mvc);
    }

    /** 下单（待支付），返回订单 id */
    String order(String desc) throws Exception {
        return web.json(post("/hy/mweb/graphic/make_graphic_order").param("doctor.id", doctorId).param("orderAmount", "30")
                .param("questionDesc", desc), u.cookies).getJSONObject("order").getString("id");
    }

    /** 微信支付的支付结果（只有测试发） */
    void paid(String id) throws Exception {
        // The result is posted without the patient's cookies, with payAmount equal to the order's
        // 30, and must answer resultCode "0".
        assertEquals("0", web.json(post("/hy/mweb/graphic/graphic_ordering_redirect").param("orderId", id).param("payAmount", "30")).getString("resultCode"));
    }

    @Test
    public void patientAsksADoctorAndPays() throws Exception {
        // The parameter is spelled docterId; with no open order, askDoctor redirects to the order
        // page for that doctor.
        String to = mvc.perform(get("/hy/mweb/graphic/askDoctor").cookie(u.cookies).param("docterId", doctorId)).andReturn().getResponse().getRedirectedUrl();
        assertEquals(true, to.endsWith("/hy/mweb/graphic/graphic_order.do?doctorId=" + doctorId));
        assertEquals("王医生", ((DoctorVo) web.page(get("/hy/mweb/graphic/graphic_order").param("doctorId", doctorId), u.cookies).getAttribute("doctorVo")).getName());
        String id = order("移植后注意什么");
        // The pay page exposes the user's openid, expected as "o-" plus u.x.
        assertEquals("o-" + u.x, web.page(get("/hy/mweb/graphic/pay_graphic_order").param("orderId", id), u.cookies).getAttribute("openid"));
        String pay = mvc.perform(post("/hy/mweb/pay/jsPay").cookie(u.cookies).param("body", "图文咨询").param("payPrice", "30").param("orderNo", id))
                .andReturn().getResponse().getContentAsString();
        // The prepay id is built from "wx-" plus the order id, and the order stays WAIT_PAY until
        // the payment result arrives.
        assertEquals(true, pay.contains("prepay_id=wx-" + id));
        assertEquals(GraphicOrderStatusEnum.WAIT_PAY.getValue(), graphic.findByPrimaryKey(id).getOrderStatus());
        paid(id);
        web.page(get("/hy/mweb/graphic/pay_graphic_order_success").param("orderId", id), u.cookies);
        // After payment, the patient picks a patient record and adds a title and description,
        // which are stored on the same order.
        web.page(post("/hy/mweb/graphic/select_patient").param("orderId", id).param("patientId", "p1"), u.cookies);
        web.page(post("/hy/mweb/graphic/add_description").param("orderId", id).param("questionTitle", "移植").param("questionDesc", "第三天"), u.cookies);
        HyGraphicOrder o = graphic.findByPrimaryKey(id);
        assertEquals(GraphicOrderStatusEnum.PAYED.getValue(), o.getOrderStatus());
        assertEquals("移植", o.getQuestionTitle());
        assertEquals(1, web.json(get("/hy/mweb/graphic/order_manger").param("orderType", "0"), u.cookies).getIntValue("count"));
        // Once a paid order exists, askDoctor redirects straight to that order's chat instead of
        // the order page.
        to = mvc.perform(get("/hy/mweb/graphic/askDoctor").cookie(u.cookies).param("docterId", doctorId)).andReturn().getResponse().getRedirectedUrl();
        assertEquals(true, to.endsWith("/hy/mweb/hychat/startChat.do?orderId=" + id));
    }

    @Test
    public void patientChatsWithPicturesAndVoice() throws Exception {
        String id = order("移植后注意什么");
        paid(id);
        // The chat page's data attribute is a JSON string, so it is parsed before reading
        // recipname.
        assertEquals("王医生", JSON.parseObject((String) web.page(get("/hy/mweb/hychat/startChat").param("orderId", id), u.cookies).getAttribute("data")).getString("recipname"));
        JSONObject log = web.json(get("/hy/mweb/hychat/viewchatlog").param("orderno", id), u.cookies);
        assertEquals(1, log.getIntValue("count"));
        // The chat log starts with one message: the question text given when ordering.
        assertEquals("移植后注意什么", JSON.parseArray(log.getString("data")).getJSONObject(0).getString("content"));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 3 by 2 PNG is written so that the size lookup can decode it.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        MockMultipartFile img = new MockMultipartFile("file", "a.png", "image/png", png.toByteArray());
        // The same image is sent twice under one part name with ids "i1,i2", and the urls come
        // back joined by ";".
        JSONObject up = web.json(fileUpload("/hy/mweb/hychat/upLoadChatImage").file(img).file(img).param("imgids", "i1,i2"), u.cookies);
        String[] urls = up.getString("data").split(";");
        assertEquals(2, urls.length);
        // getImgsize takes a JSON array of urls; entry 1, the second image, reports w "3" and h
        // "2" as strings.
        JSONObject size = JSON.parseArray(web.json(get("/hy/mweb/hychat/getImgsize").param("imgurls", JSON.toJSONString(urls)), u.cookies)
                .getString("imginfos")).getJSONObject(1);
        assertEquals("3", size.getString("w"));
        assertEquals("2", size.getString("h"));
        // 只取程序图片库（设置里的 OSS 地址）里的图片，别处的地址不去取
        String elsewhere = urls[0].replace("//127.0.0.1:", "//localhost:");
        assertEquals("[]", web.json(get("/hy/mweb/hychat/getImgsize").param("imgurls", JSON.toJSONString(new String[]{elsewhere})), u.cookies)
                .getString("imginfos"));
        String voice = web.json(fileUpload("/hy/mweb/hychat/upLoadWxVoice").file(new MockMultipartFile("file", "v.silk", "audio/silk", new byte[]{7, 8, 9})), u.cookies).getString("id");
        // The voice bytes uploaded as 7, 8, 9 must come back unchanged when downloaded by the
        // returned id.
        assertArrayEquals(new byte[]{7, 8, 9}, mvc.perform(get("/hy/mweb/hychat/downloadWxVoice").param("voiceId", voice).cookie(u.cookies)).andReturn().getResponse().getContentAsByteArray());
    }

    @Test
    public void patientStopsTheConsultationAndEvaluatesTheDoctor() throws Exception {
        String id = order("促排卵");
        paid(id);
        assertEquals(id, ((HyGraphicOrder) web.page(get("/hy/mweb/graphic/gotoconfirmTmp").param("orderId", id), u.cookies).getAttribute("order")).getId());
        assertEquals("0", web.json(post("/hy/mweb/graphic/confirmTmp").param("orderId", id), u.cookies).getString("resultCode"));
        // confirmTmp sets isConfirm, not orderStatus, to CONFIRMTMP.
        assertEquals(GraphicOrderStatusEnum.CONFIRMTMP.getValue(), graphic.findByPrimaryKey(id).getIsConfirm());
        // the doctor's notice opens his own chat page
        await(() -> feeds.getMsgListByCondtion(docUser).stream().anyMatch(m -> String.valueOf(m.getMsgUrl()).endsWith("/hy/dmweb/hychat/dstartChat.do?orderId=" + id)));
        web.page(post("/hy/mweb/graphic/stop_order").param("orderId", id), u.cookies);
        // order_manger takes the status value as a string, so END's value is turned into text.
        String end = "" + GraphicOrderStatusEnum.END.getValue();
        assertEquals(1, web.json(get("/hy/mweb/graphic/order_manger").param("orderType", end), u.cookies).getIntValue("count"));
        web.page(get("/hy/mweb/graphic/view_evaluate").param("orderId", id), u.cookies);
        assertEquals("0", web.json(post("/hy/mweb/graphic/add_evaluate").param("orderId", id).param("satisfaction", "5").param("evaluateText", "耐心"), u.cookies).getString("resultCode"));
        HyGraphicOrder o = graphic.findByPrimaryKey(id);
        assertEquals(5, (int) o.getSatisfaction());
        assertEquals("耐心", o.getEvaluateText());
    }

    @Test
    public void patientPaysWithACoupon() throws Exception {
        String hospital = doctors.findDoctorDetailById(doctorId).getSysHospitalId();
        // A coupon worth 30 for the INTERLOCUTION business at the doctor's hospital is issued to
        // this user.
        coupons.createCoupon("30", CouponBusinessEnum.INTERLOCUTION, hospital, u.x, "test");
        assertEquals(1, web.page(get("/hy/mweb/graphic/graphic_order").param("doctorId", doctorId), u.cookies).getAttribute("couponNum"));
        JSONArray list = (JSONArray) web.page(get("/hy/mweb/graphic/selectCoupon").param("condition1", doctorId), u.cookies).getAttribute("payCoupons");
        // An unpaid order is made first so that the check below proves usecoupon does not treat it
        // as the open consultation.
        String unpaid = order("未付的不算进行中");
        String id = web.json(post("/hy/mweb/graphic/usecoupon").param("docterId", doctorId).param("couponId", list.getJSONObject(0).getString("id"))
                .param("fask", "试管"), u.cookies).getString("orderid");
        assertNotEquals(unpaid, id);
        HyGraphicOrder o = graphic.findByPrimaryKey(id);
        assertEquals(GraphicOrderStatusEnum.PAYED.getValue(), o.getOrderStatus());
        // The discount equals the coupon's 30, the whole order amount, which is why the order is
        // already PAYED without a payment result.
        assertEquals(30f, o.getDiscountAmount(), 0f);
        // The used coupon no longer counts, so couponNum drops from 1 to 0.
        assertEquals(0, web.page(get("/hy/mweb/graphic/graphic_order").param("doctorId", doctorId), u.cookies).getAttribute("couponNum"));
        assertEquals(id, web.json(get("/hy/mweb/graphic/haveOrder").param("docterId", doctorId), u.cookies).getString("orderId"));
    }

    @Test
    public void wrongOrMissingIdsAndOthersOrdersAreRefused() throws Exception {
        assertEquals(HaoyunErrors.DOCTORID_NOT_NULL, MwebUser.error(mvc, get("/hy/mweb/graphic/graphic_order").cookie(u.cookies)));
        assertEquals(HaoyunErrors.DOCTOR_NOT_EXISTS, MwebUser.error(mvc, get("/hy/mweb/graphic/haveOrder").param("docterId", "nope").cookie(u.cookies)));
        // Each bad request maps to its own HaoyunErrors code: no doctor id, an unknown doctor, and
        // a stop without an order.
        assertEquals(HaoyunErrors.ORDER_ROOM_ERROR, MwebUser.error(mvc, post("/hy/mweb/graphic/stoporder").cookie(u.cookies)));
        String id = order("未付");
        // Before payment, the chat page shows an error attribute instead of opening.
        assertEquals("正在获得支付状态！", web.page(get("/hy/mweb/hychat/startChat").param("orderId", id), u.cookies).getAttribute("errorInfo"));
        paid(id);
        MwebUser other = new MwebUser().signIn(mvc);
        // A different signed-in user gets a permission error attribute for the same paid order.
        assertEquals("当前登录用户无查看该订单权限！", web.page(get("/hy/mweb/hychat/startChat").param("orderId", id), other.cookies).getAttribute("errorInfo"));
    }

    @Test
    public void doctorListsHisConsultationsOnTheWechatPage() throws Exception {
        paid(order("取卵后"));
        String x = "mwd" + System.nanoTime();
        // Giving the doctor's sys_user the openid "o-" plus x lets MwebUser.signIn with x log in
        // as the doctor.
        new JdbcTemplate(ds).update("update sys_user set openid=? where id=?", "o-" + x, docUser);
        Cookie[] wx = MwebUser.signIn(mvc, "/hy/mweb/graphic/consultGraphic", x);
        JSONObject list = JSON.parseObject((String) web.page(get("/hy/mweb/graphic/consultGraphic"), wx).getAttribute("list"));
        assertEquals("doctor", list.getString("currenttype"));
        // The doctor's view marks currenttype "doctor", and the first consultation shows the
        // patient's name.
        assertEquals(u.user.getName(), list.getJSONArray("data").getJSONObject(0).getString("username"));
    }
}
