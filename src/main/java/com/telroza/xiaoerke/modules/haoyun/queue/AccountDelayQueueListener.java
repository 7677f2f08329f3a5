package com.telroza.xiaoerke.modules.haoyun.queue;

import com.telroza.xiaoerke.common.queue.RedisQueueListener;
import com.telroza.xiaoerke.modules.haoyun.beans.AccountDetailVo;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserAccount;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountDetailService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Consumes queued account-detail messages; the account is saved first because the detail row is
 * written against the account that save returns. Both are written in one transaction, so a detail
 * that cannot be saved leaves the account unchanged.
 */
public class AccountDelayQueueListener implements RedisQueueListener<AccountDetailVo> {

    Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    SysUserAccountService sysUserAccountService;
    @Autowired
    SysUserAccountDetailService sysUserAccountDetailService;

    @Override
    @Transactional
    public void onMessage(AccountDetailVo vo) {
        logger.info("保存账户流水");
        // Failures are logged and roll the account back, so no exception leaves onMessage.
        try {
            SysUserAccount sysUserAccount = sysUserAccountService.saveUserAccount(vo);
            sysUserAccountDetailService.saveUserAccountDetail(sysUserAccount, vo);
        } catch (Exception e) {
            logger.error("保存账户流水失败！", e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
    }
}
