/*
 * Declares two MyBatis lookups keyed by an openid string.
 */
package com.telroza.xiaoerke.modules.consult.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;

@MyBatisDao
public interface ConsultPayUserDao {
    /**
     * Returns Integer, so it may be null rather than zero.
     */
    Integer umbrellaCheck(String openid);
    Integer CheckInsuranceByOpenid(String openid);
}
