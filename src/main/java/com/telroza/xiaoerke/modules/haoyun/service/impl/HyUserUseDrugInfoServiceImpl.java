/*
 * Stores a user's medication records and reads them back as plain entities or as paged view
 * objects. save and update stamp the creation or update time, and they report success only when
 * exactly one row is affected. remove deletes the row by id outright. findVoByPage drops repeated
 * ids from the page the DAO returns, keeping the first occurrence of each.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserUseDrugInfoVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyUserUseDrugInfoDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserUseDrugInfo;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserUseDrugInfoExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserUseDrugInfoService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户用药信息Service实现
 */
@Service
public class HyUserUseDrugInfoServiceImpl implements HyUserUseDrugInfoService {

    @Autowired
    private HyUserUseDrugInfoDao hyUserUseDrugInfoDao;


    @Override
    public List<HyUserUseDrugInfo> findByExample(HyUserUseDrugInfoExample example) {
        return hyUserUseDrugInfoDao.selectByExample(example);
    }

    @Override
    public boolean save(HyUserUseDrugInfo record) {
        if(record == null){
            return false;
        }
        // A creation date supplied by the caller is kept, and only a missing one is filled with
        // the current time. The id is always replaced with a generated one, so save cannot write a
        // chosen id.
        if(record.getCreateDate() == null){
            record.setCreateDate(new Date());
        }
        record.setId(IdGen.vestaId());
        int saveFlag = hyUserUseDrugInfoDao.insertSelective(record);
        if(saveFlag != 1){
            return false;
        }
        return true;
    }

    @Override
    public boolean update(HyUserUseDrugInfo record) {
        // A blank id returns false before the DAO is called. Only the record's non-null fields are
        // written.
        if(record == null || record.getId() == null || record.getId().trim().length() == 0){
            return false;
        }
        record.setUpdateDate(new Date());
        int updateFlag = hyUserUseDrugInfoDao.updateByPrimaryKeySelective(record);
        if(updateFlag != 1){
            return false;
        }
        return true;
    }

    @Override
    public boolean remove(String id) {
        if(id == null || id.trim().length() == 0){
            return false;
        }
        int deleteFlag = hyUserUseDrugInfoDao.deleteByPrimaryKey(id);
        if(deleteFlag != 1){
            return false;
        }
        return true;
    }

    @Override
    public Page<HyUserUseDrugInfoVo> findVoByPage(Page<HyUserUseDrugInfoVo> page, HyUserUseDrugInfoExample eUseDrug) {
        Page<HyUserUseDrugInfoVo> res = hyUserUseDrugInfoDao.selectVoByPage(page, eUseDrug);
        // Deduplication keeps the order of first appearance: rows with ids X, Y, X become X, Y.
        // The page's other fields, including any total count, are left as the DAO set them.
        if(res.getList() != null && res.getList().size() > 0){
            Set<String> catchs = new HashSet<String>();
            List<HyUserUseDrugInfoVo> array = new ArrayList<HyUserUseDrugInfoVo>();
            for(int i = 0; i < res.getList().size(); i++){
                if(!catchs.contains(res.getList().get(i).getId())){
                    catchs.add(res.getList().get(i).getId());
                    array.add(res.getList().get(i));
                }
            }
            res.setList(array);
        }
        return res;
    }

    @Override
    public Page<String> findNameByPage(Page<String>  page, HyUserUseDrugInfoExample eUseDrug) {
        return hyUserUseDrugInfoDao.selectNameByPage(page, eUseDrug);
    }
}
