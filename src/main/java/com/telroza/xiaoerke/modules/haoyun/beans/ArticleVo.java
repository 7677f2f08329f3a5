package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.cms.entity.Article;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import lombok.Getter;
import lombok.Setter;

/**
 * 文章及其医生、销量和当前用户的购买/收藏状态.
 */
@Getter
@Setter
public class ArticleVo extends Article {
    private String doctorArticleId;
    private Double articlePrice;
    private DoctorVo doctorVo;
    private Integer salesVolume;
    private boolean hasBuy;
    private boolean hasCollect;
    private boolean selfArticle;
}
