/*
 * Holds one group of case materials with the sub-category, date and hospital they share; whoever
 * builds it must keep every listed material matching those three.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseMaterial;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseSubCategory;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;
import java.util.List;

/**
 * 同一分类、日期和医院的一组病历资料.
 */
@Getter
@Setter
public class MaterialGroupVo {
    private HyCaseSubCategory subCategory;
    private Date date;
    private String hospital;
    private List<HyCaseMaterial> caseMaterials;
}
