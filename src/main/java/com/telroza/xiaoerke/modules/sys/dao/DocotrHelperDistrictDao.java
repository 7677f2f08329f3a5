/*
 * Provides a MyBatis mapper that looks up the hospital and district a doctor helper belongs to, by
 * the helper's user id.
 */
package com.telroza.xiaoerke.modules.sys.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sys.entity.DocotrHelperDistrict;

/**
 * 医生助手院区DAO接口，表 sys_docotr_helper_district
 */
@MyBatisDao
public interface DocotrHelperDistrictDao {

    DocotrHelperDistrict findHelperByUserId(String sysUserId);
}
