/*
 * Reads and writes SysUserAccountDetail records through MyBatis and adds queries on them. A
 * SysUserAccountDetailCondition is the shared filter for a paged listing, an unpaged listing and a
 * single Double result. Two further lookups return scheme data, one by doctor id and one by doctor
 * user id.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.beans.SetAccountSchemePriceBean;
import com.telroza.xiaoerke.modules.haoyun.beans.SysUserAccountDetailCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyScheme;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserAccountDetail;
import com.telroza.xiaoerke.modules.haoyun.example.SysUserAccountDetailExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface SysUserAccountDetailDao {

	public Page<SysUserAccountDetailCondition> queryAcccountDetailPageByUserId(Page<SysUserAccountDetail> page, SysUserAccountDetailCondition sysUserAccountDetailCondition);

	public List<SysUserAccountDetailCondition> queryAcccountDetailListByUserId(SysUserAccountDetailCondition sysUserAccountDetailCondition);

    int countByExample(SysUserAccountDetailExample example);

    int deleteByExample(SysUserAccountDetailExample example);

    int deleteByPrimaryKey(String id);

    int insert(SysUserAccountDetail record);

    int insertSelective(SysUserAccountDetail record);

    List<SysUserAccountDetail> selectByExample(SysUserAccountDetailExample example);

    SysUserAccountDetail selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") SysUserAccountDetail record, @Param("example") SysUserAccountDetailExample example);

    int updateByExample(@Param("record") SysUserAccountDetail record, @Param("example") SysUserAccountDetailExample example);

    int updateByPrimaryKeySelective(SysUserAccountDetail record);

    int updateByPrimaryKey(SysUserAccountDetail record);
    
    /**
     * Returns HyScheme entities for a doctorId, while queryProgrammeListByDoctorUserId takes a
     * doctor user id and returns SetAccountSchemePriceBean instead.
     */
    List<HyScheme> queryProgrammeList(String doctorId);
    
    List<SetAccountSchemePriceBean> queryProgrammeListByDoctorUserId(String doctorUserId);

    /**
     * The result is a boxed Double and can be null, so check it before unboxing to double to avoid
     * a NullPointerException.
     */
    Double selectSumAccount(SysUserAccountDetailCondition sysUserAccountDetailCondition);
}
