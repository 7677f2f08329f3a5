package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleCollect;
import lombok.Getter;
import lombok.Setter;

/**
 * 文章收藏记录及所收藏的文章.
 */
@Getter
@Setter
public class HyArticleCollectVo extends HyArticleCollect {
    private ArticleVo articleVo;
}
