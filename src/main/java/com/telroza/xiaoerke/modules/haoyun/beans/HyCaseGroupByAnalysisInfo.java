/*
 * Groups case materials by analysis hospital, analysis date and category id. A group is built from
 * one HyCaseMaterial, copying its key fields, and gathers the materials that belong to it in
 * cases. equals accepts either a raw material or another group, so findByCaseInList can take a
 * list of groups and a material and return the group that material belongs to. equals2 and
 * findByCaseInList2 do the same lookup keyed only on head id. The top and sub category fields are
 * not filled by the constructor and take no part in matching.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.common.utils.ObjectUtils;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseMaterial;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public class HyCaseGroupByAnalysisInfo implements Serializable{
	private static final long serialVersionUID = -4593929596079338907L;

	private String analysisHospital;

	private Date analysisDate;

	private String categoryId;

	private String subCategoryName;

	private String topCategoryName;

	private String topCategoryId;

	private String orderId;

	private String headId;

	public String getSubCategoryName() {
		return subCategoryName;
	}



	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}



	public String getTopCategoryName() {
		return topCategoryName;
	}



	public void setTopCategoryName(String topCategoryName) {
		this.topCategoryName = topCategoryName;
	}



	public HyCaseGroupByAnalysisInfo() {

	}

	/**
	 * Copies only the key fields and ids; the material itself is not added to cases, so the caller
	 * must add it after building the group.
	 */
	public HyCaseGroupByAnalysisInfo(HyCaseMaterial caseMaterial) {
		analysisDate = caseMaterial.getAnalysisDate();
		analysisHospital = caseMaterial.getAnalysisHospital();
		// A material with no category gives a null category id, which is the same value equals
		// derives for that material, so a group always matches the material it was built from on
		// this field.
		categoryId =  caseMaterial.getCategory()==null?null:caseMaterial.getCategory().getId();
		orderId = caseMaterial.getOrderId();
		headId = caseMaterial.getCaseMaterialHeadId();
	}

	/**
	 * Starts empty, and the getter returns this same list, so materials added through getCases()
	 * stay in the group.
	 */
	private List<HyCaseMaterial> cases = new ArrayList<HyCaseMaterial>();

	public String getAnalysisHospital() {
		return analysisHospital;
	}

	public void setAnalysisHospital(String analysisHospital) {
		this.analysisHospital = analysisHospital;
	}

	public Date getAnalysisDate() {
		return analysisDate;
	}

	public void setAnalysisDate(Date analysisDate) {
		this.analysisDate = analysisDate;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public List<HyCaseMaterial> getCases() {
		return cases;
	}

	public void setCases(List<HyCaseMaterial> cases) {
		this.cases = cases;
	}

	public String getTopCategoryId() {
		return topCategoryId;
	}

	public void setTopCategoryId(String topCategoryId) {
		this.topCategoryId = topCategoryId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getHeadId() {
		return headId;
	}

	public void setHeadId(String headId) {
		this.headId = headId;
	}

	/**
	 * The group key is hospital, analysis date in milliseconds and category id, and each is
	 * compared with ObjectUtils.equalsOrNull. Both sides must have a non-null analysis date,
	 * because getTime() is called on each. For example, dates of 1000 ms and 1001 ms with the same
	 * hospital and category do not match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof HyCaseMaterial){
			HyCaseMaterial o = (HyCaseMaterial) obj;
			if (! ObjectUtils.equalsOrNull(o.getAnalysisHospital(),this.getAnalysisHospital())){
				return false;
			}
			if (! ObjectUtils.equalsOrNull(o.getAnalysisDate().getTime(),this.getAnalysisDate().getTime())){
				return false;
			}
			String targetCategoryId = null;
			if(o.getCategory() != null){
				targetCategoryId = o.getCategory().getId();
			}
			if (! ObjectUtils.equalsOrNull(targetCategoryId,this.getCategoryId())){
				return false;
			}
			return true;
		}else if (obj instanceof HyCaseGroupByAnalysisInfo){
			HyCaseGroupByAnalysisInfo o = (HyCaseGroupByAnalysisInfo) obj;
			if (! ObjectUtils.equalsOrNull(o.getAnalysisHospital(),this.getAnalysisHospital())){
				return false;
			}
			if (! ObjectUtils.equalsOrNull(o.getAnalysisDate().getTime(),this.getAnalysisDate().getTime())){
				return false;
			}
			if (! ObjectUtils.equalsOrNull(o.getCategoryId(),this.getCategoryId())){
				return false;
			}
			return true;
		}else{
			// For any other type this falls back to Object.equals, which is true only for the same
			// instance.
			return super.equals(obj);
		}
	}
	/**
	 * Matches on head id alone, using the material's case material head id or the other group's
	 * head id, and ignores hospital, date and category.
	 */
	public boolean equals2(Object obj) {
		if (obj instanceof HyCaseMaterial){
			HyCaseMaterial o = (HyCaseMaterial) obj;
			if (! ObjectUtils.equalsOrNull(o.getCaseMaterialHeadId(),this.getHeadId())){
				return false;
			}
			return true;
		}else if (obj instanceof HyCaseGroupByAnalysisInfo){
			HyCaseGroupByAnalysisInfo o = (HyCaseGroupByAnalysisInfo) obj;
			if (! ObjectUtils.equalsOrNull(o.getHeadId(),this.getHeadId())){
				return false;
			}
			return true;
		}else{
			return super.equals(obj);
		}
	}
	/**
	 * CollectionUtils.select calls equals on every element with obj, so every element must be
	 * non-null. The whole list is scanned even after a match. The result is null when nothing
	 * matches.
	 */
	public static HyCaseGroupByAnalysisInfo findByCaseInList(List<HyCaseGroupByAnalysisInfo> list, final Object obj){
		Collection<HyCaseGroupByAnalysisInfo> select = CollectionUtils.select(list, new Predicate() {
			@Override
			public boolean evaluate(Object o) {
				return o.equals(obj);
			}
		});
		if (select.size() <= 0){
			return null;
		}else{
			// The select result keeps list order, so this returns the earliest matching group in
			// the list.
			return (HyCaseGroupByAnalysisInfo)select.toArray()[0];
		}
	}
	/**
	 * Each element is cast to HyCaseGroupByAnalysisInfo before equals2 is called, so the list must
	 * hold only this type.
	 */
	public static HyCaseGroupByAnalysisInfo findByCaseInList2(List<HyCaseGroupByAnalysisInfo> list, final Object obj){
		Collection<HyCaseGroupByAnalysisInfo> select = CollectionUtils.select(list, new Predicate() {
			@Override
			public boolean evaluate(Object o) {
				return ((HyCaseGroupByAnalysisInfo) o).equals2(obj);
			}
		});
		if (select.size() <= 0){
			return null;
		}else{
			return (HyCaseGroupByAnalysisInfo)select.toArray()[0];
		}
	}
}
