/*
 * Covers a doctor's management plans. Plans are saved for a comma-separated list of patient ids,
 * listed by page, updated, moved on by the sid-less remind_start and remind_end callbacks, stopped
 * and deleted. Plan state is read through the query endpoint's detail object. Its planStatus reads
 * 20 and then 30 for the reminded plan, and 40 for the stopped one.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

/** 管理计划：制定、修改、开始与结束提醒（延时任务回调，不带 sid）、停止、删除 */
public class DoctorSpPlanTest extends DoctorSpChatBase {

    private static final String P = "/hy/doctorspweb/plan/";

    /**
     * Formats today plus the given number of days as yyyy-MM-dd, where 86400000 ms is one day. The
     * long literal keeps plus * 86400000L out of int overflow. For example, day(3) is the date
     * three days ahead.
     */
    private static String day(int plus) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plus * 86400000L));
    }

    /**
     * Returns the plan's detail object, which is null once the plan has been deleted.
     */
    private JSONObject detail(String sid, String id) throws Exception {
        return call(P + "query", sid, "id", id).getJSONObject("detail");
    }

    @Test
    public void doctorPlansForPatientsThroughItsReminders() throws Exception {
        String[] d = doctor("何医生"), p1 = patient("王女士"), p2 = patient("李女士");
        String order = call("/hy/doctorspweb/order/createOrder", d[1], "userId", p1[0], "schemeId", "scheme-beiyun", "price", "300")
                .getJSONObject("order").getString("id");
        call(P + "save", d[1], "title", "复查", "user_ids", p1[0] + "," + p2[0], "start_time", day(3), "end_time", day(5), "content", "空腹", "address", "二楼");
        call(P + "save", d[1], "title", "B超", "user_ids", p1[0], "start_time", day(4), "end_time", day(6));
        JSONObject page = call(P + "page", d[1]).getJSONObject("page");
        assertEquals(2, page.getJSONArray("list").size());
        // Index 0 becomes the plan that is updated and reminded, and index 1 the plan that is
        // stopped and deleted. The order of the page decides which saved plan each one is.
        String plan = page.getJSONArray("list").getJSONObject(0).getString("id");
        String other = page.getJSONArray("list").getJSONObject(1).getString("id");

        call(P + "update", d[1], "id", plan, "title", "复查血常规", "user_ids", p1[0], "start_time", day(3), "end_time", day(5));
        assertEquals("复查血常规", detail(d[1], plan).getString("title"));
        // Both plans include p1, the order's patient, so the order has two current plans even
        // after the update drops p2 from the first one.
        assertEquals(2, call(P + "queryCurrentPlan", d[1], "orderId", order).getJSONObject("page").getJSONArray("list").size());

        // 延时任务的回调：计划开始、结束
        mvc.perform(post(P + "remind_start").param("id", plan));
        assertEquals("20", detail(d[1], plan).getString("planStatus"));
        mvc.perform(post(P + "remind_end").param("id", plan));
        assertEquals("30", detail(d[1], plan).getString("planStatus"));
        call(P + "stopPlan", d[1], "planId", other);
        assertEquals("40", detail(d[1], other).getString("planStatus"));
        // The finished plan heads the order's history page.
        assertEquals(plan, call(P + "queryHistoryPlan", d[1], "orderId", order).getJSONObject("page").getJSONArray("list").getJSONObject(0).getString("id"));

        call(P + "delete", d[1], "id", other);
        assertNull(detail(d[1], other));
    }

    @Test
    public void planKeepsThePatientsAfterAnEmptyEntry() throws Exception {
        String[] d = doctor("何医生"), p1 = patient("王女士"), p2 = patient("李女士");
        // The double comma leaves an empty entry between the two ids. The plan must still list
        // both patients, so the empty entry does not cut the list short.
        call(P + "save", d[1], "title", "复查", "user_ids", p1[0] + ",," + p2[0], "start_time", day(3), "end_time", day(5));
        String plan = call(P + "page", d[1]).getJSONObject("page").getJSONArray("list").getJSONObject(0).getString("id");
        assertEquals(2, detail(d[1], plan).getJSONArray("users").size());
    }

    @Test
    public void planRequestsNeedAnId() throws Exception {
        String[] d = doctor("何医生");
        // Each path is called with the sid and no id, and each must answer the same code. The path
        // is the assertion message.
        for (String path : new String[]{"delete", "stopPlan", "remind_start"}) {
            assertEquals(path, "ZTHZ00000004", call(P + path, d[1]).getString("resultCode"));
        }
    }
}
