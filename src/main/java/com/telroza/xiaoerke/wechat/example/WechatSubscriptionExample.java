/*
 * Query example for subscriptions. Its Criteria extends GeneratedCriteria directly and adds only
 * an equality filter on code, which returns itself for chaining.
 */
package com.telroza.xiaoerke.wechat.example;

import com.telroza.xiaoerke.modules.haoyun.example.BaseExample;
import com.telroza.xiaoerke.modules.haoyun.example.GeneratedCriteria;

public class WechatSubscriptionExample extends BaseExample<WechatSubscriptionExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andCodeEqualTo(String value) {
            return addCriterion("code =", value);
        }
    }
}
