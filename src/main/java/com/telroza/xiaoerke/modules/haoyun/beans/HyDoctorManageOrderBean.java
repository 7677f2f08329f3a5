package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageOrder;

/**
 * 医生管理订单列表项.
 */
public class HyDoctorManageOrderBean extends HyDoctorManageOrder {
}
