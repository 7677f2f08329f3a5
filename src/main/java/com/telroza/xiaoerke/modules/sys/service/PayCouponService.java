package com.telroza.xiaoerke.modules.sys.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.sys.entity.PayCoupon;
import com.telroza.xiaoerke.modules.sys.entity.PayCouponExample;
import com.telroza.xiaoerke.modules.sys.enums.PayCouponBusinessEnum;

/**
 * 优惠券
 */
public interface PayCouponService {

    int countByExample(PayCouponExample example);

    /**
     * 按条件分页查询优惠券
     */
    Page<PayCoupon> findPage(Page<PayCoupon> page, PayCouponExample example);

    /**
     * 发放一张预登记活动的优惠券
     * @param userId 用户id
     * @param price 面额（分）
     * @param businessType 适用业务
     * @param source 来源
     */
    void sendYDJCoupon(String userId, int price, PayCouponBusinessEnum businessType, String source);
}
