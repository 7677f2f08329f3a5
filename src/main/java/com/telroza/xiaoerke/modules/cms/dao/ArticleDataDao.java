/*
 * Reads and writes the body row that shares its id with the article.
 */
package com.telroza.xiaoerke.modules.cms.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.cms.entity.ArticleData;

/**
 * 文章正文
 */
@MyBatisDao
public interface ArticleDataDao {

    ArticleData get(String id);

    int insert(ArticleData articleData);

    /**
     * ArticleServiceImpl inserts the body when this returns 0.
     */
    int update(ArticleData articleData);
}
