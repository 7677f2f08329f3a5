/*
 * Pairs one top-level case category with the list of case materials under it. It also exposes the
 * shared constant SHOW_ALL_CATEGORY, whose value "1" callers can compare against.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseMaterial;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseTopCategory;

import java.util.List;

public class MaterialPackageVo {
    public static final String SHOW_ALL_CATEGORY = "1";
    private HyCaseTopCategory topCategory; // 顶层病例分类
    /**
     * The setter stores the caller's list reference rather than a copy.
     */
    private List<HyCaseMaterial> caseMaterials; // 病例资料集合

    public HyCaseTopCategory getTopCategory() {
        return topCategory;
    }

    public void setTopCategory(HyCaseTopCategory topCategory) {
        this.topCategory = topCategory;
    }

    public List<HyCaseMaterial> getCaseMaterials() {
        return caseMaterials;
    }

    public void setCaseMaterials(List<HyCaseMaterial> caseMaterials) {
        this.caseMaterials = caseMaterials;
    }
}
