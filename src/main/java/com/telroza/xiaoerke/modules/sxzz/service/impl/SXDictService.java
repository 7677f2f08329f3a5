/*
 * Dictionary service built on CrudService. Save and delete evict the "dictMap" cache entry after
 * the parent writes, so cached dictionary lookups refresh on next use.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.common.service.CrudService;
import com.telroza.xiaoerke.common.utils.CacheUtils;
import com.telroza.xiaoerke.modules.sxzz.dao.SXDictDao;
import com.telroza.xiaoerke.modules.sys.entity.Dict;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class SXDictService extends CrudService<SXDictDao, Dict> {
    public List<String> findTypeList() {
        // An empty Dict is passed as the criteria, so no filter fields are set.
        return dao.findTypeList(new Dict());
    }

    @Override
    public void save(Dict dict) {
        super.save(dict);
        CacheUtils.remove("dictMap");
    }

    @Override
    public void delete(Dict dict) {
        super.delete(dict);
        CacheUtils.remove("dictMap");
    }
}
