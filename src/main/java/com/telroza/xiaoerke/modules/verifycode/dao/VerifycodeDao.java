/*
 * MyBatis mapper for stored verification-code records; the service uses it to count today's codes
 * per target or remark, insert, look up, update and invalidate codes by type and target.
 */
package com.telroza.xiaoerke.modules.verifycode.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.verifycode.entity.SysVerifycode;

@MyBatisDao
public interface VerifycodeDao {
    int invalidByStypeAndMobile(String stype,
            String mobile);

    int insert(SysVerifycode record);

    SysVerifycode findMobileCodeByStypeAndMobile(String stype,
            String mobile);

    Integer findTodayMobileCount(String stype,
            String mobile);

    int updateByPrimaryKey(SysVerifycode record);

    Integer findTodayRemarkCount(String remarks);
}
