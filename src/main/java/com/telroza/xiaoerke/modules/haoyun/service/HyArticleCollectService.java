/*
 * Contract for article collections: query by example, save, delete by id, and a paged value-object
 * view.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.HyArticleCollectVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleCollect;
import com.telroza.xiaoerke.modules.haoyun.example.CmsArticleExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyArticleCollectExample;

import java.util.List;

public interface HyArticleCollectService {

    List<HyArticleCollect> selectByExample(HyArticleCollectExample example);

    /**
     * Takes separate examples for the collect rows and for the articles, plus a user id, and
     * returns a page of HyArticleCollectVo rows.
     */
    Page<HyArticleCollectVo> findVoByPage(Page<HyArticleCollectVo> page, HyArticleCollectExample eArticleCollect, CmsArticleExample eArticle, String userid);

    boolean save(HyArticleCollect record);

    boolean delete(String id);
}
