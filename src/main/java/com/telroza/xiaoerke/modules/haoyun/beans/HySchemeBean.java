/*
 * Adds to the inherited scheme fields a list of relation rows naming the statuses it applies to;
 * the list is null until set.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyScheme;
import com.telroza.xiaoerke.modules.haoyun.entity.HySchemeStatusRelation;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * 服务方案及其适用的孕育状态.
 */
@Getter
@Setter
public class HySchemeBean extends HyScheme {
    private List<HySchemeStatusRelation> relationList;
}
