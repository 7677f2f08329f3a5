package com.telroza.xiaoerke.modules.haoyun.queue;

import com.telroza.xiaoerke.common.queue.RedisQueueListener;
import com.telroza.xiaoerke.modules.haoyun.beans.AccountDetailVo;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserAccount;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountDetailService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Consumes queued account-detail messages; the account is saved first because the detail row is
 * written against the account that save returns.
 */
public class AccountDelayQueueListener implements RedisQueueListener<AccountDetailVo> {

    Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    SysUserAccountService sysUserAccountService;
    @Autowired
    SysUserAccountDetailService sysUserAccountDetailService;

    @Override
    public void onMessage(AccountDetailVo vo) {
        logger.info("保存账户流水");
        // Failures are only logged, so no exception leaves onMessage.
        try {
            SysUserAccount sysUserAccount = sysUserAccountService.saveUserAccount(vo);
            sysUserAccountDetailService.saveUserAccountDetail(sysUserAccount, vo);
        } catch (Exception e) {
            logger.info("保存账户流水失败！"+e.getMessage());
        }
    }
}
