/*
 * Stores one account per user with an integer balance and offers two ways to change it.
 * updateBalance writes an absolute value that the caller has already computed. saveUserAccount
 * adds a detail amount, creating the account when the user has none. Accounts are found by user id
 * with the first match taken, and that lookup is also the basis of saveUserAccount.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.AccountDetailVo;
import com.telroza.xiaoerke.modules.haoyun.dao.SysUserAccountDao;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserAccount;
import com.telroza.xiaoerke.modules.haoyun.example.SysUserAccountExample;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysUserAccountServiceImpl implements SysUserAccountService {
    @Autowired
    SysUserAccountDao sysUserAccountDao;

    @Override
    public SysUserAccount getById(String id) {
        return sysUserAccountDao.selectByPrimaryKey(id);
    }

    @Override
    public void updateBalance(String accountId, String userId, Integer balance) {
        if(accountId==null||accountId.trim().equals("")){
            return;
        }
        SysUserAccount sysUserAccount = new SysUserAccount();
        sysUserAccount.setId(accountId);
        sysUserAccount.setBalance(balance);
        sysUserAccount.setUpdateBy(new User(userId));
        sysUserAccount.setUpdateDate(new Date());
        sysUserAccountDao.updateByPrimaryKeySelective(sysUserAccount);
    }

    /**
     * 新增或更新账户
     */
    @Override
    public SysUserAccount saveUserAccount(AccountDetailVo vo) {
        //根据userId获取账户
        SysUserAccount sysUserAccount = queryBalanceByUserId(vo.getUserId());
        // A new account opens with the vo price as its balance, which may be null.
        if(sysUserAccount==null){
            sysUserAccount = new SysUserAccount() ;
            sysUserAccount.setBalance(vo.getPrice());
            sysUserAccount.setSysUserId(vo.getUserId());
            sysUserAccount.setId(IdGen.vestaId());
            sysUserAccount.setCreateBy(new User(vo.getUserId()));
            sysUserAccount.setCreateDate(new Date());
            sysUserAccount.setDelFlag("0");
            sysUserAccountDao.insertSelective(sysUserAccount);
        }else{
            // A null or zero price leaves the balance alone, and a null stored balance counts as
            // zero. For example, 500 plus 120 gives 620, and null plus 120 gives 120.
            if(vo.getPrice()!=null&&vo.getPrice()!=0){
                sysUserAccount.setBalance((sysUserAccount.getBalance()==null||sysUserAccount.getBalance()==0)?vo.getPrice():sysUserAccount.getBalance()+vo.getPrice());
            }
            sysUserAccount.setUpdateBy(new User(vo.getUserId()));
            sysUserAccount.setUpdateDate(new Date());
            sysUserAccountDao.updateByPrimaryKeySelective(sysUserAccount);
        }
        return sysUserAccount;
    }

    /**
     * 根据用户id获取账户
     */
    @Override
    public SysUserAccount queryBalanceByUserId(String userId) {
        // There is no delFlag filter. The first match is returned when several exist, and null
        // when there are none.
        SysUserAccountExample example = new SysUserAccountExample();
        example.createCriteria().andSysUserIdEqualTo(userId);
        List<SysUserAccount> list = sysUserAccountDao.selectByExample(example);
        return (list!=null&&list.size()!=0)? list.get(0):null;
    }
}
