/*
 * Adds a user id, time bounds and a statusIn list to the detail row, so one object carries both
 * filter and result fields.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.SysUserAccountDetail;
import lombok.Getter;
import lombok.Setter;

import java.util.Date;
import java.util.List;

/**
 * 账户明细查询条件及结果.
 */
@Getter
@Setter
public class SysUserAccountDetailCondition extends SysUserAccountDetail {
    private String userId;
    private Date starttime;
    private Date endtime;
    private List<String> statusIn;
}
