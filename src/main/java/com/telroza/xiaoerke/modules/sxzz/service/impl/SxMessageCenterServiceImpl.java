/*
 * Handles message-center records through SxMessageCenterDao: paged queries pass through, inserts
 * return the saved object only when a row was written, and lookups by id take the first row
 * matched by a condition built from that id.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.sxzz.dao.SxMessageCenterDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxMessageCenter;
import com.telroza.xiaoerke.modules.sxzz.service.SxMessageCenterService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class SxMessageCenterServiceImpl implements SxMessageCenterService {

    @Autowired
    SxMessageCenterDao sxMessageCenterDao;

    @Override
    public Page<SxMessageCenter> findPage(Page<SxMessageCenter> page, SxMessageCenter condition) {
        return sxMessageCenterDao.findPage(page, condition);
    }

    /**
     * Returns the same object passed in when the DAO reports at least one inserted row, otherwise
     * null.
     */
    @Override
    public SxMessageCenter addSxMessageCenter(SxMessageCenter sxMessageCenter){
        int insert = sxMessageCenterDao.insert(sxMessageCenter);
        if(insert>0){
            return sxMessageCenter;
        }

        return null;
    }

    /**
     * A null id returns null; otherwise the first row found is returned, or null when there are
     * none.
     */
    @Override
    public SxMessageCenter findById(String id) {
        if (id == null) {
            return null;
        }
        SxMessageCenter condition = new SxMessageCenter(id);
        List<SxMessageCenter> list = sxMessageCenterDao.findCondition(condition);
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

}
