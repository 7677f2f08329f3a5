/*
 * Provides a MyBatis mapper for coupons that counts and pages rows through PayCouponExample
 * criteria and offers a selective insert.
 */
package com.telroza.xiaoerke.modules.sys.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sys.entity.PayCoupon;
import com.telroza.xiaoerke.modules.sys.entity.PayCouponExample;

import org.apache.ibatis.annotations.Param;

/**
 * 优惠券DAO接口，表 pay_coupon
 */
@MyBatisDao
public interface PayCouponDao {

    /**
     * Counts the rows matching the example's criteria; for example, andUserIdEqualTo plus
     * andStatusEqualTo counts one user's coupons in one status.
     */
    int countByExample(PayCouponExample example);

    /**
     * 按 example 的条件与排序分页查询（参数名 page、example）
     */
    Page<PayCoupon> findPage(@Param("page") Page<PayCoupon> page, @Param("example") PayCouponExample example);

    /**
     * Takes a PayCoupon record and returns the number of rows inserted.
     */
    int insertSelective(PayCoupon record);
}
