/*
 * Declares MyBatis mapper calls that look up, save and delete keyword-role entries held in
 * OperationPromotionVo, with queries taking the Vo as their criteria.
 */
package com.telroza.xiaoerke.modules.consult.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.consult.entity.OperationPromotionVo;

import java.util.List;

@MyBatisDao
public interface OperationPromotionDao {


    List<OperationPromotionVo> findKeywordRoleList(OperationPromotionVo operationPromotionVo);

    List<OperationPromotionVo> findKeywordRoleByInfo(OperationPromotionVo operationPromotionVo);

    /**
     * Returns void, so callers get no affected row count.
     */
    void saveKeywordRole(OperationPromotionVo operationPromotionVo);

    /**
     * Takes no filter.
     */
    List<OperationPromotionVo> getAllRoleListByKeyword();

    void deleteKeywordRole(OperationPromotionVo operationPromotionVo);
}
