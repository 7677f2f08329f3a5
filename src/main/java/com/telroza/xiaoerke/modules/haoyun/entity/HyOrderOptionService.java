/*
 * Records one optional service chosen for a consultation order, pairing the order with the
 * dictionary entry that names the service.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.haoyun.service.HyOrderService;
import com.telroza.xiaoerke.modules.sys.entity.Dict;

/**
 * 孕产订单可选择服务
 */
public class HyOrderOptionService extends DataEntity<HyOrderService> {
	private HyConsultationOrder order;
	/**
	 * Dictionary entry identifying which optional service this row selects.
	 */
	private Dict dict;

	public HyConsultationOrder getOrder() {
		return order;
	}

	public void setOrder(HyConsultationOrder order) {
		this.order = order;
	}

	public Dict getDict() {
		return dict;
	}

	public void setDict(Dict dict) {
		this.dict = dict;
	}
}
