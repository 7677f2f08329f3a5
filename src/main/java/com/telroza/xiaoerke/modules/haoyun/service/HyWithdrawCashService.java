/*
 * Declares a withdrawCash call taking a user id and an Integer price, plus lookups by id or by a
 * date string with a user id.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyWithdrawCash;

public interface HyWithdrawCashService {

    HyWithdrawCash withdrawCash(String userId, Integer price);

    HyWithdrawCash getById(String id);

    HyWithdrawCash getByDate(String date, String userId);
}
