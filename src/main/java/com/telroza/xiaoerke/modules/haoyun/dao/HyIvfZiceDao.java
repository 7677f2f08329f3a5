/*
 * Maps HyIvfZice rows through MyBatis by key or by HyIvfZiceExample criteria, with a paged select.
 * It also reads a HyTCgl row looked up by three codes.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyIvfZice;
import com.telroza.xiaoerke.modules.haoyun.entity.HyTCgl;
import com.telroza.xiaoerke.modules.haoyun.example.HyIvfZiceExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyIvfZiceDao {
    int countByExample(HyIvfZiceExample example);

    int deleteByExample(HyIvfZiceExample example);

    int deleteByPrimaryKey(String id);

    int insert(HyIvfZice record);

    HyTCgl queryHyTCglByCodes(@Param("lcgn")String lcgn,@Param("bmi")String bmi,@Param("age")Integer age);

    int insertSelective(HyIvfZice record);

    List<HyIvfZice> selectByExample(HyIvfZiceExample example);

    HyIvfZice selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") HyIvfZice record, @Param("example") HyIvfZiceExample example);

    int updateByExample(@Param("record") HyIvfZice record, @Param("example") HyIvfZiceExample example);

    int updateByPrimaryKeySelective(HyIvfZice record);

    int updateByPrimaryKey(HyIvfZice record);

    Page<HyIvfZice> selectByExamplePage(Page<HyIvfZice> page, HyIvfZiceExample example);
}
