package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyWithdrawCash;

/**
 * 提现申请 (分页查询条件及结果).
 */
public class HyWithdrawCashVo extends HyWithdrawCash {
}
