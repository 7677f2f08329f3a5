/*
 * Second level of the case material classification: each subcategory has a name, a sort value and
 * a reference to its HyCaseTopCategory.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import java.util.List;

/**
 * 病历资料子类
 */
public class HyCaseSubCategory extends DataEntity<HyCaseSubCategory> {
    private HyCaseTopCategory topCategory;
    private String name;
    private String orderby;
    /**
     * setIds keeps the list passed in rather than a copy, so adding to that list later also
     * changes what getIds returns.
     */
    private List<String> ids;//按id查询

    public HyCaseTopCategory getTopCategory() {
        return topCategory;
    }

    public void setTopCategory(HyCaseTopCategory topCategory) {
        this.topCategory = topCategory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
