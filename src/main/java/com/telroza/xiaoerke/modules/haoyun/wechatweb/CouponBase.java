/*
 * Shared base for coupon controllers. It lists one user's coupons a page at a time, newest first,
 * and wraps the page in a success response map. Subclasses get the coupon service injected through
 * the protected field.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.sys.entity.PayCoupon;
import com.telroza.xiaoerke.modules.sys.entity.PayCouponExample;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.PayCouponService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 优惠券 Controller 公共部分
 */
public class CouponBase {

    /**
     * Protected so that subclass controllers can use the injected service directly.
     */
    @Autowired
    protected PayCouponService payCouponService;

    /**
     * 用户的优惠券列表（新的在前）
     * @param status CouponStatus 的值，为空时不限状态
     * @param pageNo 页码，默认1
     * @param pageSize 页大小，默认10
     */
    public Map<String, Object> getList(Integer status, Integer pageNo, Integer pageSize, User user) {
        PayCouponExample example = new PayCouponExample();
        // The user must not be null; its id always filters the results.
        PayCouponExample.Criteria criteria = example.createCriteria().andUserIdEqualTo(user.getId());
        if (status != null) {
            criteria.andStatusEqualTo(status);
        }
        // Sorts by the create_date column, so the newest coupons come first.
        example.setOrderByClause("create_date desc");
        // Missing page number or size defaults to page 1 with 10 items.
        Page<PayCoupon> page = payCouponService.findPage(new Page<PayCoupon>(pageNo == null ? 1 : pageNo,
                pageSize == null ? 10 : pageSize), example);
        // The response carries the success marker and the page details from the Page object.
        return ResponseMapBuilder.newBuilder().putSuccess().putPageInfo(page).getResult();
    }
}
