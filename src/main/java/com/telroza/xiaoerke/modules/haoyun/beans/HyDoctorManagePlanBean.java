package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManagePlan;
import com.telroza.xiaoerke.modules.sys.entity.User;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * 管理计划及参与的用户.
 */
@Getter
@Setter
public class HyDoctorManagePlanBean extends HyDoctorManagePlan {
    private List<User> users;
}
