/*
 * Declares MyBatis mapper calls that find, insert, update and delete OperationPromotionTemplateVo
 * records, with queries filtered by a template Vo.
 */
package com.telroza.xiaoerke.modules.consult.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.consult.entity.OperationPromotionTemplateVo;

import java.util.List;

@MyBatisDao
public interface OperationPromotionTemplateDao {
    List<OperationPromotionTemplateVo> findTemplateListByInfo(OperationPromotionTemplateVo operationPromotionTemplateVo);

    /**
     * Takes a String id as the key and returns the affected row count.
     */
    int deleteByPrimaryKey(String id);

    int insertSelective(OperationPromotionTemplateVo operationPromotionTemplateVo);


    int updateByPrimaryKeySelective(OperationPromotionTemplateVo operationPromotionTemplateVo);


}
