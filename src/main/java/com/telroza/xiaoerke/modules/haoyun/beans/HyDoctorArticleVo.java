package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorArticle;
import lombok.Getter;
import lombok.Setter;

/**
 * 医生文章及文章内容.
 */
@Getter
@Setter
public class HyDoctorArticleVo extends HyDoctorArticle {
    private ArticleVo articleVo;
}
