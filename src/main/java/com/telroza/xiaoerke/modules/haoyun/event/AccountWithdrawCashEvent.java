/*
 * Spring application event whose source is the AccountWithdrawCash request that starts an openid
 * lookup.
 */
package com.telroza.xiaoerke.modules.haoyun.event;

import com.telroza.xiaoerke.modules.haoyun.entity.AccountWithdrawCash;

import org.springframework.context.ApplicationEvent;

public class AccountWithdrawCashEvent extends ApplicationEvent{
    public AccountWithdrawCashEvent(AccountWithdrawCash source) {
        super(source);
    }
}
