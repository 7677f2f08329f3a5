/*
 * Writes an error-log entry, including its large-text fields, by passing it to
 * SysErrorLogMapper.insertSelective.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.SysErrorLogMapper;
import com.telroza.xiaoerke.modules.haoyun.entity.SysErrorLogWithBLOBs;
import com.telroza.xiaoerke.modules.haoyun.service.SysErrorLogService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysErrorLogServiceImpl implements SysErrorLogService{

    @Autowired
    SysErrorLogMapper sysErrorLogMapper;

    @Override
    public void add(SysErrorLogWithBLOBs sysErrorLogWithBLOBs){
        // The mapper's affected-row count is discarded, so callers cannot tell whether the insert
        // happened.
        sysErrorLogMapper.insertSelective(sysErrorLogWithBLOBs);
    }

}
