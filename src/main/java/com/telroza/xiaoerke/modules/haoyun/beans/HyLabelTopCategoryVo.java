package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelTopCategory;

/**
 * 标签大类 (含其下标签).
 */
public class HyLabelTopCategoryVo extends HyLabelTopCategory {
}
