/*
 * Maps user label links for MyBatis: example-driven and primary-key reads and writes, plus two
 * joined reads. Those joined reads filter on user labels and on top- and sub-category labels at
 * once, with one criteria object for each table. The caller builds all three criteria and passes
 * them together.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyPatientLabelVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserLabelVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserLabel;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelSubCategoryExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelTopCategoryExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserLabelExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyUserLabelDao {
    int countByExample(HyUserLabelExample example);

    int deleteByExample(HyUserLabelExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyUserLabel record);

    int insertSelective(HyUserLabel record);

    List<HyUserLabel> selectByExample(HyUserLabelExample example);

    HyUserLabel selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyUserLabel record, @Param("example") HyUserLabelExample example);

    int updateByExample(@Param("record") HyUserLabel record, @Param("example") HyUserLabelExample example);

    int updateByPrimaryKeySelective(HyUserLabel record);

    int updateByPrimaryKey(HyUserLabel record);

    /**
     * Each criteria object is bound under its own name, eUserLabel, eTopLabel and eSubLabel, and
     * the statement must use those names to apply each filter to its table.
     */
    List<HyUserLabelVo> selectVoByExample(@Param("eUserLabel")HyUserLabelExample userLabelExample,@Param("eTopLabel")HyLabelTopCategoryExample topLabelExample,
                                          @Param("eSubLabel")HyLabelSubCategoryExample subLabelExample);

    /**
     * Takes the same three named criteria as selectVoByExample plus a userId, and returns
     * patient-label view rows instead of label view rows.
     */
    List<HyPatientLabelVo> selectLabelPatient(@Param("userId")String userId,@Param("eUserLabel")HyUserLabelExample userLabelExample,@Param("eTopLabel")HyLabelTopCategoryExample topLabelExample,
                                              @Param("eSubLabel")HyLabelSubCategoryExample subLabelExample);
}
