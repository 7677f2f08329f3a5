package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManagePlan;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;
import java.util.List;

/**
 * 管理计划查询条件.
 */
@Getter
@Setter
public class HyDoctorManagePlanCondition extends HyDoctorManagePlan {
    private String userId;
    private String status;
    private List<String> statusList;
    private Date time;
}
