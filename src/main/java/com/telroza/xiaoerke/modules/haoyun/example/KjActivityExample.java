/*
 * Query holder whose Criteria adds no columns, leaving only what GeneratedCriteria itself offers.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class KjActivityExample extends BaseExample<KjActivityExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
