/*
 * Integration tests that drive the mobile-web jump and image endpoints through MockMvc against the
 * shared web application context. The jump test makes a full round trip: /jump/go forwards to a
 * page and leaves jump_* request attributes, that page is rendered through a real Jasper
 * JspServlet so its return form can be scraped, and posting the form to /jump/back must restore
 * the view and the ext values. It also checks how both endpoints treat tokens and paths, and which
 * classes ext may rebuild. The image test uploads a PNG twice, rotates the last upload and reads
 * the stored image back from its URL.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.fileUpload;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.servlet.descriptor.JspConfigDescriptor;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.JspFactoryImpl;
import org.apache.jasper.servlet.JspServlet;
import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.junit.Before;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.util.HtmlUtils;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.ContextTest;
import com.telroza.xiaoerke.common.bean.BaseErrors;
import com.telroza.xiaoerke.common.utils.MD5UtilNew;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPatient;

/** 跳转帮助（去一页选值再带着原参数回来）与图片上传、旋转 */
public class MwebJumpAndImageTest extends ContextTest {
    private MockMvc mvc;
    private MwebUser u;

    /**
     * Each test gets a new MockMvc built from the context's wac and a newly signed-in MwebUser,
     * whose cookies the tests attach to their requests.
     */
    @Before
    public void setUp() throws Exception {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        u = new MwebUser().signIn(mvc);
    }

    /** 页面（JSP）在浏览器里的样子：以 jetty:run 的 JSP 引擎渲染 MockMvc 转到的视图 */
    private String render(MvcResult page) throws Exception {
        // Rooting the mock context at src/main/webapp with a FileSystemResourceLoader lets a
        // forwarded view path such as /WEB-INF/views/... resolve to the JSP file on disk.
        MockServletContext web = new MockServletContext("src/main/webapp", new FileSystemResourceLoader()) {
            @Override
            public JspConfigDescriptor getJspConfigDescriptor() {
                return null; // web.xml has no jsp-config
            }
        };
        // Jasper looks up its InstanceManager under this attribute name to create tag handler
        // instances; SimpleInstanceManager just instantiates them.
        web.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
        // Generated JSP classes get their PageContext from the static JspFactory default, so it
        // has to be set before service is called.
        JspFactory.setDefaultFactory(new JspFactoryImpl());
        MockServletConfig config = new MockServletConfig(web);
        // Jasper writes the Java sources and classes it generates for each JSP into scratchdir,
        // which here sits under the build output.
        config.addInitParameter("scratchdir", "target/jsp");
        new java.io.File("target/jsp").mkdirs(); // Jasper uses it only when it is there at the start
        JspServlet jsp = new JspServlet();
        jsp.init(config);
        // Reusing the request MockMvc handled keeps the attributes the controller set, so the JSP
        // sees the same values it would in a browser.
        MockHttpServletRequest r = page.getRequest();
        // JspServlet picks the JSP from servletPath plus pathInfo, so the forwarded view path
        // becomes the servlet path and pathInfo is cleared.
        r.setServletPath(page.getResponse().getForwardedUrl());
        r.setPathInfo(null);
        MockHttpServletResponse html = new MockHttpServletResponse();
        jsp.service(r, html);
        return html.getContentAsString();
    }

    @Test
    public void patientGoesToPickAPatientAndComesBackWithIt() throws Exception {
        // param_name1 names the request attribute that the value picked on the other page is
        // returned under, here patientId.
        MvcResult go = mvc.perform(get("/hy/mweb/jump/go").cookie(u.cookies).param("href", "/hy/mweb/patient/request_add_patient")
                .param("ext", "{\"orderId\":\"o1\"}").param("back_view", "patient/add_patient").param("param_name1", "patientId")).andReturn();
        assertEquals("/hy/mweb/patient/request_add_patient", go.getResponse().getForwardedUrl());
        // MockMvc does not follow forwards, so the jump_* attributes that /jump/go left on its
        // request are copied by hand onto the request for the forwarded page.
        MockHttpServletRequestBuilder page = get(go.getResponse().getForwardedUrl()).cookie(u.cookies);
        for (String a : Collections.list(go.getRequest().getAttributeNames())) {
            if (a.startsWith("jump_")) page.requestAttr(a, go.getRequest().getAttribute(a));
        }
        // 浏览器提交页面上的返回表单
        String html = render(mvc.perform(page).andReturn());
        // The first post form on the page is taken; DOTALL lets its body span lines, group 1 is
        // the action and group 2 the inner HTML.
        Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\">(.*?)</form>", Pattern.DOTALL).matcher(html);
        assertTrue(html, form.find());
        // The form action carries a .do suffix that the MockMvc mapping does not use; value1 is
        // the picked value that should come back as patientId.
        MockHttpServletRequestBuilder submit = post(form.group(1).replace(".do", "")).cookie(u.cookies).param("value1", "p1");
        // Each hidden input is resubmitted, after unescaping, so for example &quot; in the
        // rendered ext JSON becomes a quote again before it is posted.
        for (Matcher in = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(form.group(2)); in.find(); ) {
            submit.param(in.group(1), HtmlUtils.htmlUnescape(in.group(2)));
        }
        MvcResult back = mvc.perform(submit).andReturn();
        // The back call restores the view from back_view, orderId from the ext JSON, and patientId
        // from value1 through param_name1.
        assertEquals("patient/add_patient", back.getModelAndView().getViewName());
        assertEquals("o1", back.getRequest().getAttribute("orderId"));
        assertEquals("p1", back.getRequest().getAttribute("patientId"));
        // An arbitrary token is refused with TOKEN_ERROR even though ext and back_view are well
        // formed.
        assertEquals(BaseErrors.TOKEN_ERROR, MwebUser.error(mvc, get("/hy/mweb/jump/back").cookie(u.cookies).param("token", "x")
                .param("ext", "{}").param("back_view", "patient/add_patient")));
        // A go request with only href and no back_view gets the code that these tests also expect
        // elsewhere for requests that lack a parameter.
        assertEquals("ZTHZ00000004", MwebUser.error(mvc, get("/hy/mweb/jump/go").cookie(u.cookies).param("href", "/x")).getCode());
        // 只转到本端自己的页面，不直接转到 WEB-INF 下的文件
        String jsp = "/WEB-INF/views/patient/add_patient.jsp";
        assertEquals(BaseErrors.FORMAT_ERROR.getCode(), MwebUser.error(mvc, get("/hy/mweb/jump/go").cookie(u.cookies).param("href", jsp)
                .param("back_view", "patient/add_patient")).getCode());
        // The token here is built the same way the server checks it, as the MD5 of ext, back
        // target and JumpHelperController.TOKEN, so the FORMAT_ERROR comes from the WEB-INF path
        // alone.
        assertEquals(BaseErrors.FORMAT_ERROR.getCode(), MwebUser.error(mvc, get("/hy/mweb/jump/back").cookie(u.cookies).param("ext", "{}")
                .param("back_action", jsp).param("token", MD5UtilNew.getMD5String("{}" + jsp + JumpHelperController.TOKEN))).getCode());
        // ext 里带的列表还原成本程序的实体，别的类不还原
        String ext = "{\"ps\":{\"klass\":\"com.telroza.xiaoerke.modules.haoyun.entity.HyPatient\",\"list\":[{\"name\":\"孙一\"}]}}";
        // The token for ext plus back_view is MD5(ext + "patient/add_patient" + TOKEN), so
        // changing either one invalidates it.
        back = mvc.perform(get("/hy/mweb/jump/back").cookie(u.cookies).param("ext", ext).param("back_view", "patient/add_patient")
                .param("token", MD5UtilNew.getMD5String(ext + "patient/add_patient" + JumpHelperController.TOKEN))).andReturn();
        // The ps entry of ext, a klass name plus a list of objects, comes back as a List of
        // HyPatient with the listed name filled in.
        assertEquals("孙一", ((java.util.List<HyPatient>) back.getRequest().getAttribute("ps")).get(0).getName());
        // Only klass changes, and the token is recomputed for the new ext, so the FORMAT_ERROR
        // comes from the class, not the signature.
        ext = ext.replace(HyPatient.class.getName(), "java.lang.Object");
        assertEquals(BaseErrors.FORMAT_ERROR.getCode(), MwebUser.error(mvc, get("/hy/mweb/jump/back").cookie(u.cookies).param("ext", ext)
                .param("back_view", "patient/add_patient").param("token", MD5UtilNew.getMD5String(ext + "patient/add_patient" + JumpHelperController.TOKEN))).getCode());
    }

    @Test
    public void patientUploadsTwoImagesAndTurnsOne() throws Exception {
        // A blank 40×20 RGB image encoded as PNG is the upload payload.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        JSONObject a = null;
        // The same bytes are uploaded twice, and a keeps the second response, whose key must keep
        // the .png extension.
        for (int i = 0; i < 2; i++) {
            a = MwebUser.json(mvc.perform(fileUpload("/hy/mweb/img/upLoadImage")
                    .file(new MockMultipartFile("fileUpload", "a.png", "image/png", png.toByteArray()))));
            assertTrue(a.getString("key"), a.getString("key").endsWith(".png"));
        }
        // The rotate response is not checked; the rotation shows only in the image read back from
        // imgUrl.
        mvc.perform(get("/hy/mweb/img/route").cookie(u.cookies).param("bucket", a.getString("bucket")).param("key", a.getString("key"))
                .param("route", "90"));
        // The rotated image is downloaded from the URL that the upload returned.
        BufferedImage turned = ImageIO.read(new URL(a.getString("imgUrl")));
        // Turning the 40 wide, 20 high image by 90 degrees makes it 20 wide and 40 high, so a
        // width of 20 shows the stored file was rotated.
        assertEquals(20, turned.getWidth());
        // A route call with only bucket, and no key or angle, gets the same code as other requests
        // that lack a parameter.
        assertEquals("ZTHZ00000004", MwebUser.error(mvc, get("/hy/mweb/img/route").cookie(u.cookies).param("bucket", "b")).getCode());
    }
}
