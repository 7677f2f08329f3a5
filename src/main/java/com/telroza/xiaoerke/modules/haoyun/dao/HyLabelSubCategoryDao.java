/*
 * Maps HyLabelSubCategory rows through MyBatis by key or by HyLabelSubCategoryExample criteria,
 * and lists rows for an order id.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelSubCategory;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelSubCategoryExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyLabelSubCategoryDao {

    List<HyLabelSubCategory> queryUserLabelByOrderId(String orderId);

    int countByExample(HyLabelSubCategoryExample example);

    int deleteByExample(HyLabelSubCategoryExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyLabelSubCategory record);

    int insertSelective(HyLabelSubCategory record);

    List<HyLabelSubCategory> selectByExample(HyLabelSubCategoryExample example);

    HyLabelSubCategory selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyLabelSubCategory record, @Param("example") HyLabelSubCategoryExample example);

    int updateByExample(@Param("record") HyLabelSubCategory record, @Param("example") HyLabelSubCategoryExample example);

    int updateByPrimaryKeySelective(HyLabelSubCategory record);

    int updateByPrimaryKey(HyLabelSubCategory record);
}
