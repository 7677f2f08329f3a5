/*
 * A user's account balance, linked by sysUserId. The balance is an Integer in fen, so it can hold
 * at most 2147483647 fen, about 21.47 million yuan, and it is null until set.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 用户账户
 */
public class SysUserAccount extends DataEntity<SysUserAccount> {
    private String sysUserId;
    private Integer balance;//余额（分）

    public String getSysUserId() {
        return sysUserId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }
}
