/*
 * Mapper for lab test records: id-based insert, read, update and delete, example lists, and a
 * paged queryList that returns HyAssayInspectBean rows rather than plain entities.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyAssayInspectBean;
import com.telroza.xiaoerke.modules.haoyun.beans.HyAssayInspectCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyAssayInspect;
import com.telroza.xiaoerke.modules.haoyun.example.HyAssayInspectExample;

import java.util.List;

@MyBatisDao
public interface HyAssayInspectDao {

    /**
     * Affected row count; 0 when no row had the id.
     */
    int deleteByPrimaryKey(String id);

    int insertSelective(HyAssayInspect record);

    List<HyAssayInspect> selectByExample(HyAssayInspectExample example);

    /**
     * Null when the id matches nothing.
     */
    HyAssayInspect selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(HyAssayInspect record);

    /**
     * 按用户和检查项编码分页查询化验检查
     */
    Page<HyAssayInspectBean> queryList(Page<HyAssayInspectBean> page, HyAssayInspectCondition condition);
}
