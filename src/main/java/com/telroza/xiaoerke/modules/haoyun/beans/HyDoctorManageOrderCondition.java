package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageOrder;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * 医生管理订单查询条件: 订单状态、孕育阶段、方案和标签各取其一.
 */
@Getter
@Setter
public class HyDoctorManageOrderCondition extends HyDoctorManageOrder {
    private List<String> statusList;
    private List<String> yunStatusList;
    private List<String> schemeList;
    private List<String> labelList;
}
