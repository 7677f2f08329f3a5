/*
 * Groups case materials by creator id and creation time. Each group holds the analysis-info groups
 * found beneath it, which gives a creator, then analysis, then material nesting. A group is built
 * from one HyCaseMaterial. equals lets a raw material or another group be matched by creator id
 * and creation time in milliseconds, and findByCaseInList uses it. equals2 and findByCaseInList2
 * match by order id only.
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

public class HyCaseGroupByCreator implements Serializable {
	private static final long serialVersionUID = -1080424942050721661L;

	private String createById; // 创建者
	private String createByName;
	private Date createByDate;
	private String createByUserType;
	private String orderId;
	private String headId;

	public HyCaseGroupByCreator() {

	}

	/**
	 * The creation date is always copied. The creator fields, the head id and the order id are set
	 * only when the material has a creator, so a material without one gives a group whose order id
	 * and head id are both null.
	 */
	public HyCaseGroupByCreator(HyCaseMaterial caseMaterial) {
		createByDate = caseMaterial.getCreateDate();
		if(caseMaterial.getCreateBy()!=null){
			createById =caseMaterial.getCreateBy().getId();
			String createRealName = caseMaterial.getCreateBy().getRealName();
			String createName = caseMaterial.getCreateBy().getName();
			// The real name is used when it is non-null, even if it is empty. Otherwise the login
			// name is used.
			createByName = createRealName!=null ? createRealName : createName;
			createByUserType = caseMaterial.getCreateBy().getUserType();
			headId = caseMaterial.getCaseMaterialHeadId();
			orderId = caseMaterial.getOrderId();
		}
	}

	/**
	 * Starts empty. Callers add the analysis-info groups for this creator through the getter,
	 * which returns this same list.
	 */
	private List<HyCaseGroupByAnalysisInfo> casesGroupByAnalysisInfo = new ArrayList<HyCaseGroupByAnalysisInfo>();

	public String getCreateById() {
		return createById;
	}

	public void setCreateById(String createById) {
		this.createById = createById;
	}

	public String getCreateByName() {
		return createByName;
	}

	public void setCreateByName(String createByName) {
		this.createByName = createByName;
	}

	public Date getCreateByDate() {
		return createByDate;
	}

	public void setCreateByDate(Date createByDate) {
		this.createByDate = createByDate;
	}

	public List<HyCaseGroupByAnalysisInfo> getCasesGroupByAnalysisInfo() {
		return casesGroupByAnalysisInfo;
	}

	public void setCasesGroupByAnalysisInfo(List<HyCaseGroupByAnalysisInfo> casesGroupByAnalysisInfo) {
		this.casesGroupByAnalysisInfo = casesGroupByAnalysisInfo;
	}

	public String getCreateByUserType() {
		return createByUserType;
	}

	public void setCreateByUserType(String createByUserType) {
		this.createByUserType = createByUserType;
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
	 * A material's creator id is read as null when it has no creator, which mirrors the
	 * constructor. Both creation dates must be non-null, because getTime() is called on each. The
	 * same creator one millisecond apart counts as a different group.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof HyCaseMaterial){
			HyCaseMaterial o = (HyCaseMaterial) obj;
			String createById = null;
			if (o.getCreateBy() != null) {
				createById = o.getCreateBy().getId();
			}
			if (! ObjectUtils.equalsOrNull(createById,this.getCreateById())){
				return false;
			}
			if (! ObjectUtils.equalsOrNull(o.getCreateDate().getTime(),this.getCreateByDate().getTime())){
				return false;
			}
			return true;
		}else if (obj instanceof HyCaseGroupByCreator){
			HyCaseGroupByCreator o = (HyCaseGroupByCreator) obj;
			if (! ObjectUtils.equalsOrNull(o.getCreateById(),this.getCreateById())){
				return false;
			}
			if (! ObjectUtils.equalsOrNull(o.getCreateByDate().getTime(),this.getCreateByDate().getTime())){
				return false;
			}
			return true;
		}else{
			// Any other type matches only when it is the same instance.
			return super.equals(obj);
		}
	}

	/**
	 * Matches on order id alone. Unlike the analysis-info grouping, head id is not compared.
	 */
	public boolean equals2(Object obj) {
		if (obj instanceof HyCaseMaterial){
			HyCaseMaterial o = (HyCaseMaterial) obj;
			if (! ObjectUtils.equalsOrNull(o.getOrderId(),this.getOrderId())){
				return false;
			}
			return true;
		}else if (obj instanceof HyCaseGroupByCreator){
			HyCaseGroupByCreator o = (HyCaseGroupByCreator) obj;
			if (! ObjectUtils.equalsOrNull(o.getOrderId(),this.getOrderId())){
				return false;
			}
			return true;
		}else{
			return super.equals(obj);
		}
	}

	/**
	 * Returns the first element in list order whose equals(obj) holds, or null when none does.
	 * Every element must be non-null.
	 */
	public static HyCaseGroupByCreator findByCaseInList(List<HyCaseGroupByCreator> list, final Object obj){
		Collection<HyCaseGroupByCreator> select = CollectionUtils.select(list, new Predicate() {
			@Override
			public boolean evaluate(Object o) {
				return o.equals(obj);
			}
		});
		if (select.size() <= 0){
			return null;
		}else{
			return (HyCaseGroupByCreator)select.toArray()[0];
		}
	}
	/**
	 * Casts each element to HyCaseGroupByCreator, then returns the first one in list order that
	 * equals2 matches, or null.
	 */
	public static HyCaseGroupByCreator findByCaseInList2(List<HyCaseGroupByCreator> list, final Object obj){
		Collection<HyCaseGroupByCreator> select = CollectionUtils.select(list, new Predicate() {
			@Override
			public boolean evaluate(Object o) {
				return ((HyCaseGroupByCreator) o).equals2(obj);
			}
		});
		if (select.size() <= 0){
			return null;
		}else{
			return (HyCaseGroupByCreator)select.toArray()[0];
		}
	}
}
