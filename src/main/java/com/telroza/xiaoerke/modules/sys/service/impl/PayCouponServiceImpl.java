/*
 * Spring implementation of PayCouponService over PayCouponDao. Counting and paging pass straight
 * through, and sendYDJCoupon builds and inserts one new coupon row.
 */
package com.telroza.xiaoerke.modules.sys.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.sys.dao.PayCouponDao;
import com.telroza.xiaoerke.modules.sys.entity.PayCoupon;
import com.telroza.xiaoerke.modules.sys.entity.PayCouponExample;
import com.telroza.xiaoerke.modules.sys.enums.CouponStatus;
import com.telroza.xiaoerke.modules.sys.enums.PayCouponBusinessEnum;
import com.telroza.xiaoerke.modules.sys.service.PayCouponService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PayCouponServiceImpl implements PayCouponService {

    @Autowired
    private PayCouponDao payCouponDao;

    @Override
    public int countByExample(PayCouponExample example) {
        return payCouponDao.countByExample(example);
    }

    @Override
    public Page<PayCoupon> findPage(Page<PayCoupon> page, PayCouponExample example) {
        return payCouponDao.findPage(page, example);
    }

    @Override
    public void sendYDJCoupon(String userId, int price, PayCouponBusinessEnum businessType, String source) {
        PayCoupon coupon = new PayCoupon();
        coupon.setId(IdGen.uuid());
        coupon.setUserId(userId);
        coupon.setPrice(price);
        // A null businessType throws NullPointerException here, before anything is inserted.
        coupon.setBusinessType(businessType.getValue());
        coupon.setSource(source);
        // New coupons always start as NOT_USED, stored as 0.
        coupon.setStatus(CouponStatus.NOT_USED.getValue());
        // Stamped with the server clock at the time of the call.
        coupon.setCreateDate(new Date());
        // Each call inserts a fresh row with its own uuid, so calling twice issues two coupons.
        payCouponDao.insertSelective(coupon);
    }
}
