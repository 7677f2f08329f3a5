/*
 * Builds site addresses from configuration.
 */
package com.telroza.xiaoerke.modules.cms.utils;

import com.telroza.xiaoerke.common.config.Global;

/**
 * 内容管理工具
 */
public class CmsUtils {

    /**
     * PC 站的文章详情地址：设置 cms.pc_url + "/" + 栏目简称 + "/" + 文章id + ".html"
     */
    public static String getPcArticleDetailUrl(String categoryShortname, String articleId) {
        // Example: cms.pc_url "B", shortname "news", id "42" gives "B/news/42.html"; a null
        // argument appears as "null".
        return Global.getConfig("cms.pc_url") + "/" + categoryShortname + "/" + articleId + ".html";
    }
}
