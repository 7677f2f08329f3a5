package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.bean.BaseErrors;

/** 跳转帮助（去一页选值再带着原参数回来）与图片上传、旋转 */
public class MwebJumpAndImageTest extends ContextTest {
    private MockMvc mvc;
    private MwebUser u;

    @Before
    public void setUp() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        u = new MwebUser().signIn(mvc);
    }

    @Test
    public void patientGoesToPickAPatientAndComesBackWithIt() throws Exception {
        MvcResult go = mvc.perform(get("/hy/mweb/jump/go").cookie(u.cookies).param("href", "/hy/mweb/patient/request_add_patient")
                .param("ext", "{\"orderId\":\"o1\"}").param("back_view", "patient/add_patient").param("param_name1", "patientId")).andReturn();
        assertEquals("/hy/mweb/patient/request_add_patient", go.getResponse().getForwardedUrl());
        MockHttpServletRequest r = go.getRequest();
        String token = (String) r.getAttribute("jump_token");
        MvcResult back = mvc.perform(get("/hy/mweb/jump/back").cookie(u.cookies).param("token", token)
                .param("ext", (String) r.getAttribute("jump_ext")).param("back_view", (String) r.getAttribute("jump_back_view"))
                .param("param_name1", "patientId").param("value1", "p1")).andReturn();
        assertEquals("patient/add_patient", back.getModelAndView().getViewName());
        assertEquals("o1", back.getRequest().getAttribute("orderId"));
        assertEquals("p1", back.getRequest().getAttribute("patientId"));
        assertEquals(BaseErrors.TOKEN_ERROR, MwebUser.error(mvc, get("/hy/mweb/jump/back").cookie(u.cookies).param("token", "x")
                .param("ext", "{}").param("back_view", "patient/add_patient")));
        assertEquals("ZTHZ00000004", MwebUser.error(mvc, get("/hy/mweb/jump/go").cookie(u.cookies).param("href", "/x")).getCode());
    }

    @Test
    public void patientUploadsTwoImagesAndTurnsOne() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        JSONObject a = null;
        for (int i = 0; i < 2; i++) {
            a = MwebUser.json(mvc.perform(fileUpload("/hy/mweb/img/upLoadImage")
                    .file(new MockMultipartFile("fileUpload", "a.png", "image/png", png.toByteArray()))));
            assertTrue(a.getString("key"), a.getString("key").endsWith(".png"));
        }
        mvc.perform(get("/hy/mweb/img/route").cookie(u.cookies).param("bucket", a.getString("bucket")).param("key", a.getString("key"))
                .param("route", "90"));
        BufferedImage turned = ImageIO.read(new URL(a.getString("imgUrl")));
        assertEquals(20, turned.getWidth());
        assertEquals("ZTHZ00000004", MwebUser.error(mvc, get("/hy/mweb/img/route").cookie(u.cookies).param("bucket", "b")).getCode());
    }
}
