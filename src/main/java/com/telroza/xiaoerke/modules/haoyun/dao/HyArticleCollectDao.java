/*
 * Mapper for article bookmark rows: id-based insert, read, update and delete, example lists, and a
 * paged join of bookmarks with their articles, each side filtered by its own example named through
 * @Param.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyArticleCollectVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleCollect;
import com.telroza.xiaoerke.modules.haoyun.example.CmsArticleExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyArticleCollectExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyArticleCollectDao {

    /**
     * Affected row count; 0 means the id was absent.
     */
    int deleteByPrimaryKey(String id);

    int insertSelective(HyArticleCollect record);

    /**
     * Empty list, not null, when nothing matches.
     */
    List<HyArticleCollect> selectByExample(HyArticleCollectExample example);

    /**
     * 收藏文章分页：收藏记录条件 eArticleCollect，文章条件 eArticle
     */
    Page<HyArticleCollectVo> selectVoByPage(Page<HyArticleCollectVo> page, @Param("eArticleCollect") HyArticleCollectExample eArticleCollect, @Param("eArticle") CmsArticleExample eArticle);

    /**
     * Null when no row has this id.
     */
    HyArticleCollect selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(HyArticleCollect record);
}
