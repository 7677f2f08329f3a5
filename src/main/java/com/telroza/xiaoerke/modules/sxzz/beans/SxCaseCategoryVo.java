/*
 * Pairs a top-level id with a list of case-material records; the fields are public, so direct
 * field access and the getters and setters see the same values.
 */
package com.telroza.xiaoerke.modules.sxzz.beans;

import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseMaterial;

import java.util.List;

public class SxCaseCategoryVo {
	
	public String top_id;
	
    public List<SxCaseMaterial> hyCaseSubCategory;

	public String getTop_id() {
		return top_id;
	}

	public void setTop_id(String top_id) {
		this.top_id = top_id;
	}

	public List<SxCaseMaterial> getHyCaseSubCategory() {
		return hyCaseSubCategory;
	}

	public void setHyCaseSubCategory(List<SxCaseMaterial> hyCaseSubCategory) {
		this.hyCaseSubCategory = hyCaseSubCategory;
	}
	
	

	

	
}
