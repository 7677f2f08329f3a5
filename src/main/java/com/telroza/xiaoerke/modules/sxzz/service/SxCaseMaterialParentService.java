/*
 * Declares paging, lookup by id, and insert and update for SxCaseMaterialParent records, with each
 * write returning an SxCaseMaterialParent. It also declares a step that fills a parent from a list
 * of SxCaseMaterial items.
 */
package com.telroza.xiaoerke.modules.sxzz.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseMaterial;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseMaterialParent;

import java.util.List;

/**
 * 用户病例材料类
 */
public interface SxCaseMaterialParentService {

    Page<SxCaseMaterialParent> findPage(Page<SxCaseMaterialParent> page, SxCaseMaterialParent sxCaseMaterialParent);

    SxCaseMaterialParent addSxCaseMaterialParent(SxCaseMaterialParent sxCaseMaterialParent);

    SxCaseMaterialParent updateSxCaseMaterialParent(SxCaseMaterialParent sxCaseMaterialParent);

    /**
     * Returns void, so its effect is visible only through the parent object passed in.
     */
    void fillParentInfoByMaterials(List<SxCaseMaterial> materials, SxCaseMaterialParent sxCaseMaterialParent);

    SxCaseMaterialParent findById(String id);
}
