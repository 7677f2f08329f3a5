package com.telroza.xiaoerke.modules.haoyun.beans;

/**
 * 医生按标签查看的患者.
 */
public class HyPatientLabelVo {
    private String orderId;
    private String labelId;
    private String labelName;
    private String topLabelName;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getTopLabelName() {
        return topLabelName;
    }

    public void setTopLabelName(String topLabelName) {
        this.topLabelName = topLabelName;
    }
}
