/*
 * Office tree operations sit on the generic TreeService. Listings are served from SXUserUtils
 * instead of the DAO, and every save or delete also evicts the "officeList" cache entry.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.common.service.TreeService;
import com.telroza.xiaoerke.modules.sxzz.dao.SXOfficeDao;
import com.telroza.xiaoerke.modules.sxzz.utils.SXUserUtils;
import com.telroza.xiaoerke.modules.sys.entity.Office;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class SXOfficeService extends TreeService<SXOfficeDao, Office> {

    public List<Office> findAll(){
        return SXUserUtils.getOfficeList();
    }

    /**
     * A null flag is treated as false, which returns the regular office list.
     */
    public List<Office> findList(Boolean isAll){
        if (isAll != null && isAll){
            return SXUserUtils.getOfficeAllList();
        }else{
            return SXUserUtils.getOfficeList();
        }
    }


    @Override
    @Transactional(readOnly = true)
    public List<Office> findList(Office office) {

        // Appending "%" turns parentIds into a prefix pattern for the LIKE query. This mutates the
        // caller's Office object, so calling twice gives "ids%%".
        office.setParentIds(office.getParentIds()+"%");

        return dao.findByParentIdsLike(office);
    }

    @Override
    @Transactional(readOnly = false)
    public void save(Office office) {
        super.save(office);
        // Eviction happens only after super.save returns, so a failed save leaves the cache
        // untouched.
        SXUserUtils.removeCache("officeList");
    }

    @Override
    @Transactional(readOnly = false)
    public void delete(Office office) {
        super.delete(office);
        SXUserUtils.removeCache("officeList");
    }

}
