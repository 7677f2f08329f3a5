/*
 * MyBatis mapper for SxCaseMaterialParent records. The same entity type serves as the filter for
 * both the paged and the unpaged query, alongside insert and selective update.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseMaterialParent;

import java.util.List;

import org.springframework.stereotype.Repository;

@MyBatisDao
@Repository
public interface SxCaseMaterialParentDao {
    /**
     * findPage returns one page of matches under the given Page settings, while findCondition
     * returns every match as a plain list.
     */
    Page<SxCaseMaterialParent> findPage(Page<SxCaseMaterialParent> page, SxCaseMaterialParent caseMaterialParent);

    int insert(SxCaseMaterialParent caseMaterialParent);

    int updateByPrimaryKeySelective(SxCaseMaterialParent caseMaterialParent);

    List<SxCaseMaterialParent> findCondition(SxCaseMaterialParent caseMaterialParent);
}
