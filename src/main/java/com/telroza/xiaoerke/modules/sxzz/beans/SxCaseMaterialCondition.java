/*
 * Extends the case-material entity with a list of sub-category ids, so one object carries both the
 * entity's own fields and a set of ids to match against.
 */
package com.telroza.xiaoerke.modules.sxzz.beans;

import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseMaterial;

import java.util.List;

public class SxCaseMaterialCondition extends SxCaseMaterial {
	
	private List<String> caseSubCategoryIds;

	public List<String> getCaseSubCategoryIds() {
		return caseSubCategoryIds;
	}

	public void setCaseSubCategoryIds(List<String> caseSubCategoryIds) {
		this.caseSubCategoryIds = caseSubCategoryIds;
	}
	
	
}
