package com.telroza.xiaoerke;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.web.context.WebApplicationContext;

/**
 * Tests run in the program's own contexts (the XML that web.xml names), against the services of
 * stubs/services.sh. Spring caches the contexts, so all test classes share one start.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
        @ContextConfiguration(name = "root", locations = "classpath:spring-context.xml"),
        @ContextConfiguration(name = "mvc", locations = "classpath:spring-mvc.xml")})
public abstract class ContextTest {
    @Autowired
    protected WebApplicationContext wac;

    /** Waits up to ten seconds for background work (queues, delayed tasks) to show its effect. */
    protected static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
        }
        org.junit.Assert.assertTrue(done.call());
    }
}
