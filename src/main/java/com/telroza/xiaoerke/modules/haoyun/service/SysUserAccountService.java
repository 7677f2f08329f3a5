/*
 * Reads and updates SysUserAccount records. It looks them up by account id or by user id, sets an
 * Integer balance keyed by both account id and user id, and creates an account from an
 * AccountDetailVo.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.beans.AccountDetailVo;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserAccount;

public interface SysUserAccountService {

    SysUserAccount getById(String id);

    void updateBalance(String accountId, String userId, Integer balance);

    SysUserAccount saveUserAccount(AccountDetailVo vo);

    SysUserAccount queryBalanceByUserId(String userId);
}
