/*
 * Passes the status history save and queries straight to SxReferralStatusHistoryDao, adding no
 * logic of its own. sxReferralSave writes its history rows through this class, and the class-level
 * @Transactional gives each method its own transaction or joins the caller's.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.sxzz.dao.SxReferralStatusHistoryDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxReferralStatusHistory;
import com.telroza.xiaoerke.modules.sxzz.service.SxReferralStatusHistoryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly=false)
public class SxReferralStatusHistoryServiceImpl implements SxReferralStatusHistoryService {
    @Autowired
  SxReferralStatusHistoryDao sxReferralStatusHistoryDao;

    /**
     * Returns the DAO's insert result unchanged.
     */
    @Override
    public int sxReferralStatusHistorySave(SxReferralStatusHistory sxReferralStatusHistory){
       return  sxReferralStatusHistoryDao.sxReferralStatusHistorySave(sxReferralStatusHistory);
    }

    public Page<SxReferralStatusHistory> findPage(Page<SxReferralStatusHistory> page,SxReferralStatusHistory condition){
         sxReferralStatusHistoryDao.findPage(page,condition);
          return  sxReferralStatusHistoryDao.findPage(page,condition);
    }

   /**
    * The condition is passed on as-is, with no null check, unlike
    * SxReferralServiceImpl.findByCondition.
    */
   public List<SxReferralStatusHistory> findCondition (SxReferralStatusHistory condition){
        return sxReferralStatusHistoryDao.findCondition(condition);
    }
}
