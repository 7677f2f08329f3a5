/*
 * Maps HyLabelTopCategory rows through MyBatis by key or by HyLabelTopCategoryExample criteria.
 * Two further queries return HyLabelTopCategoryVo lists and take both a top-category and a
 * sub-category example, so one call carries filters for both levels.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyLabelTopCategoryVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelTopCategory;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelSubCategoryExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelTopCategoryExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyLabelTopCategoryDao {
    int countByExample(HyLabelTopCategoryExample example);

    int deleteByExample(HyLabelTopCategoryExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyLabelTopCategory record);

    int insertSelective(HyLabelTopCategory record);

    List<HyLabelTopCategory> selectByExample(HyLabelTopCategoryExample example);

    HyLabelTopCategory selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyLabelTopCategory record, @Param("example") HyLabelTopCategoryExample example);

    int updateByExample(@Param("record") HyLabelTopCategory record, @Param("example") HyLabelTopCategoryExample example);

    int updateByPrimaryKeySelective(HyLabelTopCategory record);

    int updateByPrimaryKey(HyLabelTopCategory record);

    List<HyLabelTopCategoryVo> selectVoByExample(@Param("eTopLabel")HyLabelTopCategoryExample topLabelEXample,@Param("eSubLabel")HyLabelSubCategoryExample subcategoryExample);

    /**
     * Takes the same parameter names and types as selectVoByExample but is a separate mapped
     * statement.
     */
    List<HyLabelTopCategoryVo> selectPatiensVoByExample(@Param("eTopLabel")HyLabelTopCategoryExample hyLabelTopCategoryExample,@Param("eSubLabel")HyLabelSubCategoryExample hyLabelSubCategoryExample);
}
