/*
 * Maps referral records for MyBatis: example-driven and primary-key reads and writes, two doctor
 * lists returned as system users, and two paged reads. One paged read filters by a referral bean
 * and the other by a condition object.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.JhsxReferralBean;
import com.telroza.xiaoerke.modules.haoyun.beans.JhsxReferralCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.JhsxReferral;
import com.telroza.xiaoerke.modules.haoyun.entity.JhsxReferralExample;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface JhsxReferralMapper {
    int countByExample(JhsxReferralExample example);

    int deleteByExample(JhsxReferralExample example);

    int deleteByPrimaryKey(String id);

    /**
     * Takes no argument and returns system User rows; which doctors count as outside is decided in
     * the mapped statement.
     */
    List<User> queryOutDoctorList();

    List<User> queryInnerDoctorList();

    int insert(JhsxReferral record);

    int insertSelective(JhsxReferral record);

    List<JhsxReferral> selectByExample(JhsxReferralExample example);

    JhsxReferral selectByPrimaryKey(String id);

    Page<JhsxReferralBean> queryPage(Page<JhsxReferralBean> page, JhsxReferralBean jhsxReferralBean);

    /**
     * Filters with a separate condition type, not the bean used by queryPage, so the two pages can
     * be given different filters.
     */
    Page<JhsxReferralBean> queryDoctorHistoryPage(Page<JhsxReferralBean> page, JhsxReferralCondition condition);

    int updateByExampleSelective(@Param("record") JhsxReferral record, @Param("example") JhsxReferralExample example);

    int updateByExample(@Param("record") JhsxReferral record, @Param("example") JhsxReferralExample example);

    int updateByPrimaryKeySelective(JhsxReferral record);

    int updateByPrimaryKey(JhsxReferral record);
}
