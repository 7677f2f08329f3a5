/*
 * Its Criteria filters log rows by bargain_id. The plain fields are set and read through getters
 * and setters, apart from the criteria list, so one object can also hold a row's values.
 */
package com.telroza.xiaoerke.modules.haoyun.example;

import java.util.Date;

/**
 * 砍价日志查询条件; selectByInvitationId 以 invitationId 查询, 每行砍价记录 (含砍价人名) 也以本类返回.
 */
public class KjBargainLogExample extends BaseExample<KjBargainLogExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    private String invitationId;    // 邀请id
    private String name;    // 砍价人名称
    private Integer bargainPrice;    // 砍价的价格 单位分
    /**
     * Creation time of the row. The setter stores the Date reference as given and the getter
     * returns it without copying.
     */
    private Date createDate;

    public String getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(String invitationId) {
        this.invitationId = invitationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getBargainPrice() {
        return bargainPrice;
    }

    public void setBargainPrice(Integer bargainPrice) {
        this.bargainPrice = bargainPrice;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Filters on bargain_id, not on the invitationId field above. Setting that field adds no
         * condition to this Criteria.
         */
        public Criteria andBargainIdEqualTo(String value) {
            return addCriterion("bargain_id =", value);
        }
    }
}
