/*
 * Declares HyHdYudengji handling keyed by openid, a card number check returning boolean, two
 * QR-code getters returning String, and a no-argument checkoutReward call.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyHdYudengji;

public interface HyYdjService {

    String generateOrGetYdjFollowQrCode();

    String generateOrGetYdjRecommendQrCode();

    void checkoutReward();

    void updateLastByOpenId(String openid, HyHdYudengji hyHdYudengji);

    void saveYDJInfo(HyHdYudengji hyHdYudengji);

    boolean haveCardNo(String cardNo);

    HyHdYudengji getByOpenid(String openid);

    HyHdYudengji findByOpenid(String openid);
}
