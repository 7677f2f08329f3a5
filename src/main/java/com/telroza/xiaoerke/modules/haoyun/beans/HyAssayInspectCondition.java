package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyAssayInspect;

/**
 * 化验检查查询条件 (userId, hyInspectCode).
 */
public class HyAssayInspectCondition extends HyAssayInspect {
}
