/*
 * Read-only transactional dictionary service built on CrudService and SXDictDao; get looks up a
 * row through findList with an id-only condition.
 */
package com.telroza.xiaoerke.modules.sys.service;

import com.telroza.xiaoerke.common.service.CrudService;
import com.telroza.xiaoerke.modules.sxzz.dao.SXDictDao;
import com.telroza.xiaoerke.modules.sys.entity.Dict;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 字典（表 sys_dict，与 SXDictService 共用 SXDictDao）
 */
@Service
@Transactional(readOnly = true)
public class DictService extends CrudService<SXDictDao, Dict> {

    /**
     * 按 id 查询；id 为空或不存在时为 null
     */
    public Dict get(String id) {
        // Returns early so a null or empty id never reaches findList as the only condition.
        if (id == null || id.isEmpty()) {
            return null;
        }
        Dict condition = new Dict();
        condition.setId(id);
        List<Dict> list = dao.findList(condition);
        // Only the first row is kept; a null or empty list gives null.
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
