/*
 * Declares a paged article listing, returned as a string-keyed map.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import java.util.Map;

public interface HyArticleService {

    /** 文章列表 */
    Map<String, Object> queryArticlePage(Integer pageNo, Integer pageSize);
}
