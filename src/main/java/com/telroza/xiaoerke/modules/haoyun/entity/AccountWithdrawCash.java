/*
 * Plain holder with no checks of its own: count starts at 0 as a primitive, while starttime and
 * the time limit set the window; for example, a starttime of 10:00:00 plus 60000 ms ends retries
 * at 10:01:00.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import java.util.Date;

/**
 * 提现后用小程序登录code换取openid的事件数据，事件重发时沿用同一对象
 */
public class AccountWithdrawCash {
    private int count;//已尝试次数
    private String userCode;//小程序登录code
    private Date starttime;//首次发起时间
    private String hyWithdrawCashId;//提现记录id
    /** 自starttime起重试换取openid的时限（毫秒） */
    public static final long time = 60000L;

    public int getCount() {
        return count;
    }

    /**
     * Stores whatever is given; incrementing between attempts is left to the caller.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public Date getStarttime() {
        return starttime;
    }

    public void setStarttime(Date starttime) {
        this.starttime = starttime;
    }

    public String getHyWithdrawCashId() {
        return hyWithdrawCashId;
    }

    public void setHyWithdrawCashId(String hyWithdrawCashId) {
        this.hyWithdrawCashId = hyWithdrawCashId;
    }
}
