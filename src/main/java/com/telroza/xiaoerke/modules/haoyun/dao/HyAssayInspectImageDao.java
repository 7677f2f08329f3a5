/*
 * Image rows are added one at a time and removed only through an example, so deleting a group of
 * images means building an example that matches them.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyAssayInspectImage;
import com.telroza.xiaoerke.modules.haoyun.example.HyAssayInspectImageExample;

import java.util.List;

@MyBatisDao
public interface HyAssayInspectImageDao {

    int deleteByExample(HyAssayInspectImageExample example);

    int insertSelective(HyAssayInspectImage record);

    List<HyAssayInspectImage> selectByExample(HyAssayInspectImageExample example);
}
