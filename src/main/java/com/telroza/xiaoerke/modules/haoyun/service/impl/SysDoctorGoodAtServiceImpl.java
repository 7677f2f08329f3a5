/*
 * Keeps a good-at record per doctor and treats rows whose delFlag is "0" as active. saveOrUpdate
 * looks up the active row by sysDoctorId and either updates it under its existing id or inserts a
 * new row. findById and findByDoctorId each return a single row or null, and every method returns
 * null at once for a null or blank id.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.dao.SysDoctorGoodAtMapper;
import com.telroza.xiaoerke.modules.haoyun.entity.SysDoctorGoodAt;
import com.telroza.xiaoerke.modules.haoyun.example.SysDoctorGoodAtExample;
import com.telroza.xiaoerke.modules.haoyun.service.SysDoctorGoodAtService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysDoctorGoodAtServiceImpl implements SysDoctorGoodAtService {

    @Autowired
    SysDoctorGoodAtMapper sysDoctorGoodAtMapper;

    @Override
    public SysDoctorGoodAt saveOrUpdate(SysDoctorGoodAt record) {
        // A null record or a blank doctor id writes nothing and returns null.
        if(record == null || record.getSysDoctorId()==null || record.getSysDoctorId().trim().length()<=0){
            return null;
        }
        SysDoctorGoodAtExample example = new SysDoctorGoodAtExample();
        example.createCriteria().andDelFlagEqualTo("0").andSysDoctorIdEqualTo(record.getSysDoctorId());
        List<SysDoctorGoodAt> list = sysDoctorGoodAtMapper.selectByExample(example);
        int saveFlag = 0;
        // If several active rows exist, only the first one's id is reused.
        if(list!=null  && list.size() >0){
            // The incoming record takes the existing id, so the update by primary key targets that
            // row and not a new one.
            record.setId(list.get(0).getId());
            record.setUpdateDate(new Date());
            saveFlag = sysDoctorGoodAtMapper.updateByPrimaryKeySelective(record);
        }else{
            record.setId(IdGen.vestaId());
            record.setCreateDate(new Date());
            saveFlag = sysDoctorGoodAtMapper.insertSelective(record);
        }
        // Any row count other than exactly one, such as 0 when the row is gone by the time of the
        // update, returns null even though the id and dates were already set on the record.
        if(saveFlag !=1){
            return null;
        }
        return record;
    }

    @Override
    public SysDoctorGoodAt findById(String id) {
        if(id == null || id.trim().length()<=0){
            return null;
        }
        return sysDoctorGoodAtMapper.selectByPrimaryKey(id);
    }

    @Override
    public SysDoctorGoodAt findByDoctorId(String doctorId) {
        if(doctorId == null || doctorId.trim().length()<=0){
            return null;
        }
        SysDoctorGoodAtExample example = new SysDoctorGoodAtExample();
        example.createCriteria().andDelFlagEqualTo("0").andSysDoctorIdEqualTo(doctorId);
        List<SysDoctorGoodAt> list = sysDoctorGoodAtMapper.selectByExample(example);
        // With several active rows for one doctor, the first returned by the mapper wins.
        if(list!=null  && list.size() >0){
            return list.get(0);
        }
        return null;
    }


}
