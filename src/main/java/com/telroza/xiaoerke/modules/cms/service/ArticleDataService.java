package com.telroza.xiaoerke.modules.cms.service;

import com.telroza.xiaoerke.modules.cms.entity.ArticleData;

/**
 * 文章正文
 */
public interface ArticleDataService {

    /**
     * @param id 文章id
     */
    ArticleData get(String id);
}
