/*
 * Has no column filters, so only BaseExample's ordering and distinct settings shape its queries.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyInspectExample extends BaseExample<HyInspectExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
