/*
 * Handles cash withdrawal requests against a user's account. withdrawCash builds a request in the
 * AUDIT state with a fresh id. It records that id through the account detail service, then inserts
 * the request via add, which stamps dates and delFlag "0". Reviews move a request to PASS or
 * REFUSE through updateStatus, which writes only the status and the update and examination times.
 * getByDate finds a user's request for a given day, or else any one still in AUDIT. getById and
 * findPageByVo pass straight to the mapper.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.HyWithdrawCashVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyWithdrawCashMapper;
import com.telroza.xiaoerke.modules.haoyun.entity.HyWithdrawCash;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserAccount;
import com.telroza.xiaoerke.modules.haoyun.enums.HyWithdrawCashEnum;
import com.telroza.xiaoerke.modules.haoyun.example.HyWithdrawCashExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyWithdrawCashService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountDetailService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountService;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyWithdrawCashServiceImpl implements HyWithdrawCashService {

    @Autowired
    HyWithdrawCashMapper hyWithdrawCashMapper;

    @Autowired
    SysUserAccountService sysUserAccountService;

    @Autowired
    SysUserAccountDetailService sysUserAccountDetailService;

    @Autowired
    UserInfoService userInfoService;

    public void add(HyWithdrawCash hyWithdrawCash) {
        // An id set by the caller is kept, as withdrawCash relies on, so the detail record and the
        // request share one id.
        if (hyWithdrawCash.getId() == null) {
            hyWithdrawCash.setId(IdGen.vestaId());
        }
        // Create date, update date and delFlag are overwritten on every add.
        hyWithdrawCash.setCreateDate(new Date());//创建时间
        hyWithdrawCash.setDelFlag("0");
        hyWithdrawCash.setUpdateDate(new Date());
        hyWithdrawCashMapper.insertSelective(hyWithdrawCash);
    }

    public void updateById(HyWithdrawCash hyWithdrawCash) {
        // Only non-null fields of the argument are written.
        hyWithdrawCashMapper.updateByPrimaryKeySelective(hyWithdrawCash);
    }

    public HyWithdrawCash withdrawCash(String userId, Integer price) {
        User user = userInfoService.getUserById(userId);
        SysUserAccount sysUserAccount = sysUserAccountService.queryBalanceByUserId(userId);

        HyWithdrawCash hyWithdrawCash = new HyWithdrawCash();
        hyWithdrawCash.setPrice(price);
        hyWithdrawCash.setStatus(HyWithdrawCashEnum.AUDIT.getValue());
        // The account id links the request to the user's balance row.
        hyWithdrawCash.setSysUserAccountId(sysUserAccount.getId());
        hyWithdrawCash.setGzhOpenid(user.getDoctorOpenid());
        // The id is assigned before the detail save, so the call below can pass it and add keeps
        // it.
        hyWithdrawCash.setId(IdGen.vestaId());
        hyWithdrawCash.setCreateBy(user);
        /*保存提现申请记录*/
        sysUserAccountDetailService.saveWithdrawCash(sysUserAccount, price, hyWithdrawCash.getId());
        this.add(hyWithdrawCash);
        return hyWithdrawCash;
    }

    public HyWithdrawCash getById(String id){
        return hyWithdrawCashMapper.selectByPrimaryKey(id);
    }

    public HyWithdrawCash getByDate(String date, String userId) {
        // A day string in yyyy-MM-dd form becomes the inclusive range from its 00:00:00 to its
        // 23:59:59.
        String startDate = date + " 00:00:00";
        String endDate = date + " 23:59:59";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date start = new Date();
        Date end = new Date();

        // If parsing fails, start and end keep the current time set above, so the window shrinks
        // to that instant.
        try {
            start = sdf.parse(startDate);
            end = sdf.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SysUserAccount sysUserAccount = sysUserAccountService.queryBalanceByUserId(userId);
        // A user without an account gets null, and no request queries run.
        if (sysUserAccount == null) {
            return null;
        }

        HyWithdrawCashExample query = new HyWithdrawCashExample();
        // Matches requests of any status created within the day for this account.
        query.createCriteria().andCreateDateGreaterThanOrEqualTo(start).andCreateDateLessThanOrEqualTo(end)
                .andSysUserAccountIdEqualTo(sysUserAccount.getId());
        List<HyWithdrawCash> list = hyWithdrawCashMapper.selectByExample(query);
        if (null != list && list.size() > 0) {
            // The first request created that day is returned whatever its status.
            return list.get(0);
        }

        HyWithdrawCashExample query1 = new HyWithdrawCashExample();
        // Second pass: a request still in AUDIT for the account, from any date, so an earlier
        // pending request is also found.
        query1.createCriteria().andStatusEqualTo(HyWithdrawCashEnum.AUDIT.getValue())
                .andSysUserAccountIdEqualTo(sysUserAccount.getId());
        list = hyWithdrawCashMapper.selectByExample(query1);

        if(null != list && list.size() > 0){
            return list.get(0);
        }
        // Null only when neither query matches.
        return null;

    }

    public Page<HyWithdrawCashVo> findPageByVo(Page<HyWithdrawCashVo> page, HyWithdrawCashVo vo) {
        return hyWithdrawCashMapper.findPageByVo(page, vo);
    }

    public void agreeWithdrawCash(String hyWithdrawCashId) {
        this.updateStatus(hyWithdrawCashId, HyWithdrawCashEnum.PASS.getValue());
    }

    public void refuseWithdrawCash(String hyWithdrawCashId) {
        this.updateStatus(hyWithdrawCashId, HyWithdrawCashEnum.REFUSE.getValue());
    }

    /**
     * Shared by agree and refuse; it writes whatever status it is given.
     */
    private void updateStatus(String hyWithdrawCashId, Integer status){
        // A fresh object holding only the id, status and times, so the selective update leaves
        // every other column as stored.
        HyWithdrawCash hyWithdrawCash = new HyWithdrawCash();
        hyWithdrawCash.setId(hyWithdrawCashId);
        hyWithdrawCash.setStatus(status);
        hyWithdrawCash.setUpdateDate(new Date());
        // The examination time is set with the update date to mark when the review happened.
        hyWithdrawCash.setExaminationTime(new Date());
        hyWithdrawCashMapper.updateByPrimaryKeySelective(hyWithdrawCash);
    }

}
