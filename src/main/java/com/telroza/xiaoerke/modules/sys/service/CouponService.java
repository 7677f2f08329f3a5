/*
 * Declares coupon operations: creating, updating and using coupons, and counting or listing a
 * user's coupons by module or by hospital, doctor and business type.
 */
package com.telroza.xiaoerke.modules.sys.service;

import com.alibaba.fastjson.JSONArray;
import com.telroza.xiaoerke.modules.coupon.entity.CouponBusinessEnum;

import java.util.Map;

/*
* 优惠券接口
* */
public interface CouponService {

    /*
    * 生成优惠券
    * */
    public Map<String,String> createCoupon(String couponPrice,CouponBusinessEnum type,String hospitalId,String userId,String source);
    /**
     * General form of coupon creation, where module, plan and the condition fields come from the
     * caller instead of being fixed.
     */
    public Map<String,String> createCoupon(String couponPrice,String module,String plan,String userId,String condition1,String condition2,String url,String total,String source);
    /*
    * 处理优惠券
    * */
    public Map<String,String> updateCoupon(String id,String status);
    /*
    * 使用优惠券
    * */
    public Map<String,String> usecoupon(String couponId,String condition2);
    /**
     * Same as the two-argument form but also carries the order id and price; in the implementation
     * it goes to a separate endpoint.
     */
    public Map<String,String> usecoupon(String couponId,String condition2,String orderId,String price);
    /*
    * 查询优惠券数量
    * */
    public int queryPriceNum(String userId, String hospitalId, String doctorId,CouponBusinessEnum type);
    /*
    * 查询优惠券
    * */
    public JSONArray queryPriceCoupon(String userId, String hospitalId, String doctorId,CouponBusinessEnum type);
    /*
    * 查询管理（MANAGE）、问答（INTERLOCUTION）优惠券数量
    * */
    public int queryGuanliNum(String userId, String hospitalId, String doctorId);
    public int queryWendaNum(String userId, String hospitalId, String doctorId);

    /**
     * Counts or lists a user's coupons within one module, each through its own remote endpoint.
     */
    public int queryCouponNum(String userId, String module);
    public JSONArray queryCouponByUserId(String userId,String module);
    public JSONArray queryEffectiveCoupon(String userId,String module);

}
