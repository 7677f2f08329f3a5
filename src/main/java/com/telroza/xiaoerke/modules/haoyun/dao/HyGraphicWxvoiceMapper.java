/*
 * Declares the MyBatis mapper for HyGraphicWxvoice rows. It has no primary-key methods, so every
 * select, update, count and delete goes through a HyGraphicWxvoiceExample. Reads and whole-row
 * updates come in pairs that either include or leave out the large-object columns.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicWxvoice;
import com.telroza.xiaoerke.modules.haoyun.example.HyGraphicWxvoiceExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyGraphicWxvoiceMapper {
    int countByExample(HyGraphicWxvoiceExample example);

    int deleteByExample(HyGraphicWxvoiceExample example);

    int insert(HyGraphicWxvoice record);

    int insertSelective(HyGraphicWxvoice record);

    /**
     * Loads the large-object columns as well; the plain selectByExample below skips them, which
     * keeps list reads lighter.
     */
    List<HyGraphicWxvoice> selectByExampleWithBLOBs(HyGraphicWxvoiceExample example);

    List<HyGraphicWxvoice> selectByExample(HyGraphicWxvoiceExample example);

    int updateByExampleSelective(@Param("record") HyGraphicWxvoice record, @Param("example") HyGraphicWxvoiceExample example);

    /**
     * Writes the large-object columns too, whereas updateByExample leaves them alone; choose the
     * form that matches the columns the record actually carries.
     */
    int updateByExampleWithBLOBs(@Param("record") HyGraphicWxvoice record, @Param("example") HyGraphicWxvoiceExample example);

    int updateByExample(@Param("record") HyGraphicWxvoice record, @Param("example") HyGraphicWxvoiceExample example);
}
