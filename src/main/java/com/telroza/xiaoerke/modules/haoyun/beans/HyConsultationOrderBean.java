package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import lombok.Getter;
import lombok.Setter;

/**
 * 管理订单列表项及查询条件; alreadyPaid 只查已支付的.
 */
@Getter
@Setter
public class HyConsultationOrderBean extends HyConsultationOrder {
    private boolean alreadyPaid;
}
