/*
 * Inserts bargain rows and finds one by primary key or by openid through KjBargainDao.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.KjBargainDao;
import com.telroza.xiaoerke.modules.haoyun.entity.KjBargain;
import com.telroza.xiaoerke.modules.haoyun.example.KjBargainExample;
import com.telroza.xiaoerke.modules.haoyun.service.KjBargainService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class KjBargainServiceImpl implements KjBargainService{

    @Autowired
    KjBargainDao kjBargainDao;

    @Override
    public void save(KjBargain kjBargain) {
        // insertSelective leaves null fields out of the insert.
        kjBargainDao.insertSelective(kjBargain);
    }

    @Override
    public KjBargain selectByOpenId(String openId) {

        KjBargainExample kjBargainExample  = new KjBargainExample();
        kjBargainExample.createCriteria().andOpenidEqualTo(openId);

        List<KjBargain> kjBargains = kjBargainDao.selectByExample(kjBargainExample);

        // When several rows share the openid, the first one the DAO returns is used. No match
        // gives null.
        if(kjBargains != null && kjBargains.size()>0){
            return kjBargains.get(0);
        }

        return null;
    }

    @Override
    public KjBargain selectById(String id) {
        return kjBargainDao.selectByPrimaryKey(id);
    }

}
