/*
 * Smoke-tests the full Spring setup inherited from ContextTest. One test drives MockMvc against
 * the web context and inspects every request mapping. The other opens a raw socket to the
 * WebSocket port and performs the upgrade handshake by hand.
 */
package com.telroza.xiaoerke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.springframework.stereotype.Controller;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;

/**
 * The program's own contexts start against the services of stubs/services.sh, and the WebSocket
 * server accepts a connection.
 */
public class StartTest extends ContextTest {
    @Test
    public void contextsStartAndServe() throws Exception {
        // 未映射的地址交给容器的 default servlet（静态资源）
        MockMvc mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        mvc.perform(get("/no-such-page")).andExpect(forwardedUrl("default"));
        // 每个控制器都已映射，路径中的 ${haoyun.*_path} 都已解析
        Set<Object> controllers = new HashSet<Object>();
        for (Map.Entry<RequestMappingInfo, HandlerMethod> e : wac.getBean(RequestMappingHandlerMapping.class).getHandlerMethods().entrySet()) {
            // The mapping's own text is the assertion message, so a failure names the handler
            // whose pattern kept a placeholder.
            assertFalse(e.getKey().toString(), e.getKey().getPatternsCondition().toString().contains("${"));
            controllers.add(e.getValue().getBeanType());
        }
        // Comparing the counts checks that each @Controller bean contributes at least one handler,
        // since the set folds the many methods of one controller into one entry.
        assertEquals(wac.getBeansWithAnnotation(Controller.class).size(), controllers.size());
    }

    @Test
    public void webSocketAcceptsAUser() throws Exception {
        // The port comes from the websocket.port system property, or 7619 when it is unset;
        // try-with-resources closes the socket even when the assertion fails.
        try (Socket s = new Socket("127.0.0.1", Integer.getInteger("websocket.port", 7619))) {
            // The ten-second read timeout turns a silent server into a test failure instead of a
            // hang.
            s.setSoTimeout(10000);
            OutputStream out = s.getOutputStream();
            out.write(("GET /ws?i=u1 HTTP/1.1\r\nHost: localhost\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Key: dGhlIHNhbXBsZSBub25jZQ==\r\nSec-WebSocket-Version: 13\r\n\r\n").getBytes("UTF-8"));
            InputStream in = s.getInputStream();
            byte[] buf = new byte[64];
            int n = in.read(buf);
            // Only the status line is checked, and a single read of up to 64 bytes is assumed to
            // hold it; a 101 reply means the server accepted the upgrade for user u1.
            assertTrue(new String(buf, 0, n, "UTF-8").startsWith("HTTP/1.1 101"));
        }
    }
}
