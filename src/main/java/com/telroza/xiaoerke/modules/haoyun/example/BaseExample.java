/*
 * Keeps the settings shared by every Example: ORDER BY text, a DISTINCT flag and the list of
 * criteria groups. The self-bounded type parameter lets or() and createCriteria() return the
 * subclass's own Criteria, so its and* methods chain without casts. Only subclasses create groups,
 * through newCriteria. Calling or() always stores the new group, and clear() empties the list and
 * resets ordering and distinct so one instance can be reused.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成器式 Example 的公共部分: oredCriteria 中各组条件以 or 相连, 组内条件以 and 相连.
 */
public abstract class BaseExample<C extends GeneratedCriteria<C>> {
    protected String orderByClause;

    protected boolean distinct;

    protected List<C> oredCriteria = new ArrayList<C>();

    public String getOrderByClause() {
        return orderByClause;
    }

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    public List<C> getOredCriteria() {
        return oredCriteria;
    }

    /**
     * Appends the given group as is, with no duplicate check, so adding the same group twice
     * stores it twice.
     */
    public void or(C criteria) {
        oredCriteria.add(criteria);
    }

    public C or() {
        C criteria = newCriteria();
        oredCriteria.add(criteria);
        return criteria;
    }

    /** 第一次调用时加入 oredCriteria, 之后返回的条件组需自行 or(criteria) 加入 */
    public C createCriteria() {
        C criteria = newCriteria();
        if (oredCriteria.isEmpty()) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    protected abstract C newCriteria();

    public void clear() {
        oredCriteria.clear();
        orderByClause = null;
        distinct = false;
    }
}
