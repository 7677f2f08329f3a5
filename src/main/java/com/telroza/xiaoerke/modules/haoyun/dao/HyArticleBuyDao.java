/*
 * Mapper for article purchase rows: single-row access by id, example-based lists, and a paged join
 * of purchases with their articles in which each side gets its own example.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyArticleBuyVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleBuy;
import com.telroza.xiaoerke.modules.haoyun.example.CmsArticleExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyArticleBuyExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyArticleBuyDao {

    /**
     * Returns the affected row count, 0 when the id matches no row.
     */
    int deleteByPrimaryKey(String id);

    int insertSelective(HyArticleBuy record);

    /**
     * Returns an empty list, not null, when nothing matches.
     */
    List<HyArticleBuy> selectByExample(HyArticleBuyExample example);

    /**
     * 已购文章分页：购买记录条件 eArticleBuy，文章条件 eArticle
     */
    Page<HyArticleBuyVo> selectVoByPage(Page<HyArticleBuyVo> page, @Param("eArticleBuy") HyArticleBuyExample eArticleBuy, @Param("eArticle") CmsArticleExample eArticle);

    /**
     * Null when no row has this id.
     */
    HyArticleBuy selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(HyArticleBuy record);
}
