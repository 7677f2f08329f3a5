package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.JhsxReferral;

/**
 * 转诊订单查询条件.
 */
public class JhsxReferralCondition extends JhsxReferral {
}
