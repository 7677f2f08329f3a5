/*
 * Reads and inserts bargain log rows through KjBargainLogDao, found either by invitation id or by
 * bargain id.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.KjBargainLogDao;
import com.telroza.xiaoerke.modules.haoyun.entity.KjBargainLog;
import com.telroza.xiaoerke.modules.haoyun.example.KjBargainLogExample;
import com.telroza.xiaoerke.modules.haoyun.service.KjBargainLogService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class KjBargainLogServiceImpl implements KjBargainLogService{

    @Autowired
    KjBargainLogDao kjBargainLogDao;

    @Override
    public List<KjBargainLogExample> selectByInvitationId(String invitationId) {
        KjBargainLogExample kjBargainLogExample = new KjBargainLogExample();
        // The invitation id is set directly on the example for the DAO's own selectByInvitationId
        // query, which returns example-typed rows. selectByKjBargainId instead goes through
        // criteria and selectByExample.
        kjBargainLogExample.setInvitationId(invitationId);
        return kjBargainLogDao.selectByInvitationId(kjBargainLogExample);
    }

    @Override
    public List<KjBargainLog> selectByKjBargainId(String KjBargainId) {
        KjBargainLogExample kjBargainLogExample = new KjBargainLogExample();
        kjBargainLogExample.createCriteria().andBargainIdEqualTo(KjBargainId);
        return kjBargainLogDao.selectByExample(kjBargainLogExample);
    }

    @Override
    public void save(KjBargainLog kjBargainLog) {
        kjBargainLogDao.insertSelective(kjBargainLog);
    }
}
