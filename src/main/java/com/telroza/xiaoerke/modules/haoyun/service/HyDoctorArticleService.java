/*
 * Contract for doctor articles. It reads raw rows by id or example, reads value objects filtered
 * by a doctor-article example and a CmsArticleExample together, builds ArticleVo lists and pages
 * for a user, gives recommendations, and performs writes that return a boolean.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.ArticleVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorArticleVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorArticle;
import com.telroza.xiaoerke.modules.haoyun.example.CmsArticleExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyDoctorArticleExample;

import java.util.List;

public interface HyDoctorArticleService {

    Page<HyDoctorArticleVo> findVoByPage(Page<HyDoctorArticleVo> page, HyDoctorArticleExample example, CmsArticleExample eArticle);

    List<HyDoctorArticleVo> findVoByList(HyDoctorArticleExample example, CmsArticleExample eArticle);

    HyDoctorArticleVo findVoById(String id);

    HyDoctorArticle findById(String id);

    List<HyDoctorArticle> findByExample(HyDoctorArticleExample example);

    /**
     * The ArticleVo reads take a userId alongside the filters, while the HyDoctorArticleVo reads
     * take no user.
     */
    Page<ArticleVo> findArticleVoByPage(Page<ArticleVo> page, HyDoctorArticleExample example, CmsArticleExample eArticle, String userId);

    Page<ArticleVo> findArticleVoByPageDoctorId(Page<ArticleVo> page, String userId, String doctorId);

    List<ArticleVo> findArticleVoList(HyDoctorArticleExample doctorArticleExample, CmsArticleExample articleExample, String userId);

    ArticleVo findArticleVoById(String articleId, String userId);

    boolean update(HyDoctorArticle record);

    boolean delete(String id);

    /**
     * saveOrUpdate is overloaded on HyDoctorArticleVo and HyDoctorArticle, and Java picks the form
     * by the static type of the argument.
     */
    boolean saveOrUpdate(HyDoctorArticleVo vo);

    boolean saveOrUpdate(HyDoctorArticle vo);

    List<ArticleVo> findRecommendArticle(String userId);

    List<ArticleVo> findYunStatusArticle(String userId);
}
