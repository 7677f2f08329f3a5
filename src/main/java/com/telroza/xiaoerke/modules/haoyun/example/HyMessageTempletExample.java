/*
 * Defines no column filters, so its Criteria groups stay empty and only ordering and distinct
 * apply.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyMessageTempletExample extends BaseExample<HyMessageTempletExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
