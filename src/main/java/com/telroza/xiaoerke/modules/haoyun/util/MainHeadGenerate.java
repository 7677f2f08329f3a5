/*
 * When the web application starts, renders mainHead.js.ftl with the site base URL, the circle
 * forum URL and the baoxian base URL. It writes the result to haoyun/js/mainHead.js under the
 * application's real path.
 */
package com.telroza.xiaoerke.modules.haoyun.util;

import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.LoadProjectPath;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class MainHeadGenerate implements ServletContextListener {
    @Override
    public void contextInitialized(ServletContextEvent servletContextEvent) {
        String currentUrl = LoadProjectPath.getBaseurl(null);
        String quanziUrl = Global.getConfig("circle.bbs.url");
        String baoxian_baseUrl = Global.getHTTPUrlConfig("baoxian_baseUrl");
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("currentUrl", currentUrl);
        dataMap.put("quanziUrl",quanziUrl);
        dataMap.put("baoxian_baseUrl",baoxian_baseUrl);
        FreemarkerUtil freemarkerUtil = new FreemarkerUtil();
        // getRealPath("") supplies the web root, and fprint appends the script path. The file is
        // rewritten on every start.
        String targetFilePath = freemarkerUtil.fprint("/mainHead.js.ftl", dataMap, servletContextEvent.getServletContext().getRealPath(""), "/haoyun/js/mainHead.js");
        // The path is printed even if rendering failed, because fprint only prints its errors.
        System.out.println(targetFilePath);
    }

    /**
     * Nothing is undone on shutdown, and the generated script stays on disk.
     */
    @Override
    public void contextDestroyed(ServletContextEvent servletContextEvent) {

    }
}
