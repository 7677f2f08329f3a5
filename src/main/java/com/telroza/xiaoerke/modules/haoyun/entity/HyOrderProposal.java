/*
 * Links an order to one chosen proposal by id and keeps the proposal's name next to it. It also
 * carries an orderIds array used as a query filter. All values are strings with no checks.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 会诊订单选择的建议
 */
public class HyOrderProposal extends DataEntity<HyOrderProposal> {
    private String orderId;
    private String proposalId;
    /**
     * The name is stored alongside the id, so if the proposal is renamed this copy keeps the old
     * text until it is set again.
     */
    private String proposalName;
    /**
     * The array is stored and returned by reference, so changes a caller makes to it after
     * setOrderIds also show in this entity; null and empty arrays are both accepted.
     */
    private String[] orderIds;//按订单id查询

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProposalId() {
        return proposalId;
    }

    public void setProposalId(String proposalId) {
        this.proposalId = proposalId;
    }

    public String getProposalName() {
        return proposalName;
    }

    public void setProposalName(String proposalName) {
        this.proposalName = proposalName;
    }

    public String[] getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String[] orderIds) {
        this.orderIds = orderIds;
    }
}
