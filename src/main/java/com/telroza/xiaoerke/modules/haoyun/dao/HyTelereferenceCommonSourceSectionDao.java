/*
 * Reads the HyTelereferenceCommonSourceSection rows that match the fields set on a
 * HyTelereferenceCommonSourceSectionCondition, and MyBatis supplies the implementation from the
 * mapped statement named findSectionByCondition.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyTelereferenceCommonSourceSectionCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyTelereferenceCommonSourceSection;

import java.util.List;

/**
 * haoyun 转诊来源
 */
@MyBatisDao
public interface HyTelereferenceCommonSourceSectionDao {

    List<HyTelereferenceCommonSourceSection> findSectionByCondition(HyTelereferenceCommonSourceSectionCondition HyTelereferenceCommonSourceSectionCondition);

}
