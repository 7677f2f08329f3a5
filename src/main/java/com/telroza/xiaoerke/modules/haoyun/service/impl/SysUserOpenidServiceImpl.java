/*
 * Looks up and stores rows that link a system user to an openid, through the example-criteria DAO.
 * Every lookup builds a criteria object, runs it through findByExample and returns the first row
 * or null, so callers never see more than one match. saveRecord and updateRecord stamp the create
 * or update date themselves. They report success only when exactly one row was affected.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.dao.SysUserOpenidDao;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserOpenid;
import com.telroza.xiaoerke.modules.haoyun.example.SysUserOpenidExample;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserOpenidService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysUserOpenidServiceImpl implements SysUserOpenidService {
    @Autowired
    SysUserOpenidDao sysUserOpenidDao;


    /**
     * Unlike the other two lookups, this one does not filter on the delete flag and does not
     * reject a null or blank userId. When several rows match, the first in DAO order is returned.
     */
    @Override
    public SysUserOpenid queryByUserId(String userId){
        SysUserOpenidExample example = new SysUserOpenidExample();
        example.createCriteria()
                .andSysUserIdEqualTo(userId);
        List<SysUserOpenid> list = findByExample(example);
        if(list!=null && list.size()!=0){
            return list.get(0);
        }else {
            return null;
        }
    }


    /**
     * 根据查询条件获得列表
     * @param example 查询条件
     * @return
     */
    public  List<SysUserOpenid> findByExample(SysUserOpenidExample example){
        return sysUserOpenidDao.selectByExample(example);
    }

    public boolean saveRecord(SysUserOpenid record){
        if(record==null){
            return false;
        }

        // Any id already on the record is overwritten with a freshly generated one, so this method
        // only ever inserts.
        record.setId(IdGen.vestaId());

        record.setCreateDate(new Date());

        // Any affected-row count other than 1 is reported as false rather than thrown.
        int saveFlag = sysUserOpenidDao.insertSelective(record);

        if(saveFlag != 1){
            return false;
        }

        return true;

    }

    public boolean updateRecord(SysUserOpenid record) {
        // The update is keyed on the primary key, so an id is required; a whitespace-only id is
        // rejected the same as null.
        if(record==null || record.getId() == null || record.getId().trim().length()==0){
            return false;
        }


        record.setUpdateDate(new Date());

        int saveFlag = sysUserOpenidDao.updateByPrimaryKeySelective(record);

        if(saveFlag != 1){
            return false;
        }

        return true;
    }

    public SysUserOpenid queryByUserIdAndModuleCode(String userId, String moduleCode) {
        if(userId==null || userId.trim().length()==0 || moduleCode==null || moduleCode.trim().length()==0){
            return null;
        }

        SysUserOpenidExample example = new SysUserOpenidExample();
        // The conditions are ANDed in one criteria, and delete flag "0" keeps soft-deleted links
        // out.
        example.createCriteria()
                .andDelFlagEqualTo("0")
                .andModuleCodeEqualTo(moduleCode)
                .andSysUserIdEqualTo(userId);
        List<SysUserOpenid> list = findByExample(example);
        if(list!=null && list.size()!=0){
            return list.get(0);
        }else {
            return null;
        }
    }

    public SysUserOpenid queryByOpenId(String openId) {
        if(openId==null || openId.trim().length()==0){
            return null;
        }

        SysUserOpenidExample example = new SysUserOpenidExample();
        // Only rows with delete flag "0" are searched; blank or null openIds return null before
        // any query.
        example.createCriteria()
                .andDelFlagEqualTo("0")
                .andOpenidEqualTo(openId);
        List<SysUserOpenid> list = findByExample(example);
        if(list!=null && list.size()!=0){
            return list.get(0);
        }else {
            return null;
        }
    }
}
