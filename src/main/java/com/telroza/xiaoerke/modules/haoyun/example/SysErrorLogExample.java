/*
 * Query holder whose Criteria declares no conditions, so filtering relies only on inherited
 * GeneratedCriteria methods.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

public class SysErrorLogExample extends BaseExample<SysErrorLogExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
