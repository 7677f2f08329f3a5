/*
 * Acts as a pass-through service over HyDoctorManageChatlogMapper. Each method forwards its
 * argument unchanged to the mapper method of the same name and returns that result. No method adds
 * validation, defaults or null handling of its own, so callers get exactly what the mapper returns
 * for the example, id or record they pass.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.HyDoctorManageChatlogMapper;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageChatlog;
import com.telroza.xiaoerke.modules.haoyun.example.HyDoctorManageChatlogExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorManageChatlogService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyDoctorManageChatlogServiceImpl implements HyDoctorManageChatlogService {

    @Autowired
    HyDoctorManageChatlogMapper hyDoctorManageChatlogMapper;

    public List<HyDoctorManageChatlog> selectByExample(HyDoctorManageChatlogExample example) {
        return  hyDoctorManageChatlogMapper.selectByExample(example);
    }

    /**
     * Uses the same example criteria as selectByExample. By the MyBatis generator naming
     * convention, the WithBLOBs variant also loads the large-object columns.
     */
    public List<HyDoctorManageChatlog> selectByExampleWithBLOBs(HyDoctorManageChatlogExample example) {
        return hyDoctorManageChatlogMapper.selectByExampleWithBLOBs(example);
    }

    public HyDoctorManageChatlog selectByPrimaryKey(String id) {
        return hyDoctorManageChatlogMapper.selectByPrimaryKey(id);
    }

    /**
     * Returns the mapper's result, which by the generator convention is the number of rows
     * updated.
     */
    @Override
    public int updateByPrimaryKeySelective(HyDoctorManageChatlog record) {
        return hyDoctorManageChatlogMapper.updateByPrimaryKeySelective(record);
    }
}
