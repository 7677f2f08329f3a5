/*
 * Has no column filters; its queries differ only by BaseExample's ordering and distinct settings.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class HyYunTopStatusExample extends BaseExample<HyYunTopStatusExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
