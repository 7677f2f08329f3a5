/*
 * Referral row plus alreadyPaid; as a primitive it defaults to false, so the paid-only condition
 * starts switched off.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.JhsxReferral;
import lombok.Getter;
import lombok.Setter;

/**
 * 转诊订单列表项及查询条件; alreadyPaid 只查已支付的.
 */
@Getter
@Setter
public class JhsxReferralBean extends JhsxReferral {
    private boolean alreadyPaid;
}
