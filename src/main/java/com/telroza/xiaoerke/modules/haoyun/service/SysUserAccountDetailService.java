/*
 * Records and queries user ledger entries (SysUserAccountDetail). The entry sources are
 * withdrawals, doctor-managed orders and their refunds, graphic Q&A orders, knowledge article
 * purchases, and generic entries. Every amount parameter is an Integer. Queries filter by user,
 * status and a start/end date range, either paged or as a full list, and return
 * SysUserAccountDetailCondition rows.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.AccountDetailVo;
import com.telroza.xiaoerke.modules.haoyun.beans.SetAccountSchemePriceBean;
import com.telroza.xiaoerke.modules.haoyun.beans.SysUserAccountDetailCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleBuy;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserAccount;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserAccountDetail;
import com.telroza.xiaoerke.modules.haoyun.example.SysUserAccountDetailExample;

import java.util.Date;
import java.util.List;

public interface SysUserAccountDetailService {

    void saveWithdrawCash(SysUserAccount sysUserAccount, Integer price, String hyWithdrawCashId);

    List<SysUserAccountDetail> selectByExample(SysUserAccountDetailExample example);

    void doctorManageRefundByOrderId(String orderId, String userId, String orderUserId);

    void saveDoctorManageUserAccountDetail(String userId, Integer price, Integer allActualPrice, Date time, String formula, String describeUserId, String orderId);

    void saveWenDaUserAccountDetail(HyGraphicOrder hyGraphicOrder , Date time , Integer price);

    void saveUserAccountDetail(SysUserAccount sysUserAccount, AccountDetailVo vo);

    /**
     * Here the type, source and time are all strings, unlike the Date time parameters of the other
     * save methods.
     */
    void saveUserAccountDetail(String userId,Integer price,String type,String this_source,String this_time,String spare1);

    /**
     * The page argument is typed for SysUserAccountDetail, while the returned page holds
     * SysUserAccountDetailCondition rows.
     */
    Page<SysUserAccountDetailCondition> queryAcccountDetailPageByUserId(Page<SysUserAccountDetail> page, String userId, String status, Date startTime, Date endTime);

    List<SysUserAccountDetailCondition> queryAcccountDetailListByUserId(String userId, String status, Date startTime, Date endTime);

    SysUserAccountDetail selectByPrimaryKey(String id);

    List<SetAccountSchemePriceBean> queryProgrammeListByDoctorUserId(String doctorUserId);

    void saveKnowledgeUserAccountDetail(HyArticleBuy hyArticleBuy);
}
