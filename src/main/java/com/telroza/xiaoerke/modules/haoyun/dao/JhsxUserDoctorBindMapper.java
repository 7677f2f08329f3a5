/*
 * Declares the MyBatis data access for JhsxUserDoctorBind rows. It offers criteria-driven count,
 * delete, select and update through JhsxUserDoctorBindExample, reads and writes by a String id,
 * and two extra queries: one returns User records and one returns a paged list of
 * JhsxUserDoctorBindBean.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.JhsxUserDoctorBindBean;
import com.telroza.xiaoerke.modules.haoyun.entity.JhsxUserDoctorBind;
import com.telroza.xiaoerke.modules.haoyun.entity.JhsxUserDoctorBindExample;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface JhsxUserDoctorBindMapper {
    int countByExample(JhsxUserDoctorBindExample example);

    int deleteByExample(JhsxUserDoctorBindExample example);

    int deleteByPrimaryKey(String id);

    int insert(JhsxUserDoctorBind record);

    int insertSelective(JhsxUserDoctorBind record);

    List<JhsxUserDoctorBind> selectByExample(JhsxUserDoctorBindExample example);

    /**
     * MyBatis yields null here when no row has the given id.
     */
    JhsxUserDoctorBind selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") JhsxUserDoctorBind record, @Param("example") JhsxUserDoctorBindExample example);

    int updateByExample(@Param("record") JhsxUserDoctorBind record, @Param("example") JhsxUserDoctorBindExample example);

    int updateByPrimaryKeySelective(JhsxUserDoctorBind record);

    int updateByPrimaryKey(JhsxUserDoctorBind record);

    List<User> queryDoctorList();
    /**
     * Takes the Page to fill together with a JhsxUserDoctorBindBean used as the filter, and
     * returns the Page type rather than a plain list.
     */
    Page<JhsxUserDoctorBindBean> queryPage(Page<JhsxUserDoctorBindBean> page, JhsxUserDoctorBindBean record);
}
