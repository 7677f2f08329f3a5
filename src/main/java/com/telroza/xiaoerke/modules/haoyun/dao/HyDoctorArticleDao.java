/*
 * Mapper for doctor-article links and the article views built from them; the selectVoByPage and
 * selectArticleVo queries each take a link filter named example and an article filter named
 * eArticle, in a paged and an unpaged form.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.ArticleVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorArticleVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorArticle;
import com.telroza.xiaoerke.modules.haoyun.example.CmsArticleExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyDoctorArticleExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * The two selectVoByPage methods share one mapped statement: without a Page it returns every
 * matching row.
 */
@MyBatisDao
public interface HyDoctorArticleDao {

    /**
     * Affected row count; 0 when no link had this id.
     */
    int deleteByPrimaryKey(String id);

    int insertSelective(HyDoctorArticle record);

    /**
     * Empty list, not null, when nothing matches.
     */
    List<HyDoctorArticle> selectByExample(HyDoctorArticleExample example);

    /**
     * Null when no link has this id.
     */
    HyDoctorArticle selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(HyDoctorArticle record);

    Page<HyDoctorArticleVo> selectVoByPage(Page<HyDoctorArticleVo> page, @Param("example") HyDoctorArticleExample example, @Param("eArticle") CmsArticleExample eArticle);

    List<HyDoctorArticleVo> selectVoByPage(@Param("example") HyDoctorArticleExample example, @Param("eArticle") CmsArticleExample eArticle);

    /**
     * Paged form returning ArticleVo rows; selectArticleVoList takes the same two filters without
     * a Page.
     */
    Page<ArticleVo> selectArticleVoByPage(Page<ArticleVo> page, @Param("example") HyDoctorArticleExample example, @Param("eArticle") CmsArticleExample eArticle);

    List<ArticleVo> selectArticleVoList(@Param("example") HyDoctorArticleExample example, @Param("eArticle") CmsArticleExample eArticle);

    /** 医生发布的文章 */
    Page<ArticleVo> findArticleByDoctorId(Page<ArticleVo> page, @Param("doctorId") String doctorId);

    /** 用户购买该文章的记录数 */
    int getBuyByUserIdAndArticleId(@Param("userId") String userId, @Param("articleId") String articleId);
}
