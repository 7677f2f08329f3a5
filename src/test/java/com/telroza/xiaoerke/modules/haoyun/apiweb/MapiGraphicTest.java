/*
 * Seeds two graphic consultation orders in RECEIPT status for a fresh doctor directly through the
 * services. It then logs in as that doctor and uses the App API to list the orders, read one and
 * stop it. The stopped order's status is checked in the service and again through a list filtered
 * by the END status value.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONArray;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.enums.GraphicOrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;

/** 图文咨询：医生在 App 上看到患者向他提的咨询，查看并结束其中一个 */
public class MapiGraphicTest extends ContextTest {
    @Autowired
    DoctorZHYService zhy;
    @Autowired
    DoctorInfoService doctors;
    @Autowired
    HyGraphicOrderService graphic;

    @Test
    public void doctorListsViewsAndStopsConsultations() throws Exception {
        Mapi app = new Mapi(MockMvcBuilders.webAppContextSetup(wac).build());
        User doctor = Mapi.doctor(zhy, "pw123456");
        doctors.saveDoctorInfo(doctor);
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            HyGraphicOrder o = new HyGraphicOrder();
            o.setDoctor(doctors.queryDetailBySysUserId(doctor.getId()));
            // The patient is a User whose id is the doctor id plus p, unique per run.
            o.setUser(new User(doctor.getId() + "p"));
            o.setQuestionTitle("问题" + i);
            o.setOrderStatus(GraphicOrderStatusEnum.RECEIPT.getValue());
            ids[i] = graphic.saveOrUpdate(o, null).getId();
        }
        // Login comes after seeding; the order list needs the sid that call adds once login
        // succeeds.
        app.login(doctor.getLoginName(), "pw123456");
        JSONArray list = app.call("/consultation/order").getJSONArray("data");
        assertEquals(list.toJSONString(), 2, list.size());
        assertEquals("问题0", app.call("/consultation/orderinfo", "orderId", ids[0]).getJSONObject("data").getString("questionTitle"));
        assertEquals("0", app.call("/consultation/stoporder", "orderId", ids[0]).getString("resultCode"));
        assertEquals(GraphicOrderStatusEnum.END.getValue(), graphic.findByPrimaryKey(ids[0]).getOrderStatus());
        // Filtering by END must return only the one stopped order.
        assertEquals(1, app.call("/consultation/order", "orderStatus", "" + GraphicOrderStatusEnum.END.getValue()).getJSONArray("data").size());
        // Stopping without orderId answers with this exact message.
        assertEquals("orderId is null!", app.call("/consultation/stoporder").getString("resultMsg"));
    }
}
