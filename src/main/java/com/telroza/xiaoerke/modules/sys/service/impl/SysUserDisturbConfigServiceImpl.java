/*
 * Spring implementation of SysUserDisturbConfigService that stores settings per user, reading the
 * existing row before choosing insert or update.
 */
package com.telroza.xiaoerke.modules.sys.service.impl;

import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.sys.dao.SysUserDisturbConfigDao;
import com.telroza.xiaoerke.modules.sys.entity.SysUserDisturbConfig;
import com.telroza.xiaoerke.modules.sys.service.SysUserDisturbConfigService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysUserDisturbConfigServiceImpl implements SysUserDisturbConfigService {

    @Autowired
    private SysUserDisturbConfigDao sysUserDisturbConfigDao;

    @Override
    public SysUserDisturbConfig findByUserId(String sysUserId) {
        return sysUserDisturbConfigDao.findByUserId(sysUserId);
    }

    @Override
    public boolean saveOrUdpate(SysUserDisturbConfig record) {
        // record must be non-null; its sysUserId decides between insert and update.
        SysUserDisturbConfig old = sysUserDisturbConfigDao.findByUserId(record.getSysUserId());
        if (old == null) {
            // A new row gets a fresh uuid, overwriting any id the caller set.
            record.setId(IdGen.uuid());
            return sysUserDisturbConfigDao.insert(record) > 0;
        }
        // Reuses the stored id so the returned record matches the existing row.
        record.setId(old.getId());
        return sysUserDisturbConfigDao.updateByUserId(record) > 0;
    }
}
