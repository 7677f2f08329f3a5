/*
 * Tests the doctor mini-program account endpoints through SpDoctor. SpDoctor logs a named doctor
 * in before each test, and its req builds requests that json and error send through MockMvc.
 * Income is booked with SysUserAccountDetailService outside the web layer and becomes visible only
 * later, so tests await the detail count before checking sums. The tests cover income and balance
 * totals, a withdrawal whose code is exchanged for an openid and reported to the push log, a
 * queued detail that fails to write, weekly scheme pricing, and bad date ranges.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import static com.telroza.xiaoerke.modules.haoyun.doctorspweb.SpDoctor.error;
import static com.telroza.xiaoerke.modules.haoyun.doctorspweb.SpDoctor.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeDoctorService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountDetailService;

/** 医生小程序的账户：收支明细、余额、提现（小程序 code 换 openid）、管理方案定价 */
public class DSPHyAccountTest extends ContextTest {
    private MockMvc mvc;
    private SpDoctor doc;

    @Before
    public void login() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        doc = SpDoctor.login(wac, mvc, "赵医生");
    }

    private int count(String... params) throws Exception {
        // Total rows of the detail page, narrowed by any filter parameters passed as name-value
        // pairs.
        return json(mvc, doc.req("/account/acccount_detail_page", params)).getJSONObject("data").getIntValue("count");
    }

    @Test
    public void doctorReadsIncomeAndWithdrawsCash() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SysUserAccountDetailService details = wac.getBean(SysUserAccountDetailService.class); // 收入由问答、管理等业务记账
        // One 500 income of type 1 with a past date and one 300 income of type 2 dated today. Only
        // the older one counts as withdrawable.
        details.saveUserAccountDetail(doc.userId, 500, "1", "问答", "2026-01-05", "a");
        details.saveUserAccountDetail(doc.userId, 300, "2", "管理", today, "b");
        // 医生自己不能记入收入：余额与明细不变
        assertEquals("ZTHZ90000034", error(mvc, doc.req("/account/save_user_account_detail", "price", "900", "type", "1", "this_source", "问答", "this_time", "2026-01-05", "spare1", "c")));
        await(() -> count() == 2);
        JSONObject page = json(mvc, doc.req("/account/acccount_detail_page"));
        // The page sums both incomes, 500 + 300 = 800. income_expenditure reports the same 800 as
        // 8.0, divided by 100.
        assertEquals(800, page.getIntValue("income"));
        assertEquals(1, count("status", "2"));
        assertEquals(8.0, json(mvc, doc.req("/account/income_expenditure")).getDoubleValue("income"), 0);
        // Only the older 500 is withdrawable, so sumPrice is 5.0.
        assertEquals(5.0, json(mvc, doc.req("/account/amount_of_cash")).getDoubleValue("sumPrice"), 0); // 两天前的才可提
        String detailId = page.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id");
        assertEquals(detailId, json(mvc, doc.req("/account/accountdetail", "accountid", detailId)).getJSONObject("result").getString("id"));
        // The first listed detail's id is read back both singly and as a one-item order list.
        assertEquals(1, json(mvc, doc.req("/account/order_accont_detail", "accountid", detailId)).getJSONArray("result").size());
        JSONObject balance = json(mvc, doc.req("/account/query_balance"));
        assertEquals(2, balance.getJSONArray("info").size());

        // 提现申请由 DoctorWithdrawMsgListener 告知客服系统（kefu_base，stubs/ApiStandIn.java 记入 target/push.log）
        String code = "c-wd" + doc.phone;
        // The code c-wd plus the phone is expected to come back as openid o-wd plus the phone on
        // the withdrawal record. The await allows for that to arrive later.
        String cashId = json(mvc, doc.req("/account/withdrawCash", "price", "200", "code", code)).getString("hyWithdrawCashId");
        await(() -> ("o-wd" + doc.phone).equals(json(mvc, doc.req("/account/queryWithdrawCashInfo", "id", cashId))
                .getJSONObject("hyWithdrawCash").getString("spOpenid")));
        assertEquals(cashId, json(mvc, doc.req("/account/queryTodayWithdrawCashInfo")).getJSONObject("hyWithdrawCash").getString("id"));
        // The withdrawal adds a third detail row. Expenditure reads -2.0, which is -200 once
        // multiplied by 100.
        assertEquals(3, count());
        assertEquals(-200, json(mvc, doc.req("/account/income_expenditure")).getDoubleValue("expenditure") * 100, 0);
        // The push log line must be an addMsg for this user with a tixian* entry. The amount
        // appears as jine\":200 because it is JSON nested inside a string.
        await(() -> Files.readAllLines(Paths.get("target/push.log")).stream()
                .anyMatch(l -> l.contains("\"op\":\"addMsg\"") && l.contains(doc.userId) && l.contains("tixian*") && l.contains("jine\\\":200")));
    }

    /** 队列里的一笔明细写不进（来源超长）时，账户余额也不变 */
    @Test
    public void aDetailThatCannotBeWrittenLeavesTheBalance() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        wac.getBean(SysUserAccountDetailService.class).saveUserAccountDetail(doc.userId, 500, "1", "问答", today, "a");
        // A 300-character source cannot be written, so this expense never reaches the balance.
        json(mvc, doc.req("/account/save_user_account_detail", "price", "-100", "type", "3", "this_source", String.join("", Collections.nCopies(300, "长")), "this_time", today));
        json(mvc, doc.req("/account/save_user_account_detail", "price", "-20", "type", "3", "this_source", "支出", "this_time", today));
        await(() -> count() == 2);
        // Only the 500 income and the 20 expense land, so the balance is 500 - 20 = 480.
        assertEquals(480, json(mvc, doc.req("/account/query_balance")).getJSONObject("detail").getIntValue("balance"));
    }

    @Test
    public void doctorPricesASchemeOncePerWeek() throws Exception {
        String schemeId = "scheme-beiyun"; // 随库发布的方案（备孕管理，方案一）
        assertTrue(json(mvc, doc.req("/account/programmes")).getJSONArray("result").toJSONString().contains(schemeId));
        String set = "[{\"schemeId\":\"" + schemeId + "\",\"price\":5000}]";
        // funds 30 becomes the doctor's graphicPrice 30.0. The scheme's price 5000 is stored for
        // this doctor.
        assertEquals("设置成功！", json(mvc, doc.req("/account/setupfunds", "funds", "30", "isOpenQuick", "1", "isConsultGraphic", "0", "programmes", set)).getString("result"));
        assertEquals(30.0, json(mvc, doc.req("/doctor/doctorInfo")).getJSONObject("doctorVo").getDoubleValue("graphicPrice"), 0);
        String id = wac.getBean(HySchemeDoctorService.class).querySchemeByDoctorUserIdAndSchemeId(doc.userId, schemeId).getId();
        JSONObject detail = json(mvc, doc.req("/account/programmedetail", "programmeid", id)).getJSONObject("result");
        assertEquals("5000.0 3000-8000元", detail.getString("price") + " " + detail.getJSONObject("hyScheme").getString("priceDescribe"));
        // 七天内不可再改价；到期由延时任务调用 updateSchemeExpire（不带 sid）
        String set2 = set.replace("5000", "6000");
        // A second price change within seven days is refused.
        assertEquals("设置失败！", json(mvc, doc.req("/account/setupfunds", "programmes", set2)).getString("result"));
        // Posted without SpDoctor's req, so no sid is sent, as when the delayed task calls it.
        // After it runs, the same change succeeds.
        mvc.perform(post("/hy/doctorspweb/account/updateSchemeExpire.do").param("id", id));
        // 空的 funds：服务器解析出的是新的空串（不是常量 ""）
        assertEquals("设置成功！", json(mvc, doc.req("/account/setupfunds", "funds", new String(), "programmes", set2)).getString("result"));
    }

    @Test
    public void aBadDateRangeIsRefused() throws Exception {
        // Empty start and end times are accepted, and the new doctor has no details yet.
        assertEquals(0, count("starttime", "", "endtime", ""));
        // Dates written with slashes are refused with an error code rather than an empty page.
        assertEquals("ZTHZ00000003", error(mvc, doc.req("/account/acccount_detail_page", "starttime", "2026/01/05", "endtime", "2026/01/06")));
    }

    @Test
    public void screeningStatesListTheDetailTypes() throws Exception {
        // The first option of the first group of detail types is named 问答收入.
        assertEquals("问答收入", json(mvc, doc.req("/account/screening_state")).getJSONArray("status").getJSONObject(0)
                .getJSONArray("data").getJSONArray(0).getJSONObject(0).getString("name"));
    }
}
