/*
 * Collects the conditions of one group and is extended by each table's Criteria, whose and*
 * methods call the three addCriterion overloads. The overload chosen fixes the Criterion shape: a
 * condition alone gives a no-value test such as "is null", one value gives a single or list test,
 * and two values give a between test.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组以 and 相连的条件, condition 为 "列名 操作符" 形式的 SQL 片段.
 */
public abstract class GeneratedCriteria<C extends GeneratedCriteria<C>> {
    protected List<Criterion> criteria = new ArrayList<Criterion>();

    /**
     * Reports false for a freshly created group that has nothing added.
     */
    public boolean isValid() {
        return criteria.size() > 0;
    }

    public List<Criterion> getAllCriteria() {
        return criteria;
    }

    /**
     * Both getters return the same live list, not a copy.
     */
    public List<Criterion> getCriteria() {
        return criteria;
    }

    @SuppressWarnings("unchecked")
    protected C add(Criterion criterion) {
        criteria.add(criterion);
        return (C) this;
    }

    protected C addCriterion(String condition) {
        return add(new Criterion(condition, null, null));
    }

    protected C addCriterion(String condition, Object value) {
        if (value == null) {
            throw new RuntimeException("Value for " + condition + " cannot be null");
        }
        return add(new Criterion(condition, value, null));
    }

    protected C addCriterion(String condition, Object value1, Object value2) {
        if (value1 == null || value2 == null) {
            throw new RuntimeException("Between values for " + condition + " cannot be null");
        }
        return add(new Criterion(condition, value1, value2));
    }
}
