package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleBuy;

/**
 * 文章购买记录 (分页查询结果).
 */
public class HyArticleBuyVo extends HyArticleBuy {
}
