/*
 * Looks up one DoctorVo through MyBatis, either by user id or by phone.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;

@MyBatisDao
public interface SysUserDoctorDao {
    DoctorVo getDoctorByUserId(String id);

    DoctorVo getDoctorByPhone(String phone);

}
