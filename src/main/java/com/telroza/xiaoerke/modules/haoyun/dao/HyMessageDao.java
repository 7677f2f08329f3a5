/*
 * Maps HyMessage rows through MyBatis by key or by HyMessageExample criteria. It also reads them
 * as HyMessageVo objects, either as a full list or one page at a time.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.HyMessageVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyMessage;
import com.telroza.xiaoerke.modules.haoyun.example.HyMessageExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyMessageDao {
    int countByExample(HyMessageExample example);

    int deleteByExample(HyMessageExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyMessage record);

    int insertSelective(HyMessage record);

    List<HyMessage> selectByExample(HyMessageExample example);

    HyMessage selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyMessage record, @Param("example") HyMessageExample example);

    int updateByExample(@Param("record") HyMessage record, @Param("example") HyMessageExample example);

    int updateByPrimaryKeySelective(HyMessage record);

    int updateByPrimaryKey(HyMessage record);

    Page<HyMessageVo> findByPage(Page<HyMessageVo> page, HyMessageExample hyMessageExample);

    /**
     * Takes the same criteria type as selectByExample but maps the results to HyMessageVo.
     */
    List<HyMessageVo> selectVoByExample(HyMessageExample example);
}
