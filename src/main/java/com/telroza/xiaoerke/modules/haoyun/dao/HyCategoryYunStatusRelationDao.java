/*
 * Read-only mapper with a single query: relation rows matching the example, or an empty list
 * rather than null when none match.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCategoryYunStatusRelation;
import com.telroza.xiaoerke.modules.haoyun.example.HyCategoryYunStatusRelationExample;

import java.util.List;

@MyBatisDao
public interface HyCategoryYunStatusRelationDao {

    List<HyCategoryYunStatusRelation> selectByExample(HyCategoryYunStatusRelationExample example);
}
